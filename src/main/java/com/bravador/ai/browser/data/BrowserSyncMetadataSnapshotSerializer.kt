/*
 * Converts BrowserSyncMetadataSnapshot to and from any kotlinx.serialization format through a
 * seven-element descriptor in which only profileId and cacheGuid are required. When the decoder
 * allows sequential decoding, deserialization reads all seven elements in order. Otherwise it
 * loops over element indices and records each one seen as a bit in a mask, which goes to the
 * snapshot constructor along with the values. Serialization always writes the two required strings
 * and writes the other elements only when they differ from their defaults or the format asks for
 * defaults. Both list elements use serializers taken from
 * BrowserSyncMetadataSnapshot.childSerializers.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object BrowserSyncMetadataSnapshotSerializer : GeneratedSerializer<BrowserSyncMetadataSnapshot> {
    /**
     * The second addElement argument marks an element as optional, and indices 0 to 6 here must
     * match the indices used by childSerializers, deserialize and serialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserSyncMetadataSnapshot", this, 7).apply {
        addElement("version", true)
        addElement("profileId", false)
        addElement("cacheGuid", false)
        addElement("storeBirthday", true)
        addElement("progressMarkers", true)
        addElement("entities", true)
        addElement("lastSyncedAtMillis", true)
    }

    /**
     * Entries 4 and 5 come from the Lazy entries in BrowserSyncMetadataSnapshot.childSerializers,
     * so the same instances serve this array, deserialize and serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = BrowserSyncMetadataSnapshot.childSerializers
        return arrayOf(
            Int.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            lazySerializers[4].value,
            lazySerializers[5].value,
            Long.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): BrowserSyncMetadataSnapshot {
        val composite = decoder.beginStructure(descriptor)
        val lazySerializers = BrowserSyncMetadataSnapshot.childSerializers
        var seenMask: Int
        var version: Int
        var profileId: String?
        var cacheGuid: String?
        var storeBirthday: String?
        var progressMarkers: List<Any?>?
        var entities: List<Any?>?
        var lastSyncedAtMillis: Long?
        if (composite.decodeSequentially()) {
            // In sequential mode every element arrives in descriptor order, so each one is read
            // directly with no earlier value to merge into.
            version = composite.decodeIntElement(descriptor, 0)
            profileId = composite.decodeStringElement(descriptor, 1)
            cacheGuid = composite.decodeStringElement(descriptor, 2)
            storeBirthday = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            progressMarkers = composite.decodeSerializableElement(
                descriptor, 4, lazySerializers[4].value as KSerializer<List<Any?>>, null
            )
            entities = composite.decodeSerializableElement(
                descriptor, 5, lazySerializers[5].value as KSerializer<List<Any?>>, null
            )
            lastSyncedAtMillis = composite.decodeNullableSerializableElement(descriptor, 6, Long.serializer(), null)
            // 127 sets all seven bits (1 + 2 + 4 + 8 + 16 + 32 + 64), marking every element as
            // present.
            seenMask = 127
        } else {
            // Here elements may come in any order or be absent, so fields start unset and each
            // decoded index ORs its bit into seenMask.
            var reading = true
            version = 0
            lastSyncedAtMillis = null
            profileId = null
            cacheGuid = null
            storeBirthday = null
            progressMarkers = null
            seenMask = 0
            entities = null
            while (reading) {
                // For example, input holding only version and cacheGuid sets bits 1 and 4, which
                // gives seenMask 5.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        version = composite.decodeIntElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        profileId = composite.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        cacheGuid = composite.decodeStringElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        // Passing the value decoded so far as the previous value lets formats that
                        // support it merge a repeated key.
                        storeBirthday = composite.decodeNullableSerializableElement(
                            descriptor, 3, String.serializer(), storeBirthday
                        )
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        progressMarkers = composite.decodeSerializableElement(
                            descriptor, 4, lazySerializers[4].value as KSerializer<List<Any?>>, progressMarkers
                        )
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        entities = composite.decodeSerializableElement(
                            descriptor, 5, lazySerializers[5].value as KSerializer<List<Any?>>, entities
                        )
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        lastSyncedAtMillis = composite.decodeNullableSerializableElement(
                            descriptor, 6, Long.serializer(), lastSyncedAtMillis
                        )
                        seenMask = seenMask or 64
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure is called after the last element is read so the decoder can finish the
        // object.
        composite.endStructure(descriptor)
        // seenMask goes first, so the constructor receives which elements were present together
        // with their values.
        return BrowserSyncMetadataSnapshot(
            seenMask,
            version,
            profileId as String,
            cacheGuid as String,
            storeBirthday,
            progressMarkers as List<Any?>,
            entities as List<Any?>,
            lastSyncedAtMillis
        )
    }

    override fun serialize(encoder: Encoder, value: BrowserSyncMetadataSnapshot) {
        val composite = encoder.beginStructure(descriptor)
        val lazySerializers = BrowserSyncMetadataSnapshot.childSerializers
        // version is left out when it equals 7 unless the format encodes defaults; for example, 7
        // is skipped and 8 is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.version != 7) {
            composite.encodeIntElement(descriptor, 0, value.version)
        }
        // profileId and cacheGuid are non-optional, so they are written unconditionally.
        composite.encodeStringElement(descriptor, 1, value.profileId)
        composite.encodeStringElement(descriptor, 2, value.cacheGuid)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.storeBirthday != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.storeBirthday)
        }
        // The lists are compared by content against an empty list, so an empty progressMarkers or
        // entities is left out unless defaults are requested.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.progressMarkers != emptyList<Any?>()) {
            composite.encodeSerializableElement(descriptor, 4, lazySerializers[4].value as KSerializer<Any>, value.progressMarkers)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.entities != emptyList<Any?>()) {
            composite.encodeSerializableElement(descriptor, 5, lazySerializers[5].value as KSerializer<Any>, value.entities)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.lastSyncedAtMillis != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, Long.serializer(), value.lastSyncedAtMillis)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The snapshot type has no type parameters, so there are no argument serializers to return.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
