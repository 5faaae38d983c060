/*
 * Converts PendingWithdrawal to and from any kotlinx.serialization format by hand, with
 * request_no, amount_fen and withdrawal_no at element indices 0, 1 and 2. The descriptor fixes
 * those indices, and deserialize and serialize address elements by the same numbers, so reordering
 * one without the others mixes fields up. Decoding fills local variables, records each element
 * read in a bit mask, and builds the object only after the two required bits are set. Encoding
 * always writes the first two elements and writes withdrawal_no only when it is non-null or the
 * encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object PendingWithdrawalSerializer : GeneratedSerializer<PendingWithdrawal> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.wallet.PendingWithdrawal") {
            element<String>("request_no")
            element<Long>("amount_fen")
            // Marked optional so input without withdrawal_no decodes to the null default instead
            // of failing.
            element("withdrawal_no", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(), Long.serializer(), String.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): PendingWithdrawal {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var requestNo: String? = null
        var amountFen = 0L
        var withdrawalNo: String? = null
        // Bit mask of the elements that were read.
        var seen = 0

        // Formats that promise every element in declaration order take this branch, which reads
        // all three directly and sets all three bits; other formats stream elements in any order
        // until DECODE_DONE.
        if (compositeDecoder.decodeSequentially()) {
            requestNo = compositeDecoder.decodeStringElement(descriptor, 0)
            amountFen = compositeDecoder.decodeLongElement(descriptor, 1)
            withdrawalNo = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer())
            seen = 7
        } else {
            var done = false
            while (!done) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        requestNo = compositeDecoder.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        amountFen = compositeDecoder.decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The value decoded so far is passed along as the previous value, in case
                        // the key appears more than once.
                        withdrawalNo = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), withdrawalNo)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // request_no and amount_fen are required.
        if ((seen and 3) != 3) {
            // Example: input with only request_no leaves seen = 1, and 1 and 3 = 1, so this throws
            // and reports amount_fen as missing; the 0L initial value is never returned for
            // missing input.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // requestNo is non-null here because bit 1 is set only after decodeStringElement has
        // returned a value.
        return PendingWithdrawal(requestNo!!, amountFen, withdrawalNo)
    }

    override fun serialize(encoder: Encoder, value: PendingWithdrawal) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.requestNo)
        compositeEncoder.encodeLongElement(descriptor, 1, value.amountFen)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.withdrawalNo != null) {
            compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.withdrawalNo)
        }
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
