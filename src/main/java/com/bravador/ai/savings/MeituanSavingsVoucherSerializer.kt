/*
 * Converts MeituanSavingsVoucher to and from any kotlinx.serialization format through a
 * seven-element descriptor. Element indices 0 to 6 are shared by childSerializers, deserialize and
 * serialize, so reordering one addElement call means changing all three together. Decoding reads
 * elements either in fixed order or by index and records each element it sees in a bit mask. It
 * then rejects input that lacks status, reward_status, locked_fen or credited_fen. Encoding writes
 * the two strings and two longs every time, and writes the three nullable strings only when they
 * are non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object MeituanSavingsVoucherSerializer : GeneratedSerializer<MeituanSavingsVoucher> {
    /**
     * The second argument marks an element optional. Only completed_at, billing_month and
     * expected_available_at may be absent from input, and they then decode as null. The names
     * given here are the keys used on the wire, not the Kotlin property names.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.savings.MeituanSavingsVoucher", this, 7).apply {
            addElement("status", false)
            addElement("reward_status", false)
            addElement("completed_at", true)
            addElement("billing_month", true)
            addElement("expected_available_at", true)
            addElement("locked_fen", false)
            addElement("credited_fen", false)
        }

    /**
     * Entries line up with descriptor indices 0 to 6, and indices 2 to 4 use the nullable wrapper
     * to match the nullable fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            Long.serializer(),
            Long.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): MeituanSavingsVoucher {
        val composite = decoder.beginStructure(descriptor)
        var status: String? = null
        var rewardStatus: String? = null
        var completedAt: String? = null
        var billingMonth: String? = null
        var expectedAvailableAt: String? = null
        // These zeros are only placeholders: if either long is absent, the mask check after
        // decoding throws before they can reach the constructor.
        var lockedFen = 0L
        var creditedFen = 0L
        // Bit mask of the elements that were present in the input.
        var seen = 0
        // This branch runs when the decoder guarantees that every element arrives in descriptor
        // order. Each element is read exactly once, so the mask is set to 127 (0x7F, all seven
        // bits) instead of being built up bit by bit.
        if (composite.decodeSequentially()) {
            status = composite.decodeStringElement(descriptor, 0)
            rewardStatus = composite.decodeStringElement(descriptor, 1)
            completedAt = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            billingMonth = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            expectedAvailableAt = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            lockedFen = composite.decodeLongElement(descriptor, 5)
            creditedFen = composite.decodeLongElement(descriptor, 6)
            seen = 127
        } else {
            var reading = true
            while (reading) {
                // Each index sets bit 1 shl index; for example, index 4 sets 0x10. An index
                // outside 0 to 6 throws UnknownFieldException rather than being skipped.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        status = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        rewardStatus = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The value read so far is passed as the previous value, so the decoder
                        // has it if the same key appears again.
                        completedAt = composite.decodeNullableSerializableElement(
                            descriptor, 2, String.serializer(), completedAt,
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        billingMonth = composite.decodeNullableSerializableElement(
                            descriptor, 3, String.serializer(), billingMonth,
                        )
                        seen = seen or 8
                    }
                    4 -> {
                        expectedAvailableAt = composite.decodeNullableSerializableElement(
                            descriptor, 4, String.serializer(), expectedAvailableAt,
                        )
                        seen = seen or 0x10
                    }
                    5 -> {
                        lockedFen = composite.decodeLongElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        creditedFen = composite.decodeLongElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the missing-field check. For example, input with only
        // status, reward_status and locked_fen gives a mask of 0x23; 0x23 and 0x63 is 0x23, which
        // differs from 0x63, so the call throws for credited_fen.
        composite.endStructure(descriptor)
        // Bits 0x01, 0x02, 0x20 and 0x40 belong to the non-optional elements.
        if ((seen and 0x63) != 0x63) throwMissingFieldException(seen, 0x63, descriptor)
        // By this point bits 0x01 and 0x02 are set, so both strings were assigned from
        // decodeStringElement and requireNotNull does not fail.
        return MeituanSavingsVoucher(
            requireNotNull(status),
            requireNotNull(rewardStatus),
            completedAt,
            billingMonth,
            expectedAvailableAt,
            lockedFen,
            creditedFen,
        )
    }

    override fun serialize(encoder: Encoder, value: MeituanSavingsVoucher) {
        val composite = encoder.beginStructure(descriptor)
        val completedAt = value.completed_at
        val billingMonth = value.billing_month
        val expectedAvailableAt = value.expected_available_at
        composite.encodeStringElement(descriptor, 0, value.status)
        composite.encodeStringElement(descriptor, 1, value.reward_status)
        // A null optional string is left out unless the format encodes defaults. Decoding the
        // output still gives null, because an absent optional element keeps its null start value.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || completedAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), completedAt)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || billingMonth != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), billingMonth)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || expectedAvailableAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), expectedAvailableAt)
        }
        composite.encodeLongElement(descriptor, 5, value.locked_fen)
        composite.encodeLongElement(descriptor, 6, value.credited_fen)
        composite.endStructure(descriptor)
    }
}
