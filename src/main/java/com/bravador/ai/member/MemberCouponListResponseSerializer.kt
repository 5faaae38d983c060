/*
 * Reads and writes MemberCouponListResponse as a structure with two optional elements, total and
 * coupons, in kotlinx.serialization's GeneratedSerializer form. The descriptor fixes each
 * element's name and index, and childSerializers, the decode calls and the encode calls must all
 * use that same index order. The coupon list serializer comes from slot 1 of the companion's
 * serializers array. Missing fields keep 0 and an empty list. On write, a field equal to its
 * default is skipped unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@kotlin.OptIn(
    kotlinx.serialization.ExperimentalSerializationApi::class,
    kotlinx.serialization.InternalSerializationApi::class,
)
internal object MemberCouponListResponseSerializer : GeneratedSerializer<MemberCouponListResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberCouponListResponse", this@MemberCouponListResponseSerializer, 2).apply {
            // true marks the element optional, so input may omit it.
            addElement("total", true)
            addElement("coupons", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Int.serializer(),
            MemberCouponListResponse.serializers[1].value,
        )
    }

    override fun deserialize(decoder: Decoder): MemberCouponListResponse {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val serializers = MemberCouponListResponse.serializers

        var total = 0
        var coupons: List<MemberCoupon> = emptyList()
        var index: Int

        // Sequential mode means the format delivers every element in index order, so the index
        // loop is not needed.
        if (input.decodeSequentially()) {
            total = input.decodeIntElement(descriptor, 0)
            coupons = input.decodeSerializableElement(
                descriptor,
                1,
                serializers[1].value,
                null,
            ) as List<MemberCoupon>
        } else {
            var continueLoop = true

            while (continueLoop) {
                // Returns the next index present in the input, or -1 once the structure ends; 0
                // and 1 map to the elements.
                index = input.decodeElementIndex(descriptor)

                when (index) {
                    -1 -> continueLoop = false
                    0 -> total = input.decodeIntElement(descriptor, 0)
                    1 -> coupons = input.decodeSerializableElement(
                        descriptor,
                        1,
                        serializers[1].value,
                        coupons,
                    ) as List<MemberCoupon>
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure must follow the reads so the decoder can finish the structure.
        input.endStructure(descriptor)
        return MemberCouponListResponse(total, coupons)
    }

    override fun serialize(encoder: Encoder, value: MemberCouponListResponse) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)

        // Example: with total 0 and defaults off, no total key is written; with total 3, it is
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.total != 0) {
            output.encodeIntElement(descriptor, 0, value.total)
        }

        if (output.shouldEncodeElementDefault(descriptor, 1) || value.coupons != emptyList<MemberCoupon>()) {
            output.encodeSerializableElement(
                descriptor,
                1,
                MemberCouponListResponse.serializers[1].value,
                value.coupons,
            )
        }

        output.endStructure(descriptor)
    }
}
