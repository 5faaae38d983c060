/*
 * Encodes and decodes BrowserSyncOutboxEntry by hand against a nine-element descriptor whose
 * indices follow the constructor order. childSerializers, deserialize and serialize all fetch the
 * serializers for dataType and operation from BrowserSyncOutboxEntry.LAZY_SERIALIZERS at indices 2
 * and 3, so those indices must stay aligned with the descriptor. deserialize either reads all nine
 * elements in order or loops over element indices, recording each one read in a bit mask. That
 * mask is checked for the five required fields before the entry is built. serialize always writes
 * the required elements and skips optional ones holding their default unless the format asks for
 * defaults.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object BrowserSyncOutboxEntrySerializer : GeneratedSerializer<BrowserSyncOutboxEntry> {
    /**
     * The true flags mark entityGuid, payloadJson, attemptCount and lastError as optional, which
     * are exactly the bits left out of the 0x4F required mask in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserSyncOutboxEntry",
            this,
            9,
        ).also { descriptor ->
            descriptor.addElement("id", false)
            descriptor.addElement("profileId", false)
            descriptor.addElement("dataType", false)
            descriptor.addElement("operation", false)
            descriptor.addElement("entityGuid", true)
            descriptor.addElement("payloadJson", true)
            descriptor.addElement("createdAtMillis", false)
            descriptor.addElement("attemptCount", true)
            descriptor.addElement("lastError", true)
        }

    /**
     * The array order must match the descriptor indices: element 7 is a plain Int, and elements 4,
     * 5 and 8 are nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = BrowserSyncOutboxEntry.LAZY_SERIALIZERS
        return arrayOf(
            String.serializer(),
            String.serializer(),
            lazySerializers[2].value,
            lazySerializers[3].value,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer(),
            Int.serializer(),
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): BrowserSyncOutboxEntry {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        val lazySerializers = BrowserSyncOutboxEntry.LAZY_SERIALIZERS
        var id: String? = null
        var profileId: String? = null
        var dataType: BrowserSyncDataType? = null
        var operation: BrowserSyncOperation? = null
        var entityGuid: String? = null
        var payloadJson: String? = null
        // createdAtMillis and attemptCount start at 0; for attemptCount that is the value kept
        // when the element is absent, while a missing createdAtMillis is rejected by the mask
        // check below.
        var createdAtMillis = 0L
        var attemptCount = 0
        var lastError: String? = null
        // Bit mask of the element indices that were read
        var seen: Int

        // When the format promises every element in descriptor order, all nine are read straight
        // through without index lookups.
        if (input.decodeSequentially()) {
            id = input.decodeStringElement(descriptor, 0)
            profileId = input.decodeStringElement(descriptor, 1)
            dataType = input.decodeSerializableElement(
                descriptor,
                2,
                lazySerializers[2].value,
                null,
            ) as BrowserSyncDataType
            operation = input.decodeSerializableElement(
                descriptor,
                3,
                lazySerializers[3].value,
                null,
            ) as BrowserSyncOperation
            entityGuid = input.decodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                null,
            )
            payloadJson = input.decodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                null,
            )
            createdAtMillis = input.decodeLongElement(descriptor, 6)
            attemptCount = input.decodeIntElement(descriptor, 7)
            lastError = input.decodeNullableSerializableElement(
                descriptor,
                8,
                String.serializer(),
                null,
            )
            // 511 is 0x1FF, all nine bits set, so the required-field check below always passes on
            // this path.
            seen = 511
        } else {
            seen = 0
            while (true) {
                // Elements may arrive in any order or be absent, and each branch sets its own bit;
                // for example, reading id then createdAtMillis leaves seen at 0x41. An index
                // outside 0 to 8 throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        id = input.decodeStringElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        profileId = input.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        // The current value is passed as previousValue, which the decoder may use
                        // when the same element appears more than once.
                        dataType = input.decodeSerializableElement(
                            descriptor,
                            2,
                            lazySerializers[2].value,
                            dataType,
                        ) as BrowserSyncDataType
                        seen = seen or 0x4
                    }
                    3 -> {
                        operation = input.decodeSerializableElement(
                            descriptor,
                            3,
                            lazySerializers[3].value,
                            operation,
                        ) as BrowserSyncOperation
                        seen = seen or 0x8
                    }
                    4 -> {
                        entityGuid = input.decodeNullableSerializableElement(
                            descriptor,
                            4,
                            String.serializer(),
                            entityGuid,
                        )
                        seen = seen or 0x10
                    }
                    5 -> {
                        payloadJson = input.decodeNullableSerializableElement(
                            descriptor,
                            5,
                            String.serializer(),
                            payloadJson,
                        )
                        seen = seen or 0x20
                    }
                    6 -> {
                        createdAtMillis = input.decodeLongElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        attemptCount = input.decodeIntElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        lastError = input.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            String.serializer(),
                            lastError,
                        )
                        seen = seen or 0x100
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs before the required check, so the whole object has been consumed when
        // a missing-field error is thrown.
        input.endStructure(descriptor)
        // id, profileId, dataType, operation and createdAtMillis are required
        if ((seen and 0x4F) != 0x4F) {
            // Example: if only id, profileId, dataType and operation were read, seen is 0x0F; 0x0F
            // and 0x4F gives 0x0F, not 0x4F, so createdAtMillis (bit 0x40) is reported as missing.
            throwMissingFieldException(seen, 0x4F, descriptor)
        }
        // The !! assertions hold because bits 0x1 to 0x8 in the required mask prove that these
        // four values were assigned on either path.
        return BrowserSyncOutboxEntry(
            id = id!!,
            profileId = profileId!!,
            dataType = dataType!!,
            operation = operation!!,
            entityGuid = entityGuid,
            payloadJson = payloadJson,
            createdAtMillis = createdAtMillis,
            attemptCount = attemptCount,
            lastError = lastError,
        )
    }

    /**
     * The lazy serializers are held without their element type, so each is cast before encoding.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: BrowserSyncOutboxEntry) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        val lazySerializers = BrowserSyncOutboxEntry.LAZY_SERIALIZERS
        // The required elements id, profileId, dataType, operation and createdAtMillis are written
        // unconditionally.
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.profileId)
        output.encodeSerializableElement(
            descriptor,
            2,
            lazySerializers[2].value as SerializationStrategy<BrowserSyncDataType>,
            value.dataType,
        )
        output.encodeSerializableElement(
            descriptor,
            3,
            lazySerializers[3].value as SerializationStrategy<BrowserSyncOperation>,
            value.operation,
        )
        // Optional nullable elements are skipped when null unless the format's
        // shouldEncodeElementDefault asks for defaults; an entry with a null entityGuid omits
        // element 4, and decoding then leaves it null.
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.entityGuid != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                value.entityGuid,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.payloadJson != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                value.payloadJson,
            )
        }
        output.encodeLongElement(descriptor, 6, value.createdAtMillis)
        // attemptCount is omitted when it is 0, its default, and decoding restores 0 from the
        // initial value.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.attemptCount != 0) {
            output.encodeIntElement(descriptor, 7, value.attemptCount)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.lastError != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                8,
                String.serializer(),
                value.lastError,
            )
        }
        output.endStructure(descriptor)
    }

    /**
     * BrowserSyncOutboxEntry has no type parameters, so there are no parameter serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
