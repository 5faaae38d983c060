/*
 * Serializes ChatCompletionEntityExtras by hand, with two optional string elements: index 0 is
 * type and index 1 is url. When writing, each element is left out if it equals its default ("tab"
 * or "") unless the format asks for defaults to be encoded. When reading, fields may arrive in
 * fixed order or by index, and any missing field takes the same default. The element order in the
 * descriptor must match the indices used in childSerializers, serialize and deserialize.
 */
package com.bravador.ai.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ChatCompletionEntityExtrasSerializer : GeneratedSerializer<ChatCompletionEntityExtras> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.chat.ChatCompletionEntityExtras",
        generatedSerializer = this,
        elementsCount = 2
    ).apply {
        addElement("type", isOptional = true)
        addElement("url", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer())

    override fun serialize(encoder: Encoder, value: ChatCompletionEntityExtras) {
        encoder.encodeStructure(descriptor) {
            // For example, with default encoding off, type "tab" is omitted and type "image" is
            // written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.type != "tab") {
                encodeStringElement(descriptor, 0, value.type)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.url != "") {
                encodeStringElement(descriptor, 1, value.url)
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChatCompletionEntityExtras = decoder.decodeStructure(descriptor) {
        var type: String? = null
        var url: String? = null
        // When the format reports sequential decoding, both elements are present in descriptor
        // order, so no index lookup is needed.
        if (decodeSequentially()) {
            type = decodeStringElement(descriptor, 0)
            url = decodeStringElement(descriptor, 1)
        } else {
            while (true) {
                // Any index outside 0 and 1 throws UnknownFieldException instead of being skipped.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> type = decodeStringElement(descriptor, 0)
                    1 -> url = decodeStringElement(descriptor, 1)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // A null here means the key never appeared, so input holding only url "x" yields type
        // "tab" and url "x".
        ChatCompletionEntityExtras(
            type = type ?: "tab",
            url = url ?: ""
        )
    }
}
