/*
 * Converts BrowserSyncAckResult to and from any kotlinx.serialization format as a structure of ten
 * indexed elements. The descriptor fixes each element's name, index and whether it may be left
 * out, and childSerializers lists the serializer for each index in that same order. Deserialize
 * reads elements either in declaration order or by whatever index the decoder reports. It records
 * in a bitmask which elements it read and passes that mask to the result's constructor with the
 * values. Serialize always writes outboxId, and writes each other element only when it differs
 * from the omittable value or the format asks for defaults.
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
object BrowserSyncAckResultSerializer :
    GeneratedSerializer<BrowserSyncAckResult> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserSyncAckResult", this, 10).apply {
            addElement("outboxId", false)
            addElement("dataType", true)
            addElement("entityGuid", true)
            addElement("serverId", true)
            addElement("version", true)
            addElement("modificationTimeMillis", true)
            addElement("clientTagHash", true)
            addElement("deleted", true)
            addElement("success", true)
            addElement("error", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Entry i must be the serializer for element i. The nullable wrappers match the String?, Long?
     * and enum fields, while outboxId, deleted and success are non-null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            BrowserSyncDataType.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): BrowserSyncAckResult {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var outboxId: String? = null
        var dataType: BrowserSyncDataType? = null
        var entityGuid: String? = null
        var serverId: String? = null
        var version: Long? = null
        var modificationTimeMillis: Long? = null
        var clientTagHash: String? = null
        // These starting values are what the result gets for any element the input leaves out;
        // both booleans start as false here.
        var deleted = false
        var success = false
        var error: String? = null
        // Bit i is set once element i has been read.
        var seenMask = 0
        // A true return means the format promises every element in declaration order with none
        // skipped, so each element is read by fixed index with no index lookup. All ten bits are
        // then set, since 2^10 - 1 = 1023.
        if (composite.decodeSequentially()) {
            outboxId = composite.decodeStringElement(descriptor, 0)
            dataType = composite.decodeNullableSerializableElement(descriptor, 1, BrowserSyncDataType.serializer(), null)
            entityGuid = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            serverId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            version = composite.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), null)
            modificationTimeMillis = composite.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), null)
            clientTagHash = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
            deleted = composite.decodeBooleanElement(descriptor, 7)
            success = composite.decodeBooleanElement(descriptor, 8)
            error = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
            seenMask = 1023
        } else {
            var decoding = true
            while (decoding) {
                // The decoder returns the index of the next element present in the input, in any
                // order, or -1 when the structure has no more elements.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        outboxId = composite.decodeStringElement(descriptor, 0)
                        // Each branch ORs in bit 1 shl index. For example, input holding only
                        // outboxId and success ends with mask 1 or 256 = 257.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // The current value is passed as the previous value, so a key that appears
                        // twice is decoded with the earlier result available to the serializer
                        // instead of null.
                        dataType = composite.decodeNullableSerializableElement(descriptor, 1, BrowserSyncDataType.serializer(), dataType)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        entityGuid = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), entityGuid)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        serverId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), serverId)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        version = composite.decodeNullableSerializableElement(descriptor, 4, Long.serializer(), version)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        modificationTimeMillis = composite.decodeNullableSerializableElement(descriptor, 5, Long.serializer(), modificationTimeMillis)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        clientTagHash = composite.decodeNullableSerializableElement(descriptor, 6, String.serializer(), clientTagHash)
                        seenMask = seenMask or 64
                    }
                    7 -> {
                        deleted = composite.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 128
                    }
                    8 -> {
                        success = composite.decodeBooleanElement(descriptor, 8)
                        seenMask = seenMask or 256
                    }
                    9 -> {
                        error = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer(), error)
                        seenMask = seenMask or 512
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow every beginStructure so the decoder can finish this object and
        // check or consume what remains of it.
        composite.endStructure(descriptor)
        return BrowserSyncAckResult(seenMask, outboxId, dataType, entityGuid, serverId, version, modificationTimeMillis, clientTagHash, deleted, success, error)
    }

    override fun serialize(encoder: Encoder, value: BrowserSyncAckResult) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.outboxId)
        // shouldEncodeElementDefault is true when the format is configured to write default
        // values. Otherwise a null dataType is left out: a result with only outboxId set writes
        // just that key and success, if success is false.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.dataType != null) {
            output.encodeNullableSerializableElement(descriptor, 1, BrowserSyncDataType.serializer(), value.dataType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.entityGuid != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.entityGuid)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.serverId != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.serverId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.version != null) {
            output.encodeNullableSerializableElement(descriptor, 4, Long.serializer(), value.version)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.modificationTimeMillis != null) {
            output.encodeNullableSerializableElement(descriptor, 5, Long.serializer(), value.modificationTimeMillis)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.clientTagHash != null) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.clientTagHash)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.deleted) {
            output.encodeBooleanElement(descriptor, 7, value.deleted)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || !value.success) {
            output.encodeBooleanElement(descriptor, 8, value.success)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.error != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.error)
        }
        // Closes the structure opened by beginStructure, after every element that was chosen for
        // writing.
        output.endStructure(descriptor)
    }
}
