/*
 * Encodes and decodes MemberMobileContent as a structure of three optional, nullable elements:
 * title, badge and features. The descriptor fixes each element's index: 0 for title, 1 for badge
 * and 2 for features. childSerializers, deserialize and serialize all address elements by these
 * same indices, so the four must change together. Decoding reads the elements either in sequence
 * or by index until the decoder reports the end, and any element that is absent stays null.
 * Encoding writes an element only when it is non-null or when the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.member

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object MemberMobileContentSerializer : GeneratedSerializer<MemberMobileContent> {
    override val descriptor: SerialDescriptor = run {
        // The count 3 must match the number of addElement calls, and passing true marks each key
        // as optional in the descriptor.
        val pluginClass = PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberMobileContent", this, 3)
        pluginClass.addElement("title", true)
        pluginClass.addElement("badge", true)
        pluginClass.addElement("features", true)
        pluginClass
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer().nullable, String.serializer().nullable, MemberMobileFeatureGroupsSerializer.nullable)
    }

    override fun deserialize(decoder: Decoder): MemberMobileContent {
        val descriptor = descriptor
        var composite = decoder.beginStructure(descriptor)
        var title: String? = null
        var badge: String? = null
        var features: MemberMobileFeatureGroups? = null
        // Only formats that promise every element in index order take this path, so each element
        // is read once with no earlier value to merge.
        if (composite.decodeSequentially()) {
            title = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, null)
            badge = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, null)
            features = composite.decodeNullableSerializableElement(descriptor, 2, MemberMobileFeatureGroupsSerializer.nullable, null)
        } else {
            while (true) {
                // A value of -1 means the object has ended, and an index outside 0..2 raises
                // UnknownFieldException. Passing the current local as the previous value lets a
                // key that repeats in the input replace its earlier value.
                when(val decodeElementIndex = composite.decodeElementIndex(descriptor)) {
                    -1-> break
                    0 -> title = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, title)
                    1 -> badge = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, badge)
                    2 -> features = composite.decodeNullableSerializableElement(descriptor, 2, MemberMobileFeatureGroupsSerializer.nullable, features)
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closing the structure lets the decoder consume the end of the object before the result
        // is built.
        composite.endStructure(descriptor)
        return MemberMobileContent(title = title, badge = badge, features = features)
    }

    override fun serialize(encoder: Encoder, value: MemberMobileContent) {
        val descriptor = descriptor
        var composite = encoder.beginStructure(descriptor)
        // A null title is skipped unless the format encodes defaults, so Json with encodeDefaults
        // off omits the key rather than writing null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable, value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.badge != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable, value.badge)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.features != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, MemberMobileFeatureGroupsSerializer.nullable, value.features)
        }
        composite.endStructure(descriptor)
    }

    /**
     * MemberMobileContent has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
