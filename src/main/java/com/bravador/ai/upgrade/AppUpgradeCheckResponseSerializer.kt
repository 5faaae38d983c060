/*
 * Implements the kotlinx.serialization contract for AppUpgradeCheckResponse over five named
 * elements. deserialize takes one of two paths. If the decoder reports sequential input, it reads
 * all five in order. Otherwise it loops over element indexes and sets one bit of `seen` per
 * element read. Elements 0 and 1 must then be present. The two intervals fall back to 86,400
 * seconds (one day) and release falls back to null. serialize always writes the two required
 * elements and writes the optional ones only when they differ from those same defaults or the
 * format asks for defaults. The descriptor indexes, childSerializers order and both method bodies
 * must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.upgrade

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AppUpgradeCheckResponseSerializer : GeneratedSerializer<AppUpgradeCheckResponse> {
    /**
     * The index of each addElement is the index used everywhere else in this object; true marks an
     * element that may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.upgrade.AppUpgradeCheckResponse", this, 5).apply {
            addElement("update_available", false)
            addElement("update_type", false)
            addElement("check_interval_seconds", true)
            addElement("remind_interval_seconds", true)
            addElement("release", true)
        }

    /**
     * Same order as the descriptor; release is nullable because a response may carry no release.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(
        Boolean.serializer(),
        String.serializer(),
        Long.serializer(),
        Long.serializer(),
        AppUpgradeReleaseSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): AppUpgradeCheckResponse {
        val input = decoder.beginStructure(descriptor)
        var seen = 0
        var updateAvailable = false
        var updateType = ""
        // These defaults must match the values serialize compares against, or a value omitted on
        // write would decode differently.
        var checkIntervalSeconds = 86_400L
        var remindIntervalSeconds = 86_400L
        var release: AppUpgradeRelease? = null
        // In sequential mode the format supplies every element in descriptor order, so all five
        // bits are set at once: 31 is binary 11111.
        if (input.decodeSequentially()) {
            updateAvailable = input.decodeBooleanElement(descriptor, 0)
            updateType = input.decodeStringElement(descriptor, 1)
            checkIntervalSeconds = input.decodeLongElement(descriptor, 2)
            remindIntervalSeconds = input.decodeLongElement(descriptor, 3)
            release = input.decodeNullableSerializableElement(descriptor, 4, AppUpgradeReleaseSerializer, null)
            seen = 31
        } else {
            var reading = true
            while (reading) {
                // decodeElementIndex returns -1 once the structure ends; an index outside 0..4
                // raises UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    0 -> {
                        updateAvailable = input.decodeBooleanElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        updateType = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        checkIntervalSeconds = input.decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        remindIntervalSeconds = input.decodeLongElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        // The current release is passed as the previous value, so a key that
                        // appears twice is decoded with the earlier result available.
                        release = input.decodeNullableSerializableElement(descriptor, 4, AppUpgradeReleaseSerializer, release)
                        seen = seen or 16
                    }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so the input is fully consumed even when a
        // required field is missing.
        input.endStructure(descriptor)
        // The first two elements are required; absent optional ones keep their defaults.
        if ((seen and 3) != 3) {
            // Mask 3 covers bits 0 and 1. For example, input with only update_available gives seen
            // = 1, and 1 and 3 = 1, not 3, so this throws and names update_type as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return AppUpgradeCheckResponse(
            updateAvailable = updateAvailable,
            updateType = updateType,
            checkIntervalSeconds = checkIntervalSeconds,
            remindIntervalSeconds = remindIntervalSeconds,
            release = release,
        )
    }

    override fun serialize(encoder: Encoder, value: AppUpgradeCheckResponse) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.updateAvailable)
        output.encodeStringElement(descriptor, 1, value.updateType)
        // A check interval of 3600 is always written; 86,400 is written only when the encoder is
        // set to encode defaults.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.checkIntervalSeconds != 86_400L) {
            output.encodeLongElement(descriptor, 2, value.checkIntervalSeconds)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.remindIntervalSeconds != 86_400L) {
            output.encodeLongElement(descriptor, 3, value.remindIntervalSeconds)
        }
        // A null release is omitted unless defaults are encoded, which matches the null default
        // used when decoding.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.release != null) {
            output.encodeNullableSerializableElement(descriptor, 4, AppUpgradeReleaseSerializer, value.release)
        }
        output.endStructure(descriptor)
    }

    /**
     * The type has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
