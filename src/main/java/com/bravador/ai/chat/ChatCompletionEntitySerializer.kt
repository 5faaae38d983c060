/*
 * Hand-written kotlinx.serialization serializer for ChatCompletionEntity with two optional fields,
 * key and extras. Deserializing reads the fields either in sequence or by element index, and
 * missing fields take their defaults. Serializing leaves out a field equal to its default unless
 * the encoder asks for defaults. The default key string and the default extras appear in both
 * directions and must stay the same in both places, or a round trip would change values.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ChatCompletionEntitySerializer : GeneratedSerializer<ChatCompletionEntity> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.chat.ChatCompletionEntity") {
        element("key", String.serializer().descriptor, isOptional = true)
        element("extras", ChatCompletionEntityExtras.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(String.serializer(), ChatCompletionEntityExtras.serializer())

    override fun deserialize(decoder: Decoder): ChatCompletionEntity {
        // Bit 1 marks key as read and bit 2 marks extras. Fields that were not read take their
        // defaults when the entity is built.
        var seenMask = 0
        var key: String? = null
        var extras: ChatCompletionEntityExtras? = null
        val input = decoder.beginStructure(descriptor)
        // Only formats that promise every element in order take this path, so both fields are read
        // at once.
        if (input.decodeSequentially()) {
            key = input.decodeStringElement(descriptor, 0)
            extras = input.decodeSerializableElement(descriptor, 1, ChatCompletionEntityExtras.serializer(), null)
            seenMask = seenMask or 3
        } else {
            while (true) {
                val index = input.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                when (index) {
                    0 -> {
                        key = input.decodeStringElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // Passes the extras already read as the previous value, so a repeated
                        // extras element is decoded against it.
                        extras = input.decodeSerializableElement(descriptor, 1, ChatCompletionEntityExtras.serializer(), extras)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Absent fields fall back to the default key string and a new ChatCompletionEntityExtras;
        // for example, an empty object yields both defaults.
        return ChatCompletionEntity(key ?: "d41d8cd98f00b204e9800998ecf8427e", extras ?: ChatCompletionEntityExtras())
    }

    override fun serialize(encoder: Encoder, value: ChatCompletionEntity) {
        val target = value
        val localDesc = descriptor
        val output = encoder.beginStructure(localDesc)
        // Key is written when it differs from the default or when the format asks for defaults.
        // With defaults off, an entity holding both defaults encodes as an empty structure.
        if (output.shouldEncodeElementDefault(localDesc, 0) || target.key != "d41d8cd98f00b204e9800998ecf8427e") output.encodeStringElement(localDesc, 0, target.key)
        // Extras are compared by equals against a newly built default instance.
        if (output.shouldEncodeElementDefault(localDesc, 1) || target.extras != ChatCompletionEntityExtras()) output.encodeSerializableElement(localDesc, 1, ChatCompletionEntityExtras.serializer(), target.extras)
        output.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
