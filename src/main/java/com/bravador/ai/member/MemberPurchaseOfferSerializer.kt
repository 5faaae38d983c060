/*
 * Converts MemberPurchaseOffer to and from a kotlinx.serialization format with a single optional
 * element, discount_percent. That element is held as a nullable raw JsonElement, so any JSON value
 * is accepted. Decoding tracks in a one-bit mask whether the key was read and passes that mask
 * with the value to the MemberPurchaseOffer constructor. Encoding writes the key only when it is
 * non-null or defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.member

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object MemberPurchaseOfferSerializer : GeneratedSerializer<MemberPurchaseOffer> {
    override val descriptor: SerialDescriptor

    init {
        val pluginDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberPurchaseOffer", this, 1)
        pluginDescriptor.addElement("discount_percent", true)
        descriptor = pluginDescriptor
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(JsonElementSerializer.nullable)
    }

    public override fun deserialize(decoder: Decoder): MemberPurchaseOffer {
        val descriptor: SerialDescriptor = this.descriptor
        val structure = decoder.beginStructure(descriptor)
        // Starts at 1 because the sequential path reads element 0 unconditionally. The other path
        // resets it to 0 and sets it to 1 only when discount_percent is found, so an empty object
        // yields mask 0 and a null value.
        var seenMask0 = 1
        var discountPercent: JsonElement? = null
        if (structure.decodeSequentially()) {
            discountPercent = structure.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, null)
        } else {
            var reading = true
            seenMask0 = 0
            while (reading) {
                val index = structure.decodeElementIndex(descriptor)
                // Index 0 is the only valid index; -1 ends the loop and anything else throws
                // UnknownFieldException.
                when (index) {
                    -1 -> reading = false
                    0 -> {
                        discountPercent = structure.decodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, discountPercent)
                        seenMask0 = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structure.endStructure(descriptor)
        return MemberPurchaseOffer(seenMask0, discountPercent)
    }

    public override fun serialize(encoder: Encoder, value: MemberPurchaseOffer) {
        val descriptor: SerialDescriptor = this.descriptor
        val structure = encoder.beginStructure(descriptor)
        // A null discountPercent is left out entirely unless the encoder asks for defaults.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || null != value.discountPercent) {
            structure.encodeNullableSerializableElement(descriptor, 0, JsonElementSerializer, value.discountPercent)
        }
        structure.endStructure(descriptor)
    }

    public override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
