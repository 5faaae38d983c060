/*
 * Reads the whole JSON element first, then attempts a strict decode of it, so a failure is caught
 * without leaving the decoder partway through a structure. Serialization passes through the
 * nullable delegate unchanged.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/** Decodes a malformed or invalid price history as null instead of failing the enclosing payload. */
internal object ValidatedPriceHistorySerializer : KSerializer<ShoppingPriceHistory?> {
    private val delegate = ShoppingPriceHistory.serializer().nullable
    override val descriptor = delegate.descriptor
    override fun deserialize(decoder: Decoder): ShoppingPriceHistory? {
        // Works only with JSON decoders; any other decoder fails at this cast, which sits outside
        // the catch.
        val json = decoder as JsonDecoder
        val element = json.decodeJsonElement()
        return runCatching {
            // The non-nullable serializer means a JSON null also fails here and comes back as null
            // from getOrNull.
            json.json.decodeFromJsonElement(ShoppingPriceHistory.serializer(), element)
        }.getOrNull()?.takeIf(ShoppingPriceHistory::isValid)
    }
    override fun serialize(encoder: Encoder, value: ShoppingPriceHistory?) {
        encoder.encodeSerializableValue(delegate, value)
    }
}
