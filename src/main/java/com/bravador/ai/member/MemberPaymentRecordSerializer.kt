/*
 * Converts a MemberPaymentRecord to and from a structured format by hand, one element at a time.
 * The init block registers seven optional element names whose positions are the indices that
 * childSerializers, deserialize and serialize all share. deserialize reads elements either in
 * fixed index order or one by one through an index loop that records each element seen in a bit
 * mask, then fills any gap with the record's default. serialize writes an element only when its
 * value differs from its default or the format asks for defaults. The file-level suppressions and
 * opt-in let it use the library's internal serializer classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package com.bravador.ai.member

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable

/**
 * Element indices 0..6 must stay in the same order in the name list, childSerializers, deserialize
 * and serialize, and in the bit positions of the seen mask.
 */
object MemberPaymentRecordSerializer : kotlinx.serialization.internal.GeneratedSerializer<MemberPaymentRecord> {
    /**
     * Assigned exactly once in init; its element positions are the indices used everywhere below.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

    init {
        // The serial name is the class's full name, and 7 is the element count, which must equal
        // the number of addElement calls that follow.
        val pluginDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberPaymentRecord", this, 7)
        // The true flag marks the element optional, so input without this key decodes and the
        // field takes its default.
        pluginDescriptor.addElement("payment_no", true)
        pluginDescriptor.addElement("provider_type", true)
        pluginDescriptor.addElement("amount", true)
        pluginDescriptor.addElement("currency", true)
        pluginDescriptor.addElement("status", true)
        pluginDescriptor.addElement("status_str", true)
        pluginDescriptor.addElement("receipt_url", true)
        descriptor = pluginDescriptor
    }

    /**
     * Returns one serializer per element index: plain strings for 0 to 3 and 5, a nullable
     * JsonElement serializer for status at 4, and a nullable string serializer for receipt_url at
     * 6.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        val stringSerializer = kotlinx.serialization.internal.StringSerializer
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            kotlinx.serialization.json.JsonElementSerializer.nullable,
            stringSerializer,
            stringSerializer.nullable,
        )
    }

    /**
     * Builds a record through either of two decoding modes and closes the structure before
     * returning.
     */
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MemberPaymentRecord {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        // Only paymentNo starts as null here; the other locals are assigned in whichever branch
        // runs, because each must hold a value before the return reads it.
        var paymentNo: String? = null
        var providerType: String?
        var amount: String?
        var currency: String?
        var status: kotlinx.serialization.json.JsonElement?
        var statusString: String?
        var receiptUrl: String?
        var seen: Int
        // When the decoder reports sequential mode, all seven elements are read in index order
        // with no index lookups.
        if (composite.decodeSequentially()) {
            paymentNo = composite.decodeStringElement(descriptor, 0)
            providerType = composite.decodeStringElement(descriptor, 1)
            amount = composite.decodeStringElement(descriptor, 2)
            currency = composite.decodeStringElement(descriptor, 3)
            // Passing null as the previous value means nothing was decoded for status before; a
            // JSON null in the input yields a null status.
            status = composite.decodeNullableSerializableElement(
                descriptor,
                4,
                kotlinx.serialization.json.JsonElementSerializer,
                null
            )
            statusString = composite.decodeStringElement(descriptor, 5)
            receiptUrl = composite.decodeNullableSerializableElement(
                descriptor,
                6,
                kotlinx.serialization.internal.StringSerializer,
                null
            )
            // 127 is 0b1111111, one bit for each of the seven elements: every value was decoded, so
            // the MemberPaymentRecord keeps them all and takes no defaults.
            seen = 127
        } else {
            // reading turns false at the end marker, and every local is reset to null so that an
            // element the input skips stays recognisably absent.
            var reading = true
            seen = 0
            receiptUrl = null
            providerType = null
            amount = null
            currency = null
            status = null
            statusString = null
            // Elements may come in any order or be missing. Each one read sets bit 1 shl index, so
            // index 4 sets 16. A missing element stays null, and the record takes its default "" or null.
            while (reading) {
                // Returns the index of the next element present in the input, or -1 once the
                // structure ends.
                val index: Int = composite.decodeElementIndex(descriptor)
                if (index == -1) {
                    reading = false
                } else {
                    when (index) {
                        0 -> {
                            paymentNo = composite.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            providerType = composite.decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            amount = composite.decodeStringElement(descriptor, 2)
                            seen = seen or 4
                        }
                        3 -> {
                            currency = composite.decodeStringElement(descriptor, 3)
                            seen = seen or 8
                        }
                        4 -> {
                            // The current status is passed as the previous value, so a key seen
                            // twice is decoded with the earlier value in hand.
                            status = composite.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                kotlinx.serialization.json.JsonElementSerializer,
                                status
                            )
                            seen = seen or 16
                        }
                        5 -> {
                            statusString = composite.decodeStringElement(descriptor, 5)
                            seen = seen or 32
                        }
                        6 -> {
                            receiptUrl = composite.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                kotlinx.serialization.internal.StringSerializer,
                                receiptUrl
                            )
                            seen = seen or 64
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Must follow the last element read; it lets the decoder consume and check the end of the
        // structure.
        composite.endStructure(descriptor)
        // A string left unread is null here and takes the record's default ""; status and
        // receipt_url default to null.
        return MemberPaymentRecord(paymentNo ?: "", providerType ?: "", amount ?: "", currency ?: "", status, statusString ?: "", receiptUrl)
    }

    /**
     * Reads all seven properties into locals first, then writes each qualifying element in index
     * order.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MemberPaymentRecord) {
        val receiptUrl = value.receiptUrl
        val statusString = value.statusString
        val status = value.status
        val currency = value.currency
        val amount = value.amount
        val providerType = value.providerType
        val paymentNo = value.paymentNo
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults; otherwise
        // an empty string is left out, so paymentNo "" writes no payment_no key, and decoding that
        // output gives "" back.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || paymentNo != "") {
            composite.encodeStringElement(descriptor, 0, paymentNo)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || providerType != "") {
            composite.encodeStringElement(descriptor, 1, providerType)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || amount != "") {
            composite.encodeStringElement(descriptor, 2, amount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || currency != "") {
            composite.encodeStringElement(descriptor, 3, currency)
        }
        // A null status is left out unless defaults are encoded, in which case an explicit null is
        // written.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || status != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, kotlinx.serialization.json.JsonElementSerializer, status)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || statusString != "") {
            composite.encodeStringElement(descriptor, 5, statusString)
        }
        // receipt_url follows the same rule with null rather than the empty string as its default.
        if (composite.shouldEncodeElementDefault(descriptor, 6) || receiptUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, kotlinx.serialization.internal.StringSerializer, receiptUrl)
        }
        // Closes the structure after the last element written.
        composite.endStructure(descriptor)
    }

    /**
     * MemberPaymentRecord has no type parameters, so the array of their serializers is empty.
     */
    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }
}
