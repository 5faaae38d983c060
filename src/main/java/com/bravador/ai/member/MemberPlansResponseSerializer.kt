/*
 * Encodes and decodes MemberPlansResponse, whose only element is the plans list. The list
 * serializer comes from MemberPlansResponse.serializers[0], so encoding and decoding share it. A
 * missing plans key decodes to an empty list. An empty list is left out when encoding unless the
 * format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object MemberPlansResponseSerializer : GeneratedSerializer<MemberPlansResponse> {
    override val descriptor: SerialDescriptor = run {
        val pluginClass = PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberPlansResponse", this, 1)
        pluginClass.addElement("plans", true)
        pluginClass
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Index 0 of the shared serializers table is the serializer for the plans element.
        return arrayOf(MemberPlansResponse.serializers[0].value)
    }

    override fun deserialize(decoder: Decoder): MemberPlansResponse {
        val descriptor = descriptor
        var composite = decoder.beginStructure(descriptor)
        val serializers = MemberPlansResponse.serializers
        var plans: List<*>? = null
        if (composite.decodeSequentially()) {
            plans = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, null)
        } else {
            while (true) {
                when(val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    -1-> break
                    0 -> plans = composite.decodeSerializableElement(descriptor, 0, serializers[0].value, plans)
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        composite.endStructure(descriptor)
        // The list is decoded untyped and cast back here; null means the key never appeared and
        // becomes emptyList().
        @Suppress("UNCHECKED_CAST")
        return MemberPlansResponse(plans = (plans as List<MemberPlan>?) ?: emptyList())
    }

    override fun serialize(encoder: Encoder, value: MemberPlansResponse) {
        val descriptor = descriptor
        var composite = encoder.beginStructure(descriptor)
        val serializers = MemberPlansResponse.serializers
        // The check uses equality, so any empty list counts as the default and is skipped, not
        // only the default instance.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.plans != emptyList<Any>()) {
            composite.encodeSerializableElement(descriptor, 0, serializers[0].value, value.plans)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
