/*
 * A hand-written kotlinx.serialization serializer that maps the keys title, value_text, help and
 * action to a ShoppingDetailRow. The descriptor fixes element indices 0 to 3, and both deserialize
 * and serialize address elements by those indices. The order of element calls in the descriptor
 * must therefore match the when branches and the encode calls. Only title is required; the other
 * three are optional and nullable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object ShoppingDetailRowSerializer : KSerializer<ShoppingDetailRow> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.shopping.ShoppingDetailRow") {
        element<String>("title")
        element<String?>("value_text", isOptional = true)
        element<ShoppingOfferHelp?>("help", isOptional = true)
        element<ShoppingOfferAction?>("action", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): ShoppingDetailRow = decoder.decodeStructure(descriptor) {
        var title: String? = null
        var valueText: String? = null
        var help: ShoppingOfferHelp? = null
        var action: ShoppingOfferAction? = null
        while (true) {
            // Indices arrive in whatever order the decoder yields them, until DECODE_DONE.
            val index = decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> title = decodeStringElement(descriptor, 0)
                1 -> valueText = decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, valueText)
                2 -> help = decodeNullableSerializableElement(descriptor, 2, ShoppingOfferHelp.serializer().nullable, help)
                3 -> action = decodeNullableSerializableElement(descriptor, 3, ShoppingOfferAction.serializer().nullable, action)
                else -> throw UnknownFieldException(index)
            }
        }
        // An absent title fails with MissingFieldException carrying the serial name, while absent
        // optional keys leave their values null.
        if (title == null) throw MissingFieldException("title", descriptor.serialName)
        ShoppingDetailRow(
            title = title,
            valueText = valueText,
            help = help,
            action = action,
        )
    }

    override fun serialize(encoder: Encoder, value: ShoppingDetailRow) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.title)
        // Each optional element is written when it is non-null or when the format asks for
        // defaults. With Json's default settings, a row with title "A" and nothing else encodes as
        // {"title":"A"}.
        if (shouldEncodeElementDefault(descriptor, 1) || value.valueText != null) {
            encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.valueText)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.help != null) {
            encodeNullableSerializableElement(descriptor, 2, ShoppingOfferHelp.serializer().nullable, value.help)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.action != null) {
            encodeNullableSerializableElement(descriptor, 3, ShoppingOfferAction.serializer().nullable, value.action)
        }
    }
}
