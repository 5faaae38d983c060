package com.bravador.ai.shopping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Reads a Long that, in JSON, must be a bare integer literal. Other decoders just call decodeLong.
 */
internal object ShoppingSalesMetricCountSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "ShoppingSalesMetricCount",
        PrimitiveKind.LONG,
    )

    override fun deserialize(decoder: Decoder): Long {
        if (decoder !is JsonDecoder) {
            return decoder.decodeLong()
        }
        val primitive = decoder.decodeJsonElement() as? JsonPrimitive
        // Rejects quoted strings and anything that is not a plain integer. 12 and -3 pass, but
        // "12", 012, 1.0, 1e3, +5, null and objects all throw.
        if (primitive?.isString == false && primitive.content.matches(Regex("-?(?:0|[1-9][0-9]*)"))) {
            // longOrNull catches digits that pass the regex but overflow, such as
            // 9223372036854775808, which then falls through to the exception.
            primitive.longOrNull?.let { return it }
        }
        throw SerializationException("Metric count must be a JSON integer")
    }

    override fun serialize(encoder: Encoder, value: Long) {
        // Writes a plain Long, so encoded output always matches what deserialize accepts.
        encoder.encodeLong(value)
    }
}
