/*
 * Serializes MemberPurchasePromotion as two optional, nullable elements, promotion_id kept as a
 * raw JsonElement and discount_scope as a String, in kotlinx.serialization's GeneratedSerializer
 * form. Because promotion_id is a JsonElement, it keeps whatever JSON value it had, whether
 * number, string or object, without conversion. JsonElement.serializer works only with a Json
 * decoder or encoder. Both elements use nullable decode and encode calls, so an explicit null and
 * a missing key both end up as null. serialize omits a null field unless the encoder asks for
 * defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

@kotlin.OptIn(
    kotlinx.serialization.ExperimentalSerializationApi::class,
    kotlinx.serialization.InternalSerializationApi::class,
)
internal object MemberPurchasePromotionSerializer : GeneratedSerializer<MemberPurchasePromotion> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberPurchasePromotion", this@MemberPurchasePromotionSerializer, 2).apply {
            addElement("promotion_id", true)
            addElement("discount_scope", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The .nullable wrappers describe both children as nullable, which matches the nullable
        // element calls below.
        return arrayOf(
            JsonElement.serializer().nullable,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): MemberPurchasePromotion {
        val descriptor = descriptor
        // The decoder returned by beginStructure serves every element read below, and endStructure
        // must close it.
        val input = decoder.beginStructure(descriptor)

        var promotionId: JsonElement? = null
        var discountScope: String? = null
        var index: Int

        // Sequential input supplies both elements in order, so each is read once with no prior
        // value.
        if (input.decodeSequentially()) {
            promotionId = input.decodeNullableSerializableElement(
                descriptor,
                0,
                JsonElement.serializer(),
                null,
            ) as JsonElement?
            discountScope = input.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null,
            ) as String?
        } else {
            var continueLoop = true

            while (continueLoop) {
                // Keys may come in any order or be missing; -1 ends the loop, and an index other
                // than 0 or 1 throws.
                index = input.decodeElementIndex(descriptor)

                when (index) {
                    -1 -> continueLoop = false
                    0 -> promotionId = input.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        JsonElement.serializer(),
                        promotionId,
                    ) as JsonElement?
                    1 -> discountScope = input.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        discountScope,
                    ) as String?
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)
        return MemberPurchasePromotion(promotionId, discountScope)
    }

    override fun serialize(encoder: Encoder, value: MemberPurchasePromotion) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)

        // Example: with promotionId null and defaults off, no promotion_id key is written; a
        // JsonPrimitive 5 is written as 5.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.promotionId != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                JsonElement.serializer(),
                value.promotionId,
            )
        }

        // discountScope follows the same rule and is written when it is non-null or when defaults
        // are requested.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.discountScope != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.discountScope,
            )
        }

        output.endStructure(descriptor)
    }
}
