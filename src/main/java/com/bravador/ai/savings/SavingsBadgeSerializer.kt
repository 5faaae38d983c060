/*
 * Reads and writes SavingsOrderLine as a six-field structure keyed by the snake_case names
 * order_title, order_status, reward_status, reward_amount_fen, estimated_reward_amount_fen and
 * estimated_withdrawable_at. The descriptor fixes each field's index and whether it is optional.
 * childSerializers lists the matching element serializers in the same index order, and deserialize
 * and serialize both address fields by those indices. Decoding records which fields were seen in a
 * bit mask, which is passed to the SavingsOrderLine constructor along with the values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object SavingsOrderLineSerializer : GeneratedSerializer<SavingsOrderLine> {
    /**
     * The indices 0 to 5 set here must stay aligned with childSerializers, the when branches in
     * deserialize and the encode calls in serialize; the true flag marks the title and both
     * estimated fields as optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsOrderLine", this, 6).apply {
            addElement("order_title", true)
            addElement("order_status", false)
            addElement("reward_status", false)
            addElement("reward_amount_fen", false)
            addElement("estimated_reward_amount_fen", true)
            addElement("estimated_withdrawable_at", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable,
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            Long.serializer().nullable,
            String.serializer().nullable
        )

    /**
     * Fields that never arrive keep the starting values below, so a missing optional field ends as
     * null and a missing required field as an empty string or 0, and the mask tells the
     * constructor which values were really read.
     */
    override fun deserialize(decoder: Decoder): SavingsOrderLine = decoder.beginStructure(descriptor).run {
        var mask = 0
        var title: String? = null
        var order = ""
        var reward = ""
        var fen = 0L
        var estimated: Long? = null
        var withdrawableAt: String? = null
        // In sequential mode the format supplies every element in index order, so all six are read
        // directly and every bit is set.
        if (decodeSequentially()) {
            title = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            order = decodeStringElement(descriptor, 1)
            reward = decodeStringElement(descriptor, 2)
            fen = decodeLongElement(descriptor, 3)
            estimated = decodeNullableSerializableElement(descriptor, 4, Long.serializer(), null)
            withdrawableAt = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            mask = 0b111111
        } else {
            // Otherwise fields arrive in any order until decodeElementIndex returns -1, and each
            // one read sets bit 1 shl index, so a payload with only order_title and
            // reward_amount_fen ends with mask 0b1001.
            var index = decodeElementIndex(descriptor)
            while (index != -1) {
                when (index) {
                    0 -> {
                        title = decodeNullableSerializableElement(descriptor, 0, String.serializer(), title)
                        mask = mask or 0b1
                    }
                    1 -> {
                        order = decodeStringElement(descriptor, 1)
                        mask = mask or 0b10
                    }
                    2 -> {
                        reward = decodeStringElement(descriptor, 2)
                        mask = mask or 0b100
                    }
                    3 -> {
                        fen = decodeLongElement(descriptor, 3)
                        mask = mask or 0b1000
                    }
                    4 -> {
                        estimated = decodeNullableSerializableElement(descriptor, 4, Long.serializer(), estimated)
                        mask = mask or 0b10000
                    }
                    5 -> {
                        withdrawableAt = decodeNullableSerializableElement(descriptor, 5, String.serializer(), withdrawableAt)
                        mask = mask or 0b100000
                    }
                    else -> throw UnknownFieldException(index)
                }
                index = decodeElementIndex(descriptor)
            }
        }
        endStructure(descriptor)
        SavingsOrderLine(mask, title, order, reward, fen, estimated, withdrawableAt)
    }

    override fun serialize(encoder: Encoder, value: SavingsOrderLine) {
        encoder.beginStructure(descriptor).run {
            // Optional fields are written only when non-null or when the encoder asks for
            // defaults, so a null title is left out of the output, while the three required fields
            // are always written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.orderTitle != null)
                encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.orderTitle)
            encodeStringElement(descriptor, 1, value.orderStatus)
            encodeStringElement(descriptor, 2, value.rewardStatus)
            encodeLongElement(descriptor, 3, value.rewardAmountFen)
            if (shouldEncodeElementDefault(descriptor, 4) || value.estimatedRewardAmountFen != null)
                encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.estimatedRewardAmountFen)
            if (shouldEncodeElementDefault(descriptor, 5) || value.estimatedWithdrawableAt != null)
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.estimatedWithdrawableAt)
            endStructure(descriptor)
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
