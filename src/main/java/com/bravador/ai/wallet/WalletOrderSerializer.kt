/*
 * Converts WalletOrder to and from a structured format by hand, following the same contract a
 * generated serializer uses. The descriptor fixes ten elements by index and wire name. deserialize
 * reads them either in order or by index lookup, records which ones arrived in a bit mask, and
 * rejects input that lacks any of the first seven. serialize always writes those seven and writes
 * the last three only when they differ from their defaults or the encoder asks for defaults. For
 * that reason, the start values in deserialize must stay equal to the defaults checked in
 * serialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object WalletOrderSerializer : GeneratedSerializer<WalletOrder> {
        /**
         * Element order gives the indexes used by every decode and encode call below and by
         * childSerializers, and the string names are the keys on the wire. Only the last three are
         * optional, which lets them be absent on read and skipped on write.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.wallet.WalletOrder") {
            element<String>("withdrawal_no")
            element<String>("status")
            element<Long>("amount_fen")
            element<String>("currency")
            element<String>("client_type")
            element<String>("next_action")
            element<String>("requested_at")
            element<Boolean>("can_cancel", isOptional = true)
            element<Boolean>("cancel_requested", isOptional = true)
            element<String?>("failure_reason", isOptional = true)
        }

        override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

        /**
         * Position i must hold the serializer for descriptor element i. The last one is nullable
         * because failure_reason may carry an explicit null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
        )

        override fun deserialize(decoder: Decoder): WalletOrder {
            // The composite decoder shadows the parameter, and every element read and the closing
            // endStructure go through it.
            val decoder = decoder.beginStructure(descriptor)
            var withdrawalNo: String? = null
            var status: String? = null
            // A primitive placeholder cannot signal absence, so whether amount_fen arrived is
            // known only from bit 0x4 in seen.
            var amountFen = 0L
            var currency: String? = null
            var clientType: String? = null
            var nextAction: String? = null
            var requestedAt: String? = null
            // These start values are what an omitted optional element becomes: false, false and
            // null. They match what serialize leaves out.
            var canCancel = false
            var cancelRequested = false
            var failureReason: String? = null
            // Bit mask of the elements that were decoded
            var seen = 0
            // Sequential mode is taken when the format promises every element in descriptor order.
            // All ten elements are then read directly, and the mask is set to 1023 (0x3FF, bits 0
            // to 9).
            if (decoder.decodeSequentially()) {
                withdrawalNo = decoder.decodeStringElement(descriptor, 0)
                status = decoder.decodeStringElement(descriptor, 1)
                amountFen = decoder.decodeLongElement(descriptor, 2)
                currency = decoder.decodeStringElement(descriptor, 3)
                clientType = decoder.decodeStringElement(descriptor, 4)
                nextAction = decoder.decodeStringElement(descriptor, 5)
                requestedAt = decoder.decodeStringElement(descriptor, 6)
                canCancel = decoder.decodeBooleanElement(descriptor, 7)
                cancelRequested = decoder.decodeBooleanElement(descriptor, 8)
                failureReason = decoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
                seen = 1023
            } else {
                var isMoreItems = true
                // The loop runs until decodeElementIndex returns -1 for the end of the object, and
                // any index outside 0 to 9 throws UnknownFieldException. A repeated key overwrites
                // the earlier value and sets the same bit again.
                while (isMoreItems) {
                    when (val index = decoder.decodeElementIndex(descriptor)) {
                        -1 -> isMoreItems = false
                        0 -> {
                            withdrawalNo = decoder.decodeStringElement(descriptor, 0)
                            seen = seen or 0x1
                        }
                        1 -> {
                            status = decoder.decodeStringElement(descriptor, 1)
                            seen = seen or 0x2
                        }
                        2 -> {
                            amountFen = decoder.decodeLongElement(descriptor, 2)
                            seen = seen or 0x4
                        }
                        3 -> {
                            currency = decoder.decodeStringElement(descriptor, 3)
                            seen = seen or 0x8
                        }
                        4 -> {
                            clientType = decoder.decodeStringElement(descriptor, 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            nextAction = decoder.decodeStringElement(descriptor, 5)
                            seen = seen or 0x20
                        }
                        6 -> {
                            requestedAt = decoder.decodeStringElement(descriptor, 6)
                            seen = seen or 0x40
                        }
                        7 -> {
                            canCancel = decoder.decodeBooleanElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        8 -> {
                            cancelRequested = decoder.decodeBooleanElement(descriptor, 8)
                            seen = seen or 0x100
                        }
                        9 -> {
                            // An explicit null is accepted here and still sets bit 0x200, so a
                            // null value and an absent key both leave failureReason null but
                            // differ in seen.
                            failureReason = decoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), failureReason)
                            seen = seen or 0x200
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            Unit.also { decoder.endStructure(descriptor) }
            // The seven required elements (bits 0 to 6, 0x7F = 127) must all be present.
            if ((seen and 127) != 127) throwMissingFieldException(seen, 127, descriptor)
            // Once the mask check has passed, each required string was set by decodeStringElement,
            // so the !! casts cannot fail. For example, input without status gives seen = 0x7D
            // (125), and 125 and 127 is 125, so throwMissingFieldException is reached before this
            // line.
            return WalletOrder(
                withdrawalNo!!,
                status!!,
                amountFen,
                currency!!,
                clientType!!,
                nextAction!!,
                requestedAt!!,
                canCancel,
                cancelRequested,
                failureReason,
            )
        }

        /**
         * Elements are written by the same indexes as the descriptor. The composite encoder
         * shadows the parameter and is closed with endStructure.
         */
        override fun serialize(encoder: Encoder, value: WalletOrder) {
            val encoder = encoder.beginStructure(descriptor)
            encoder.encodeStringElement(descriptor, 0, value.withdrawalNo)
            encoder.encodeStringElement(descriptor, 1, value.status)
            encoder.encodeLongElement(descriptor, 2, value.amountFen)
            encoder.encodeStringElement(descriptor, 3, value.currency)
            encoder.encodeStringElement(descriptor, 4, value.clientType)
            encoder.encodeStringElement(descriptor, 5, value.nextAction)
            encoder.encodeStringElement(descriptor, 6, value.requestedAt)
            // An optional element is written only when it differs from its default or the encoder
            // reports that defaults should be written. With defaults off, canCancel = false is
            // dropped and reads back as false from its start value in deserialize.
            if (encoder.shouldEncodeElementDefault(descriptor, 7) || value.canCancel) encoder.encodeBooleanElement(descriptor, 7, value.canCancel)
            if (encoder.shouldEncodeElementDefault(descriptor, 8) || value.cancelRequested) encoder.encodeBooleanElement(descriptor, 8, value.cancelRequested)
            // A null failure_reason is omitted unless defaults are written. In that case an
            // explicit null is written, and element 9 accepts it on read.
            if (encoder.shouldEncodeElementDefault(descriptor, 9) || value.failureReason != null) encoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.failureReason)
            Unit.also { encoder.endStructure(descriptor) }
        }
    }
