/*
 * Converts TransferParams to and from kotlinx.serialization structures as three required string
 * elements: mchId, appId and package, where package fills the packageName property. Decoding reads
 * the elements either in sequence or by index and records each one seen in a bitmask. It fails
 * when any element is absent, and only then builds the object. Encoding always writes all three
 * elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.wallet

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object TransferParamsSerializer : GeneratedSerializer<TransferParams> {
    /**
     * Passing false to addElement marks each element as required, so no element has a default. The
     * serial name package is tied to packageName only by its index, 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.wallet.TransferParams", this, 3).apply {
        addElement("mchId", false)
        addElement("appId", false)
        addElement("package", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): TransferParams {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Bit 0 stands for mchId, bit 1 for appId and bit 2 for package. For example, input
        // holding only appId and package ends with 0b110 instead of 0b111.
        var seenMask = 0
        var mchId: String? = null
        var appId: String? = null
        var packageName: String? = null
        // The sequential path applies only when the decoder promises every element in index order,
        // so all three bits are set together.
        if (input.decodeSequentially()) {
            mchId = input.decodeStringElement(desc, 0)
            appId = input.decodeStringElement(desc, 1)
            packageName = input.decodeStringElement(desc, 2)
            seenMask = 0b111
        } else {
            var reading = true
            while (reading) {
                // Elements may arrive in any order, and a repeated index overwrites the earlier
                // value. An index outside 0 to 2 raises UnknownFieldException.
                val index = input.decodeElementIndex(desc)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        mchId = input.decodeStringElement(desc, 0);seenMask = seenMask or 0b1
                    }

                    1 -> {
                        appId = input.decodeStringElement(desc, 1);seenMask = seenMask or 0b10
                    }

                    2 -> {
                        packageName = input.decodeStringElement(desc, 2);seenMask = seenMask or 0b100
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(desc)
        // Fields that were never read leave their bits clear in seenMask and raise a missing
        // field error.
        if (seenMask != 0b111) throwMissingFieldException(seenMask, 0b111, desc)
        // The mask check above ensures that each variable was assigned, so the non-null assertions
        // hold.
        return TransferParams(mchId!!, appId!!, packageName!!)
    }

    override fun serialize(encoder: Encoder, value: TransferParams) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.mchId)
        output.encodeStringElement(desc, 1, value.appId)
        output.encodeStringElement(desc, 2, value.packageName)
        output.endStructure(desc)
    }
}
