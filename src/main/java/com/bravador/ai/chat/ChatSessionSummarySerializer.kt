/*
 * Converts ChatSessionSummary to and from kotlinx.serialization formats using a seven-element
 * descriptor whose indices tie childSerializers, serialize and deserialize together. Encoding
 * always writes the two strings, and writes each nullable field only when it is set or when the
 * format asks for defaults. Decoding reads the fields either in one fixed sequence or by index in
 * any order. It records each index it sees in a bit mask and passes the mask, along with the
 * values, to the ChatSessionSummary constructor.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChatSessionSummarySerializer : GeneratedSerializer<ChatSessionSummary> {

    /**
     * The false flag marks sessionId and title as required and the other five as optional. Element
     * order fixes indices 0 to 6 used throughout this object, so adding or reordering an element
     * means changing every index below.
     */
    private val delegate = PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatSessionSummary", this, 7).apply {
        addElement("sessionId", false)
        addElement("title", false)
        addElement("updatedAt", true)
        addElement("createdAt", true)
        addElement("url", true)
        addElement("isPinned", true)
        addElement("isMultiChat", true)
    }

    override val descriptor: SerialDescriptor = delegate

    /**
     * The serializers must line up with the descriptor indices: two plain strings, then three
     * nullable strings, then two nullable booleans.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        val booleanSerializer = Boolean.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            booleanSerializer.nullable,
            booleanSerializer.nullable
        )
    }

    override fun serialize(encoder: Encoder, value: ChatSessionSummary) {
        val c = encoder.beginStructure(delegate)
        c.encodeStringElement(delegate, 0, value.sessionId)
        c.encodeStringElement(delegate, 1, value.title)
        // A null optional field is skipped unless the format requires defaults, so a summary with
        // url = null normally omits the url key.
        if (c.shouldEncodeElementDefault(delegate, 2) || value.updatedAt != null) {
            c.encodeNullableSerializableElement(delegate, 2, String.serializer(), value.updatedAt)
        }
        if (c.shouldEncodeElementDefault(delegate, 3) || value.createdAt != null) {
            c.encodeNullableSerializableElement(delegate, 3, String.serializer(), value.createdAt)
        }
        if (c.shouldEncodeElementDefault(delegate, 4) || value.url != null) {
            c.encodeNullableSerializableElement(delegate, 4, String.serializer(), value.url)
        }
        if (c.shouldEncodeElementDefault(delegate, 5) || value.isPinned != null) {
            c.encodeNullableSerializableElement(delegate, 5, Boolean.serializer(), value.isPinned)
        }
        if (c.shouldEncodeElementDefault(delegate, 6) || value.isMultiChat != null) {
            c.encodeNullableSerializableElement(delegate, 6, Boolean.serializer(), value.isMultiChat)
        }
        c.endStructure(delegate)
    }

    override fun deserialize(decoder: Decoder): ChatSessionSummary {
        val c = decoder.beginStructure(delegate)
        var sessionId: String? = null
        var title: String? = null
        var updatedAt: String? = null
        var createdAt: String? = null
        var url: String? = null
        var isPinned: Boolean? = null
        var isMultiChat: Boolean? = null
        // Bit i is set once element i has been read. For example, input holding only sessionId,
        // title and url gives 0b10011, which is 19.
        var mask = 0

        // For formats that decode sequentially, all seven elements are read in index order with no
        // index lookup, so every bit ends up set.
        if (c.decodeSequentially()) {
            sessionId = c.decodeStringElement(delegate, 0)
            mask = mask or 0b1
            title = c.decodeStringElement(delegate, 1)
            mask = mask or 0b10
            updatedAt = c.decodeNullableSerializableElement(delegate, 2, String.serializer(), null)
            mask = mask or 0b100
            createdAt = c.decodeNullableSerializableElement(delegate, 3, String.serializer(), null)
            mask = mask or 0b1000
            url = c.decodeNullableSerializableElement(delegate, 4, String.serializer(), null)
            mask = mask or 0b10000
            isPinned = c.decodeNullableSerializableElement(delegate, 5, Boolean.serializer(), null)
            mask = mask or 0b100000
            isMultiChat = c.decodeNullableSerializableElement(delegate, 6, Boolean.serializer(), null)
            mask = mask or 0b1000000
        } else {
            var running = true
            while (running) {
                // Reads elements in whatever order the input supplies until DECODE_DONE. Any index
                // outside 0 to 6 throws UnknownFieldException.
                when (val index = c.decodeElementIndex(delegate)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        sessionId = c.decodeStringElement(delegate, 0)
                        mask = mask or 0b1
                    }
                    1 -> {
                        title = c.decodeStringElement(delegate, 1)
                        mask = mask or 0b10
                    }
                    2 -> {
                        // The value decoded so far is passed in as the old value, so a key that
                        // appears twice is decoded again with the earlier value available to the
                        // serializer.
                        updatedAt = c.decodeNullableSerializableElement(delegate, 2, String.serializer(), updatedAt)
                        mask = mask or 0b100
                    }
                    3 -> {
                        createdAt = c.decodeNullableSerializableElement(delegate, 3, String.serializer(), createdAt)
                        mask = mask or 0b1000
                    }
                    4 -> {
                        url = c.decodeNullableSerializableElement(delegate, 4, String.serializer(), url)
                        mask = mask or 0b10000
                    }
                    5 -> {
                        isPinned = c.decodeNullableSerializableElement(delegate, 5, Boolean.serializer(), isPinned)
                        mask = mask or 0b100000
                    }
                    6 -> {
                        isMultiChat = c.decodeNullableSerializableElement(delegate, 6, Boolean.serializer(), isMultiChat)
                        mask = mask or 0b1000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure runs only after every element is read, so an exception thrown above skips
        // it.
        c.endStructure(delegate)
        return ChatSessionSummary(mask, sessionId, title, updatedAt, createdAt, url, isPinned, isMultiChat)
    }

    /**
     * ChatSessionSummary has no type parameters, so there are no type-argument serializers to
     * supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
