/*
 * Converts BrowserProfileMetadata to and from a ten-element structure in any kotlinx.serialization
 * format. profileId, cacheGuid, deviceName and createdAtMillis are declared required and are
 * always written. The other six are optional and are written only when the format asks for
 * defaults or they differ from what the encoder treats as default. Those defaults are null for
 * accountId, displayName and avatarUrl, "android" for platform, "phone" for formFactor, and the
 * createdAtMillis value for updatedAtMillis. Decoding records every element index it reads in a
 * ten-bit mask, which goes to the constructor with the values.
 */
package com.bravador.ai.browser.data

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

@OptIn(InternalSerializationApi::class)
object BrowserProfileMetadataSerializer : GeneratedSerializer<BrowserProfileMetadata> {
    /**
     * The addElement calls fix indices 0 through 9 used by every decode and encode call below.
     * Their optional flags must agree with which elements serialize is allowed to omit.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserProfileMetadata",
            this,
            10,
        ).also { serialDescriptor ->
            serialDescriptor.addElement("profileId", false)
            serialDescriptor.addElement("accountId", true)
            serialDescriptor.addElement("cacheGuid", false)
            serialDescriptor.addElement("displayName", true)
            serialDescriptor.addElement("avatarUrl", true)
            serialDescriptor.addElement("deviceName", false)
            serialDescriptor.addElement("platform", true)
            serialDescriptor.addElement("formFactor", true)
            serialDescriptor.addElement("createdAtMillis", false)
            serialDescriptor.addElement("updatedAtMillis", true)
        }

    /**
     * One serializer per element in index order. Plain strings cover the required text fields plus
     * platform and formFactor, nullable strings cover accountId, displayName and avatarUrl, and
     * Long covers both timestamps.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer, stringSerializer.nullable, stringSerializer,
            stringSerializer.nullable, stringSerializer.nullable, stringSerializer, stringSerializer,
            stringSerializer, Long.serializer(), Long.serializer(),
        )
    }

    /**
     * BrowserProfileMetadata has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): BrowserProfileMetadata {
        val beginStructure = decoder.beginStructure(descriptor)
        var index: Int
        // One bit per element index that was read
        var bits: Int = 0
        // Strings start as null and longs as 0. These placeholders are what the constructor
        // receives for any element whose bit stays clear.
        var profileId: String? = null
        var accountId: String? = null
        var cacheGuid: String? = null
        var displayName: String? = null
        var avatarUrl: String? = null
        var deviceName: String? = null
        var platform: String? = null
        var formFactor: String? = null
        var createdAtMillis: Long = 0
        var updatedAtMillis: Long = 0
        // Sequential decoding reads all ten elements in declaration order. The mask is therefore
        // set to 1023, which is 2^10 − 1, with bits 0 through 9 all set.
        if (beginStructure.decodeSequentially()) {
            profileId = beginStructure.decodeStringElement(descriptor, 0)
            // accountId, displayName and avatarUrl may be null in the input, so they use the
            // nullable decode, while the non-nullable strings use decodeStringElement.
            accountId = beginStructure.decodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                null
            )
            cacheGuid = beginStructure.decodeStringElement(descriptor, 2)
            displayName = beginStructure.decodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                null
            )
            avatarUrl = beginStructure.decodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                null
            )
            deviceName = beginStructure.decodeStringElement(descriptor, 5)
            platform = beginStructure.decodeStringElement(descriptor, 6)
            formFactor = beginStructure.decodeStringElement(descriptor, 7)
            createdAtMillis = beginStructure.decodeLongElement(descriptor, 8)
            updatedAtMillis = beginStructure.decodeLongElement(descriptor, 9)
            bits = 1023
        } else {
            var done = false
            while (!done) {
                // Keyed decoding: each index sets its own bit. For example, index 8
                // (createdAtMillis) sets 0x100 and index 9 sets 0x200. -1 ends the loop, and any
                // index above 9 throws UnknownFieldException.
                index = beginStructure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        profileId = beginStructure.decodeStringElement(descriptor, 0)
                        bits = bits or 0x1
                    }
                    1 -> {
                        accountId = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            String.serializer(),
                            accountId
                        )
                        bits = bits or 0x2
                    }
                    2 -> {
                        cacheGuid = beginStructure.decodeStringElement(descriptor, 2)
                        bits = bits or 0x4
                    }
                    3 -> {
                        displayName = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            3,
                            String.serializer(),
                            displayName
                        )
                        bits = bits or 0x8
                    }
                    4 -> {
                        avatarUrl = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            avatarUrl
                        )
                        bits = bits or 0x10
                    }
                    5 -> {
                        deviceName = beginStructure.decodeStringElement(descriptor, 5)
                        bits = bits or 0x20
                    }
                    6 -> {
                        platform = beginStructure.decodeStringElement(descriptor, 6)
                        bits = bits or 0x40
                    }
                    7 -> {
                        formFactor = beginStructure.decodeStringElement(descriptor, 7)
                        bits = bits or 0x80
                    }
                    8 -> {
                        createdAtMillis = beginStructure.decodeLongElement(descriptor, 8)
                        bits = bits or 0x100
                    }
                    9 -> {
                        updatedAtMillis = beginStructure.decodeLongElement(descriptor, 9)
                        bits = bits or 0x200
                    }
                    -1 -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Finishes the structure after the last element and before the result is built, as the
        // decoder contract requires.
        beginStructure.endStructure(descriptor)
        // Input carrying only profileId, cacheGuid, deviceName and createdAtMillis yields mask 0x1
        // | 0x4 | 0x20 | 0x100 = 0x125. The constructor gets the placeholders for the other six.
        return BrowserProfileMetadata(
            mask0 = bits,
            profileId = profileId,
            accountId = accountId,
            cacheGuid = cacheGuid,
            displayName = displayName,
            avatarUrl = avatarUrl,
            deviceName = deviceName,
            platform = platform,
            formFactor = formFactor,
            createdAtMillis = createdAtMillis,
            updatedAtMillis = updatedAtMillis,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: BrowserProfileMetadata) {
        val beginStructure = encoder.beginStructure(descriptor)
        val _profileId = value.profileId
        val _updatedAtMillis = value.updatedAtMillis
        val _createdAtMillis = value.createdAtMillis
        val _formFactor = value.formFactor
        val _platform = value.platform
        val _deviceName = value.deviceName
        val _displayName = value.displayName
        val _accountId = value.accountId
        // profileId is required, so it is written unconditionally as the first element.
        beginStructure.encodeStringElement(descriptor, 0, _profileId)
        // shouldEncodeElementDefault is true when the format is set to write defaults. Otherwise a
        // null accountId is left out entirely rather than written as an explicit null.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || _accountId != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                _accountId
            )
        }
        // cacheGuid is required and is always written at index 2, between accountId and
        // displayName.
        beginStructure.encodeStringElement(descriptor, 2, value.cacheGuid)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || _displayName != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                _displayName
            )
        }
        // avatarUrl follows the same rule as accountId and displayName: it is skipped only when
        // null and defaults are not requested.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || value.avatarUrl != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                value.avatarUrl
            )
        }
        beginStructure.encodeStringElement(descriptor, 5, _deviceName)
        // platform is omitted only when it equals "android" and defaults are not requested. Any
        // other value is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || _platform != "android") {
            beginStructure.encodeStringElement(descriptor, 6, _platform)
        }
        // formFactor is omitted only when it equals "phone" and defaults are not requested.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 7) || _formFactor != "phone") {
            beginStructure.encodeStringElement(descriptor, 7, _formFactor)
        }
        // createdAtMillis is required and always written. Because it is written before index 9, it
        // also serves as the comparison point for updatedAtMillis.
        beginStructure.encodeLongElement(descriptor, 8, _createdAtMillis)
        // updatedAtMillis is compared with createdAtMillis rather than with a constant. With
        // created 1000 and updated 1000 the element is skipped; with updated 2000 it is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 9) || _updatedAtMillis != _createdAtMillis) {
            beginStructure.encodeLongElement(descriptor, 9, _updatedAtMillis)
        }
        beginStructure.endStructure(descriptor)
    }
}
