/*
 * Implements the kotlinx.serialization contract for AppUpgradeRelease over eleven named elements.
 * It follows the same two decode paths as the check-response serializer. A sequential read sets
 * all bits; a keyed read sets one bit of `seen` per element. After reading, seven elements are
 * required: id, version_name, build_number, title, release_notes, store_url and published_at. The
 * others fall back to defaults: fallback_url and apk to null, delivery_mode to "store" and
 * download_policy to "manual". serialize always writes the required elements and writes an
 * optional one only when it differs from its decode default or the format asks for defaults.
 * Descriptor indexes, childSerializers order, the decode defaults and the serialize comparisons
 * must stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.upgrade

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AppUpgradeReleaseSerializer : GeneratedSerializer<AppUpgradeRelease> {
    /**
     * Each element's index is fixed by its position here; true marks the four elements that may be
     * absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.upgrade.AppUpgradeRelease", this, 11).apply {
            addElement("id", false)
            addElement("version_name", false)
            addElement("build_number", false)
            addElement("title", false)
            addElement("release_notes", false)
            addElement("store_url", false)
            addElement("fallback_url", true)
            addElement("published_at", false)
            addElement("delivery_mode", true)
            addElement("download_policy", true)
            addElement("apk", true)
        }

    /**
     * One list serializer is shared by childSerializers, both decode paths and serialize, so
     * release notes use the same element serializer everywhere.
     */
    private val releaseNotesSerializer = ListSerializer(AppUpgradeReleaseNote.serializer())

    /**
     * Same order as the descriptor: index 6 is a nullable string and index 10 a nullable APK
     * record.
     */
    override fun childSerializers() = arrayOf<KSerializer<*>>(
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        String.serializer(),
        releaseNotesSerializer,
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        String.serializer(),
        String.serializer(),
        AppUpgradeApkSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): AppUpgradeRelease {
        val input = decoder.beginStructure(descriptor)
        var seen = 0
        // The defaults for required fields are never returned, because a missing required field
        // makes the check after the loop throw; they only give the variables a starting value.
        var releaseId = ""
        var versionName = ""
        var buildNumber = 0L
        var title = ""
        var releaseNotes = emptyList<AppUpgradeReleaseNote>()
        var storeUrl = ""
        var fallbackUrl: String? = null
        var publishedAt = ""
        // These two defaults must equal the strings serialize compares against at indexes 8 and 9.
        var deliveryMode = "store"
        var downloadPolicy = "manual"
        var apk: AppUpgradeApk? = null
        if (input.decodeSequentially()) {
            releaseId = input.decodeStringElement(descriptor, 0)
            versionName = input.decodeStringElement(descriptor, 1)
            buildNumber = input.decodeLongElement(descriptor, 2)
            title = input.decodeStringElement(descriptor, 3)
            // A sequential read has no earlier value, so null is passed as the previous list.
            releaseNotes = input.decodeSerializableElement(descriptor, 4, releaseNotesSerializer, null)
            storeUrl = input.decodeStringElement(descriptor, 5)
            fallbackUrl = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            publishedAt = input.decodeStringElement(descriptor, 7)
            deliveryMode = input.decodeStringElement(descriptor, 8)
            downloadPolicy = input.decodeStringElement(descriptor, 9)
            apk = input.decodeNullableSerializableElement(descriptor, 10, AppUpgradeApkSerializer, null)
            // 2047 is 0x7FF, all eleven element bits set.
            seen = 2047
        } else {
            var reading = true
            while (reading) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    0 -> {
                        releaseId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        versionName = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        buildNumber = input.decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        title = input.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        // The list read so far is passed as the previous value when the key
                        // appears again.
                        releaseNotes = input.decodeSerializableElement(descriptor, 4, releaseNotesSerializer, releaseNotes)
                        seen = seen or 0x10
                    }
                    5 -> {
                        storeUrl = input.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        fallbackUrl = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), fallbackUrl)
                        seen = seen or 0x40
                    }
                    7 -> {
                        publishedAt = input.decodeStringElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        deliveryMode = input.decodeStringElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    9 -> {
                        downloadPolicy = input.decodeStringElement(descriptor, 9)
                        seen = seen or 0x200
                    }
                    10 -> {
                        apk = input.decodeNullableSerializableElement(descriptor, 10, AppUpgradeApkSerializer, apk)
                        seen = seen or 0x400
                    }
                    -1 -> reading = false
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Every element not declared optional must be present.
        if ((seen and 191) != 191) {
            // For example, input lacking only published_at gives seen = 0x37F. 0x37F and 191 = 63,
            // which is not 191, so this throws.
            throwMissingFieldException(seen, 191, descriptor)
        }
        return AppUpgradeRelease(
            id = releaseId,
            versionName = versionName,
            buildNumber = buildNumber,
            title = title,
            releaseNotes = releaseNotes,
            storeUrl = storeUrl,
            fallbackUrl = fallbackUrl,
            publishedAt = publishedAt,
            deliveryMode = deliveryMode,
            downloadPolicy = downloadPolicy,
            apk = apk,
        )
    }

    override fun serialize(encoder: Encoder, value: AppUpgradeRelease) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.versionName)
        output.encodeLongElement(descriptor, 2, value.buildNumber)
        output.encodeStringElement(descriptor, 3, value.title)
        output.encodeSerializableElement(descriptor, 4, releaseNotesSerializer, value.releaseNotes)
        output.encodeStringElement(descriptor, 5, value.storeUrl)
        // A null fallback URL is omitted unless defaults are encoded, matching the null default on
        // decode.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.fallbackUrl != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.fallbackUrl)
        }
        output.encodeStringElement(descriptor, 7, value.publishedAt)
        // "store" is left out of the output because decoding restores it when the key is absent.
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.deliveryMode != "store") {
            output.encodeStringElement(descriptor, 8, value.deliveryMode)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.downloadPolicy != "manual") {
            output.encodeStringElement(descriptor, 9, value.downloadPolicy)
        }
        // A missing APK record is omitted, and decoding turns it back into null.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.apk != null) {
            output.encodeNullableSerializableElement(descriptor, 10, AppUpgradeApkSerializer, value.apk)
        }
        output.endStructure(descriptor)
    }

    /**
     * The type has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
