/*
 * Converts SavingsPlatform to and from kotlinx.serialization formats as a structure of four
 * required elements: id, title and asset_name as strings, and action through SavingsAction's own
 * serializer. The descriptor fixes element indices 0 to 3, and childSerializers, deserialize and
 * serialize all rely on that same order. Decoding records which elements arrived in a bitmask and
 * fails if any of them is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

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
internal object SavingsPlatformSerializer2 : GeneratedSerializer<SavingsPlatform> {
    override val descriptor: SerialDescriptor

    /**
     * Every element is added as non-optional, so none of them may be left out of the input.
     */
    init {
        val platformDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.savings.SavingsPlatform", this, 4)
        platformDescriptor.addElement("id", false)
        platformDescriptor.addElement("title", false)
        platformDescriptor.addElement("asset_name", false)
        platformDescriptor.addElement("action", false)
        descriptor = platformDescriptor
    }

    /**
     * Array positions must line up with the descriptor indices; the three string elements share
     * one serializer instance.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, SavingsAction.serializer())
    }

    override fun deserialize(decoder: Decoder): SavingsPlatform {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var title: String?
        var assetName: String?
        var action: SavingsAction?
        var seen: Int
        // In sequential mode all four elements are read directly in index order, and seen is set
        // to 15 in one step.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            title = composite.decodeStringElement(descriptor, 1)
            assetName = composite.decodeStringElement(descriptor, 2)
            action = composite.decodeSerializableElement(descriptor, 3, SavingsAction.serializer(), null)
            seen = 15
        } else {
            var reading = true
            seen = 0
            title = null
            assetName = null
            action = null
            // Reads indices until the decoder returns -1. Fields may arrive in any order, each one
            // sets its own bit (1, 2, 4 or 8), and a repeated field overwrites the earlier value.
            while (reading) {
                val index = composite.decodeElementIndex(descriptor)
                if (index != -1) {
                    if (index != 0) {
                        if (index != 1) {
                            if (index != 2) {
                                if (index != 3) {
                                    // Any index other than 0 to 3 stops decoding with
                                    // UnknownFieldException.
                                    throw UnknownFieldException(index)
                                }
                                // The previous action is passed as the old value, so a format that
                                // supports merging can combine a repeated action element.
                                action = composite.decodeSerializableElement(descriptor, 3, SavingsAction.serializer(), action)
                                seen = seen or 8
                                continue
                            }
                            assetName = composite.decodeStringElement(descriptor, 2)
                            seen = seen or 4
                            continue
                        }
                        title = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                        continue
                    }
                    id = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                    continue
                }
                reading = false
            }
        }
        composite.endStructure(descriptor)
        // For example, input without asset_name leaves seen = 1 | 2 | 8 = 11, which differs from
        // 15 and raises the missing-field error for that element.
        if (seen != 15) throwMissingFieldException(seen, 15, descriptor)
        // The non-null assertions depend on the check above having confirmed that all four bits
        // are set.
        return SavingsPlatform(id!!, title!!, assetName!!, action!!)
    }

    /**
     * Always writes all four elements in index order; the action's transient tracker is not part
     * of the output.
     */
    override fun serialize(encoder: Encoder, value: SavingsPlatform) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.title)
        output.encodeStringElement(descriptor, 2, value.assetName)
        output.encodeSerializableElement(descriptor, 3, SavingsAction.serializer(), value.action)
        output.endStructure(descriptor)
    }
}
