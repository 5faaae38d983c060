/*
 * Converts BrowserSyncEntityMetadata to and from an eight-element structure in any
 * kotlinx.serialization format. dataType, entityGuid and updatedAtMillis are declared required and
 * are always written. serverId, version, modificationTimeMillis, clientTagHash and deleted are
 * optional. On encode they are left out when the format does not ask for defaults and they hold
 * null, 0 or false. dataType goes through the BrowserSyncDataType serializer taken from
 * BrowserSyncEntityMetadata.childSerializers. Decoding gathers an eight-bit mask of the elements
 * read and passes it to the constructor with the values.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BrowserSyncEntityMetadataSerializer : GeneratedSerializer<BrowserSyncEntityMetadata> {
    /**
     * The addElement order fixes indices 0 through 7 used below. The false flags on dataType,
     * entityGuid and updatedAtMillis mark the elements serialize always writes.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserSyncEntityMetadata",
            this,
            8,
        ).also { serialDescriptor ->
            serialDescriptor.addElement("dataType", false)
            serialDescriptor.addElement("entityGuid", false)
            serialDescriptor.addElement("serverId", true)
            serialDescriptor.addElement("version", true)
            serialDescriptor.addElement("modificationTimeMillis", true)
            serialDescriptor.addElement("clientTagHash", true)
            serialDescriptor.addElement("deleted", true)
            serialDescriptor.addElement("updatedAtMillis", false)
        }

    /**
     * Index order must match the descriptor. dataType's serializer comes from the class's shared
     * childSerializers array; the rest are built-in serializers, made nullable where the field is.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = BrowserSyncEntityMetadata.childSerializers
        return arrayOf(
            childSerializers[0].value,
            String.serializer(), String.serializer().nullable, Long.serializer(),
            Long.serializer().nullable, String.serializer().nullable, Boolean.serializer(), Long.serializer(),
        )
    }

    /**
     * BrowserSyncEntityMetadata has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): BrowserSyncEntityMetadata {
        val beginStructure = decoder.beginStructure(descriptor)
        val childSerializers = BrowserSyncEntityMetadata.childSerializers
        var index: Int
        // One bit per element index that was read
        var bits: Int = 0
        // Placeholders are null for objects and strings, 0 for longs and false for deleted. These
        // reach the constructor for any element whose bit stays clear.
        var dataType: BrowserSyncDataType? = null
        var entityGuid: String? = null
        var serverId: String? = null
        var version: Long = 0
        var modificationTimeMillis: Long? = null
        var clientTagHash: String? = null
        var deleted: Boolean = false
        var updatedAtMillis: Long = 0
        // Sequential path: all eight elements are read in order, so the mask is 255, which is
        // 0b11111111.
        if (beginStructure.decodeSequentially()) {
            // The array entry is typed KSerializer<*>, so it is cast to the concrete strategy for
            // BrowserSyncDataType before decoding.
            dataType = beginStructure.decodeSerializableElement(
                descriptor,
                0,
                childSerializers[0].value as DeserializationStrategy<BrowserSyncDataType>,
                null
            )
            entityGuid = beginStructure.decodeStringElement(descriptor, 1)
            serverId = beginStructure.decodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                null
            )
            version = beginStructure.decodeLongElement(descriptor, 3)
            modificationTimeMillis = beginStructure.decodeNullableSerializableElement(
                descriptor,
                4,
                Long.serializer(),
                null
            )
            clientTagHash = beginStructure.decodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                null
            )
            deleted = beginStructure.decodeBooleanElement(descriptor, 6)
            updatedAtMillis = beginStructure.decodeLongElement(descriptor, 7)
            bits = 255
        } else {
            var done = false
            while (!done) {
                // Keyed loop: each index sets its own bit, for example 0x40 for deleted. Input
                // with only dataType, entityGuid and updatedAtMillis ends with 0x1 | 0x2 | 0x80 =
                // 0x83. Any index other than 0..7 or -1 throws.
                index = beginStructure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        dataType = beginStructure.decodeSerializableElement(
                            descriptor,
                            0,
                            childSerializers[0].value as DeserializationStrategy<BrowserSyncDataType>,
                            dataType
                        )
                        bits = bits or 0x1
                    }
                    1 -> {
                        entityGuid = beginStructure.decodeStringElement(descriptor, 1)
                        bits = bits or 0x2
                    }
                    2 -> {
                        serverId = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            String.serializer(),
                            serverId
                        )
                        bits = bits or 0x4
                    }
                    3 -> {
                        version = beginStructure.decodeLongElement(descriptor, 3)
                        bits = bits or 0x8
                    }
                    4 -> {
                        // modificationTimeMillis is a nullable Long, so a null in the input stays
                        // null rather than becoming 0.
                        modificationTimeMillis = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            Long.serializer(),
                            modificationTimeMillis
                        )
                        bits = bits or 0x10
                    }
                    5 -> {
                        clientTagHash = beginStructure.decodeNullableSerializableElement(
                            descriptor,
                            5,
                            String.serializer(),
                            clientTagHash
                        )
                        bits = bits or 0x20
                    }
                    6 -> {
                        deleted = beginStructure.decodeBooleanElement(descriptor, 6)
                        bits = bits or 0x40
                    }
                    7 -> {
                        updatedAtMillis = beginStructure.decodeLongElement(descriptor, 7)
                        bits = bits or 0x80
                    }
                    -1 -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure after the loop or the sequential reads and before the result is
        // built.
        beginStructure.endStructure(descriptor)
        // The mask is passed with the values, so the constructor receives which of the eight
        // elements the input held.
        return BrowserSyncEntityMetadata(
            mask0 = bits,
            dataType = dataType,
            entityGuid = entityGuid,
            serverId = serverId,
            version = version,
            modificationTimeMillis = modificationTimeMillis,
            clientTagHash = clientTagHash,
            deleted = deleted,
            updatedAtMillis = updatedAtMillis,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: BrowserSyncEntityMetadata) {
        val beginStructure = encoder.beginStructure(descriptor)
        val childSerializers = BrowserSyncEntityMetadata.childSerializers
        val _dataType = value.dataType
        val _deleted = value.deleted
        val _clientTagHash = value.clientTagHash
        val _modificationTimeMillis = value.modificationTimeMillis
        val _version = value.version
        val _serverId = value.serverId
        // dataType is required, so it is written first and unconditionally, through the same
        // casted serializer the decode path uses.
        beginStructure.encodeSerializableElement(
            descriptor,
            0,
            childSerializers[0].value as SerializationStrategy<BrowserSyncDataType>,
            _dataType
        )
        beginStructure.encodeStringElement(descriptor, 1, value.entityGuid)
        // serverId is written only when it is not null or when the format requests defaults.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || _serverId != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                _serverId
            )
        }
        // version is compared with 0L. A record at version 0 omits the element, while version 3
        // writes it.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || _version != 0L) {
            beginStructure.encodeLongElement(descriptor, 3, _version)
        }
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) || _modificationTimeMillis != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                4,
                Long.serializer(),
                _modificationTimeMillis
            )
        }
        // clientTagHash, like serverId and modificationTimeMillis, is skipped only when null.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 5) || _clientTagHash != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                _clientTagHash
            )
        }
        // deleted is written only when it is true or defaults are requested, so an entity with
        // deleted false carries no deleted element.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 6) || _deleted) {
            beginStructure.encodeBooleanElement(descriptor, 6, _deleted)
        }
        // updatedAtMillis is required and is written last, matching index 7.
        beginStructure.encodeLongElement(descriptor, 7, value.updatedAtMillis)
        beginStructure.endStructure(descriptor)
    }
}
