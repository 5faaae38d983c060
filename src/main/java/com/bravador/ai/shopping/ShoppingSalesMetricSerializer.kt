/*
 * Serializes ShoppingSalesMetric by hand in the form of plugin-generated code, which is why
 * internal library APIs are used and their visibility warnings suppressed. It has two elements,
 * label as a string and count through ShoppingSalesMetricCountSerializer. Decoding records which
 * elements were read in a bitmask and raises a missing-field error unless both appear.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.shopping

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

@OptIn(InternalSerializationApi::class)
internal object ShoppingSalesMetricSerializer : GeneratedSerializer<ShoppingSalesMetric> {
    /**
     * The element order here (label 0, count 1) must match the indices used in serialize and
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.shopping.ShoppingSalesMetric",
        this,
        2,
    ).apply {
        addElement("label", false)
        addElement("count", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(String.serializer(), ShoppingSalesMetricCountSerializer)

    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        emptyArray()

    override fun serialize(encoder: Encoder, value: ShoppingSalesMetric) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.label)
        output.encodeSerializableElement(
            descriptor,
            1,
            ShoppingSalesMetricCountSerializer,
            value.count,
        )
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ShoppingSalesMetric {
        val input = decoder.beginStructure(descriptor)
        var label: String? = null
        var count = 0L
        var seen = 0
        // Formats that decode sequentially deliver both elements in order, so both bits are set at
        // once.
        if (input.decodeSequentially()) {
            label = input.decodeStringElement(descriptor, 0)
            count = input.decodeSerializableElement(
                descriptor,
                1,
                ShoppingSalesMetricCountSerializer,
                count,
            )
            seen = 3
        } else {
            var active = true
            while (active) {
                // Elements may arrive in any order: bit 1 marks label, bit 2 marks count, -1 ends
                // the object and any other index is an unknown field.
                when (val index = input.decodeElementIndex(descriptor)) {
                    0 -> {
                        label = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // count starts at 0 and is handed to the count serializer as the previous
                        // value.
                        count = input.decodeSerializableElement(
                            descriptor,
                            1,
                            ShoppingSalesMetricCountSerializer,
                            count,
                        )
                        seen = seen or 2
                    }
                    -1 -> active = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Both fields are required.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // requireNotNull cannot fail here, since the label bit was checked just above.
        return ShoppingSalesMetric(label = requireNotNull(label), count = count)
    }
}
