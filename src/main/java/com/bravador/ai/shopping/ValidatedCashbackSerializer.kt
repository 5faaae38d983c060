/*
 * Decodes an optional cashback leniently: the raw JSON element is read first, and a decode failure
 * or a cashback failing isValid becomes null rather than an error. Encoding uses the standard
 * nullable serializer.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

internal object ValidatedCashbackSerializer : KSerializer<ShoppingCashback?> {
    override val descriptor: SerialDescriptor =
        ShoppingCashback.serializer().nullable.descriptor

    override fun deserialize(decoder: Decoder): ShoppingCashback? {
        // The cast requires a JSON decoder; any other format throws ClassCastException here.
        val element = (decoder as JsonDecoder).decodeJsonElement()
        return runCatching {
            decoder.json.decodeFromJsonElement(
                ShoppingCashback.serializer(),
                element,
            )
        }.getOrNull()?.takeIf { it.isValid() }
    }

    override fun serialize(
        encoder: Encoder,
        value: ShoppingCashback?,
    ) {
        encoder.encodeSerializableValue(
            ShoppingCashback.serializer().nullable,
            value,
        )
    }
}
