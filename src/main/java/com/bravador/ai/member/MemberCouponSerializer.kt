/*
 * Converts MemberCoupon to and from a structure with seven snake_case keys, every one optional.
 * The descriptor fixes each key's name and index, childSerializers lists the element serializers
 * in that same order, and deserialize and serialize address elements by those indices, so indices
 * 0 to 6 must agree across all four. Decoding starts from the same defaults as MemberCoupon, so
 * absent keys keep empty text or null. Encoding skips a field equal to its default unless the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Opt-in is required because GeneratedSerializer and PluginGeneratedSerialDescriptor carry the
 * InternalSerializationApi marker.
 */
@OptIn(InternalSerializationApi::class)
object MemberCouponSerializer : GeneratedSerializer<MemberCoupon> {
    /**
     * Each addElement call takes the next index in call order, so coupon_name is 0 and
     * valid_end_time is 6; isOptional lets a decoder accept input missing that key.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberCoupon", this, 7).apply {
            addElement("coupon_name", isOptional = true)
            addElement("coupon_code", isOptional = true)
            addElement("status", isOptional = true)
            addElement("user_coupon_status", isOptional = true)
            addElement("user_coupon_status_str", isOptional = true)
            addElement("valid_start_time", isOptional = true)
            addElement("valid_end_time", isOptional = true)
        }

    /**
     * Entries follow descriptor order: indices 0, 1 and 4 are non-null strings, 2 and 3 nullable
     * ints, 5 and 6 nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val nullableIntSerializer = Int.serializer().nullable
        val nullableStringSerializer = String.serializer().nullable
        return arrayOf(
            String.serializer(),
            String.serializer(),
            nullableIntSerializer,
            nullableIntSerializer,
            String.serializer(),
            nullableStringSerializer,
            nullableStringSerializer
        )
    }

    /**
     * MemberCoupon has no type parameters, so there is nothing to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): MemberCoupon {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var couponName = ""
        var couponCode = ""
        var status: Int? = null
        var userCouponStatus: Int? = null
        var userCouponStatusString = ""
        var validStartTime: String? = null
        var validEndTime: String? = null
        // A true result means the format promises every element in index order, so each one is
        // read directly without asking for indices.
        if (composite.decodeSequentially()) {
            couponName = composite.decodeStringElement(descriptor, 0)
            couponCode = composite.decodeStringElement(descriptor, 1)
            status = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), null)
            userCouponStatus = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), null)
            userCouponStatusString = composite.decodeStringElement(descriptor, 4)
            validStartTime = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            validEndTime = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
        } else {
            // decodeElementIndex yields the index of the next key present, or DECODE_DONE; for
            // {"coupon_code":"A1","status":2} it yields 1, then 2, then DONE, leaving couponName
            // as "". A key repeated in the input overwrites the earlier value.
            composite.decodeElementIndex(descriptor).let { firstIndex ->
                var nextIndex = firstIndex
                while (nextIndex != CompositeDecoder.DECODE_DONE) {
                    val index = nextIndex
                    // Any index outside 0 to 6 ends decoding with UnknownFieldException.
                    when (index) {
                        0 -> couponName = composite.decodeStringElement(descriptor, 0)
                        1 -> couponCode = composite.decodeStringElement(descriptor, 1)
                        // The current value is passed as the previous value of the element being
                        // decoded.
                        2 -> status = composite.decodeNullableSerializableElement(descriptor, 2, Int.serializer(), status)
                        3 -> userCouponStatus = composite.decodeNullableSerializableElement(descriptor, 3, Int.serializer(), userCouponStatus)
                        4 -> userCouponStatusString = composite.decodeStringElement(descriptor, 4)
                        5 -> validStartTime = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), validStartTime)
                        6 -> validEndTime = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), validEndTime)
                        else -> throw UnknownFieldException(index)
                    }
                    nextIndex = composite.decodeElementIndex(descriptor)
                }
            }
        }
        // The structure is closed only after every element is read, and before the coupon is built
        // from the collected values.
        composite.endStructure(descriptor)
        return MemberCoupon(
            couponName = couponName,
            couponCode = couponCode,
            status = status,
            userCouponStatus = userCouponStatus,
            userCouponStatusString = userCouponStatusString,
            validStartTime = validStartTime,
            validEndTime = validEndTime
        )
    }

    override fun serialize(encoder: Encoder, value: MemberCoupon) {
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // With defaults not encoded, couponName "" leaves coupon_name out of the output, while "X"
        // writes it.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.couponName != "") {
            composite.encodeStringElement(descriptor, 0, value.couponName)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.couponCode != "") {
            composite.encodeStringElement(descriptor, 1, value.couponCode)
        }
        // For nullable fields null is the default, so a null status is written only when the
        // format encodes defaults, and then it is written as an explicit null.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.status != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, Int.serializer(), value.status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.userCouponStatus != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, Int.serializer(), value.userCouponStatus)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.userCouponStatusString != "") {
            composite.encodeStringElement(descriptor, 4, value.userCouponStatusString)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.validStartTime != null) {
            composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.validStartTime)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.validEndTime != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.validEndTime)
        }
        // Closes the structure once all seven fields have been considered, whether written or
        // skipped.
        composite.endStructure(descriptor)
    }
}
