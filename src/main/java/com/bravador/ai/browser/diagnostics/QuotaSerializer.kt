/*
 * Reads and writes Quota with kotlinx.serialization as a two-element structure: lastClock at index
 * 0 and times at index 1. Both directions use the lazily built list serializer held in
 * Quota.serializers[1], and childSerializers reports that same serializer. Decoding sets bit 1 for
 * lastClock and bit 2 for times in a mask, then rejects input that lacks either one. Encoding
 * always writes both elements.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object QuotaSerializer : GeneratedSerializer<Quota> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.browser.diagnostics.BrowserTabDiagnosticStore.Quota", this, 2).apply { addElement("lastClock", false); addElement("times", false) }
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), Quota.serializers[1]!!.value)
    override fun deserialize(decoder: Decoder): Quota {
        val input = decoder.beginStructure(descriptor)
        val serializers = Quota.serializers
        var mask = 0
        var lastClock = 0L
        var times: List<Long>? = null
        // In sequential mode the format supplies every element in order, so both are read directly
        // and the mask is set to 3 at once.
        if (input.decodeSequentially()) {
            lastClock = input.decodeLongElement(descriptor, 0)
            times = input.decodeSerializableElement(descriptor, 1, serializers[1]!!.value, null)
            mask = 3
        } else {
            var active = true
            while (active) {
                // Otherwise elements arrive in whatever order the input has. -1 ends the loop and
                // any other unknown index throws.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> active = false
                    0 -> {
                        lastClock = input.decodeLongElement(descriptor, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        // The previously decoded times is passed as the old value, so a repeated
                        // key is handed to the list serializer together with the earlier result.
                        times = input.decodeSerializableElement(descriptor, 1, serializers[1]!!.value, times)
                        mask = mask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Both fields are required.
        if ((mask and 3) != 3) throwMissingFieldException(mask, 3, descriptor)
        // times!! cannot fail here, because bit 2 is set only after times has been assigned, and
        // the mask check above requires that bit.
        return Quota(lastClock, times!!)
    }
    override fun serialize(encoder: Encoder, value: Quota) {
        val output = encoder.beginStructure(descriptor)
        val serializers = Quota.serializers
        output.encodeLongElement(descriptor, 0, value.lastClock)
        // Neither element is skipped as a default, so an empty times list is still written.
        output.encodeSerializableElement(descriptor, 1, serializers[1]!!.value, value.times)
        output.endStructure(descriptor)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
