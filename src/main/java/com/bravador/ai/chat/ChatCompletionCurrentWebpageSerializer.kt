/*
 * Encodes a ChatCompletionCurrentWebpage as a structure of title, url and an optional favicon. It
 * supports sending only, because decoding always throws a SerializationException.
 */
package com.bravador.ai.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

object ChatCompletionCurrentWebpageSerializer : KSerializer<ChatCompletionCurrentWebpage> {
    /**
     * Element indices follow declaration order (title 0, url 1, favicon 2), and serialize() writes
     * by these indices, so reordering here changes what each value is written as.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChatCompletionCurrentWebpage") {
        element<String>("title")
        element<String>("url")
        element<String>("favicon", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: ChatCompletionCurrentWebpage) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.title)
            encodeStringElement(descriptor, 1, value.url)
            // A null favicon is left out entirely rather than written as null, which the
            // descriptor allows because element 2 is optional.
            value.favicon?.let { encodeStringElement(descriptor, 2, it) }
        }
    }

    override fun deserialize(decoder: Decoder): ChatCompletionCurrentWebpage {
        // Any attempt to read this type fails, so it must never appear in a decoded response
        // model.
        throw SerializationException("ChatCompletionCurrentWebpage is request-only")
    }
}
