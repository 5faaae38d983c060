/*
 * Converts ShoppingCardPrice to and from any kotlinx.serialization format through a hand-written
 * GeneratedSerializer, which is why visibility checks are suppressed to reach the library's
 * internal descriptor and serializer types. The descriptor fixes each element's index and serial
 * name, and deserialize and serialize address fields only by those indexes. The order in the
 * descriptor, in childSerializers and in the encode and decode calls must therefore stay aligned.
 * The property amountText travels under the serial name amount_text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Serializer for ShoppingCardPrice: four required string fields.
@OptIn(InternalSerializationApi::class)
internal object ShoppingCardPriceSerializer : GeneratedSerializer<ShoppingCardPrice> {
    /**
     * Indexes 0 to 3 follow the addElement order, and the false argument marks every element as
     * not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.shopping.ShoppingCardPrice", this, 4).apply {
            addElement("label", false)
            addElement("currency", false)
            addElement("amount_text", false)
            addElement("suffix", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    /**
     * One string serializer per element, in index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, stringSerializer)
    }

    override fun deserialize(decoder: Decoder): ShoppingCardPrice {
        return decoder.beginStructure(descriptor).run {
            var label: String? = null
            var trimmedCurrency: String? = null
            var amountText: String? = null
            var trimmedSuffix: String? = null
            // Sequential mode is used only when the decoder promises every element in descriptor
            // order, so fields are read by fixed index.
            if (decodeSequentially()) {
                label = this.decodeStringElement(descriptor, 0)
                trimmedCurrency = this.decodeStringElement(descriptor, 1)
                amountText = this.decodeStringElement(descriptor, 2)
                trimmedSuffix = this.decodeStringElement(descriptor, 3)
            } else {
                while (true) {
                    // -1 is the decoder's end-of-structure signal. A repeated key overwrites the
                    // earlier value, and any index above 3 throws UnknownFieldException.
                    when (val index: Int = this.decodeElementIndex(descriptor)) {
                        -1 -> break
                        0 -> label = this.decodeStringElement(descriptor, 0)
                        1 -> trimmedCurrency = this.decodeStringElement(descriptor, 1)
                        2 -> amountText = this.decodeStringElement(descriptor, 2)
                        3 -> trimmedSuffix = this.decodeStringElement(descriptor, 3)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
            // An element that was never decoded is still null here, so construction throws
            // MissingFieldException naming its serial name, for example amount_text rather than
            // amountText.
            ShoppingCardPrice(
                label = label ?: throw MissingFieldException("label", descriptor.serialName),
                currency = trimmedCurrency
                    ?: throw MissingFieldException("currency", descriptor.serialName),
                amountText = amountText
                    ?: throw MissingFieldException("amount_text", descriptor.serialName),
                suffix = trimmedSuffix
                    ?: throw MissingFieldException("suffix", descriptor.serialName),
            )
        }
    }

    override fun serialize(encoder: Encoder, value: ShoppingCardPrice) {
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.label)
            encodeStringElement(descriptor, 1, value.currency)
            encodeStringElement(descriptor, 2, value.amountText)
            encodeStringElement(descriptor, 3, value.suffix)

            endStructure(descriptor)
        }
    }
}
