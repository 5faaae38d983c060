/*
 * Converts BrowserSyncedSessionsSnapshot to and from a four-element structure in which version and
 * sessions are optional and profileId and savedAtMillis are required. Decoding collects a four-bit
 * mask of the elements read and hands it with the values to the constructor. The sessions list
 * uses the list serializer from BrowserSyncedSessionsSnapshot.childSerializers, which handles each
 * BrowserSyncedSession in turn. Encoding writes version only when it is not 1 and sessions only
 * when the list is non-empty, unless the format asks for defaults.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BrowserSyncedSessionsSnapshotSerializer : GeneratedSerializer<BrowserSyncedSessionsSnapshot> {
    /**
     * These calls fix indices 0 to 3 used by both decode paths and by serialize. profileId and
     * savedAtMillis are flagged required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserSyncedSessionsSnapshot",
            this,
            4,
        ).also { serialDescriptor ->
            serialDescriptor.addElement("version", true)
            serialDescriptor.addElement("profileId", false)
            serialDescriptor.addElement("savedAtMillis", false)
            serialDescriptor.addElement("sessions", true)
        }

    /**
     * One serializer per element in index order. The sessions list serializer is shared with the
     * decode and encode paths through BrowserSyncedSessionsSnapshot.childSerializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = BrowserSyncedSessionsSnapshot.childSerializers
        return arrayOf(
            Int.serializer(), String.serializer(), Long.serializer(), childSerializers[3].value,
        )
    }

    /**
     * BrowserSyncedSessionsSnapshot has no type parameters, so this array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): BrowserSyncedSessionsSnapshot {
        val beginStructure = decoder.beginStructure(descriptor)
        val childSerializers = BrowserSyncedSessionsSnapshot.childSerializers
        var index: Int
        // One bit per element index that was read
        var bits: Int = 0
        // Placeholder values, kept for any element whose bit stays clear when the constructor is
        // called.
        var version: Int = 0
        var profileId: String? = null
        var savedAtMillis: Long = 0
        var sessions: List<BrowserSyncedSession>? = null
        // Sequential path: all four elements are read in declaration order, so the mask is 15,
        // which is 0b1111.
        if (beginStructure.decodeSequentially()) {
            version = beginStructure.decodeIntElement(descriptor, 0)
            profileId = beginStructure.decodeStringElement(descriptor, 1)
            savedAtMillis = beginStructure.decodeLongElement(descriptor, 2)
            sessions = beginStructure.decodeSerializableElement(
                descriptor,
                3,
                childSerializers[3].value as DeserializationStrategy<List<BrowserSyncedSession>>,
                null
            )
            bits = 15
        } else {
            var done = false
            while (!done) {
                // Keyed path: each index read sets its bit. For example, input with profileId and
                // savedAtMillis only gives 0x2 | 0x4 = 0x6. -1 ends the loop, and indices above 3
                // throw UnknownFieldException.
                index = beginStructure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        version = beginStructure.decodeIntElement(descriptor, 0)
                        bits = bits or 0x1
                    }
                    1 -> {
                        profileId = beginStructure.decodeStringElement(descriptor, 1)
                        bits = bits or 0x2
                    }
                    2 -> {
                        savedAtMillis = beginStructure.decodeLongElement(descriptor, 2)
                        bits = bits or 0x4
                    }
                    3 -> {
                        // The sessions read so far are passed as the previous value to the list
                        // serializer when the element appears again.
                        sessions = beginStructure.decodeSerializableElement(
                            descriptor,
                            3,
                            childSerializers[3].value as DeserializationStrategy<List<BrowserSyncedSession>>,
                            sessions
                        )
                        bits = bits or 0x8
                    }
                    -1 -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Ends the structure once every element has been consumed, before building the result.
        beginStructure.endStructure(descriptor)
        return BrowserSyncedSessionsSnapshot(
            mask0 = bits,
            version = version,
            profileId = profileId,
            savedAtMillis = savedAtMillis,
            sessions = sessions,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: BrowserSyncedSessionsSnapshot) {
        val _version = value.version
        val beginStructure = encoder.beginStructure(descriptor)
        val childSerializers = BrowserSyncedSessionsSnapshot.childSerializers
        // version is written when defaults are requested or when it differs from 1. A snapshot at
        // version 2 writes it; one at version 1 does not.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || _version != 1) {
            beginStructure.encodeIntElement(descriptor, 0, _version)
        }
        val _profileId = value.profileId
        val _sessions = value.sessions
        // profileId and savedAtMillis are required and are always written, in index order between
        // version and sessions.
        beginStructure.encodeStringElement(descriptor, 1, _profileId)
        beginStructure.encodeLongElement(descriptor, 2, value.savedAtMillis)
        // Any empty list equals emptyList(), so a snapshot with no sessions omits the element
        // unless defaults are requested.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) || _sessions != emptyList<Any>()) {
            beginStructure.encodeSerializableElement(
                descriptor,
                3,
                childSerializers[3].value as SerializationStrategy<List<BrowserSyncedSession>>,
                _sessions
            )
        }
        beginStructure.endStructure(descriptor)
    }
}
