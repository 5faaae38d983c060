/*
 * Converts BrowserPreferences to and from any kotlinx.serialization format by reading and writing
 * its six fields by index. The descriptor fixes each field's name and index (0–5), and
 * deserialize, serialize and childSerializers all rely on that same order. Decoding records which
 * fields were present in a bitmask and fills in defaults for the rest: version 1, all flags true
 * and an empty extra map. Encoding skips any field that equals its default unless the format asks
 * for defaults to be written.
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
object BrowserPreferencesSerializer :
    GeneratedSerializer<BrowserPreferences> {
    /**
     * Element order here defines indices 0–5 used by every decode and encode call below;
     * reordering these entries without changing those indices would misroute values.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserPreferences",
            this,
            6,
        ).apply {
            // Passing true marks each element optional, so input may omit the key and deserialize
            // then substitutes that field's default.
            addElement("version", true)
            addElement("syncEnabled", true)
            addElement("historyEnabled", true)
            addElement("bookmarkSyncEnabled", true)
            addElement("openTabsSyncEnabled", true)
            addElement("extra", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Must list serializers in descriptor index order; extra's map serializer is taken from
     * BrowserPreferences so decoding and encoding use the same one.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            BrowserPreferences.childSerializers[5].value,
        )

    override fun deserialize(decoder: Decoder): BrowserPreferences {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        var i = 0
        // Bitmask of decoded fields where bit n is set once element n is read; for example, input
        // holding only version and extra ends with 1 or 32 = 33.
        var seen = 0
        var version: Int = 0
        var syncEnabled: Boolean = false
        var historyEnabled: Boolean = false
        var bookmarkSyncEnabled: Boolean = false
        var openTabsSyncEnabled: Boolean = false
        var extra: Map<String, String>? = null
        // Unchecked cast; both decoding branches below reuse this serializer for extra.
        val extraSerializer = BrowserPreferences.childSerializers[5].value as DeserializationStrategy<Map<String, String>>
        // When the format reports sequential decoding, all six elements are read strictly in index
        // order without asking for indices.
        if (input.decodeSequentially()) {
            version = input.decodeIntElement(descriptor, 0)
            syncEnabled = input.decodeBooleanElement(descriptor, 1)
            historyEnabled = input.decodeBooleanElement(descriptor, 2)
            bookmarkSyncEnabled = input.decodeBooleanElement(descriptor, 3)
            openTabsSyncEnabled = input.decodeBooleanElement(descriptor, 4)
            extra = input.decodeSerializableElement(descriptor, 5, extraSerializer, null)
            // 63 sets all six bits, so no field is replaced by a default afterwards.
            seen = 63
        } else {
            // Reads elements in whatever order the input supplies until decodeElementIndex returns
            // -1; any index outside 0–5 throws UnknownFieldException.
            while (i != -1) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> i = -1
                    0 -> {
                        version = input.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        syncEnabled = input.decodeBooleanElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        historyEnabled = input.decodeBooleanElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        bookmarkSyncEnabled = input.decodeBooleanElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        openTabsSyncEnabled = input.decodeBooleanElement(descriptor, 4)
                        seen = seen or 16
                    }
                    5 -> {
                        // Passes the earlier extra value as the old value, so a repeated extra key
                        // is decoded with the previously read map supplied.
                        extra = input.decodeSerializableElement(descriptor, 5, extraSerializer, extra)
                        seen = seen or 32
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Element reads must all finish before endStructure, and defaults are chosen only after
        // it, from the seen bits.
        input.endStructure(descriptor)
        // Fields missing from the input keep their default values.
        return BrowserPreferences(
            version = if (seen and 0x00000001 == 0) 1 else version,
            syncEnabled = if (seen and 0x00000002 == 0) true else syncEnabled,
            historyEnabled = if (seen and 0x00000004 == 0) true else historyEnabled,
            bookmarkSyncEnabled = if (seen and 0x00000008 == 0) true else bookmarkSyncEnabled,
            openTabsSyncEnabled = if (seen and 0x00000010 == 0) true else openTabsSyncEnabled,
            extra = if (seen and 0x00000020 == 0) emptyMap() else extra!!,
        )
    }

    override fun serialize(
        encoder: Encoder,
        `value`: BrowserPreferences,
    ) {
        val compositeOutput = encoder.beginStructure(descriptor)
        val extraSerializer = BrowserPreferences.childSerializers[5].value as SerializationStrategy<Map<String, Any?>>
        // Each field is written if the format asks for defaults or the value differs from the
        // default that deserialize restores; for example, version 1 with defaults off is omitted
        // and read back as 1.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 0) || value.version != 1) {
            compositeOutput.encodeIntElement(descriptor, 0, value.version)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 1) || value.syncEnabled != true) {
            compositeOutput.encodeBooleanElement(descriptor, 1, value.syncEnabled)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 2) || value.historyEnabled != true) {
            compositeOutput.encodeBooleanElement(descriptor, 2, value.historyEnabled)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 3) || value.bookmarkSyncEnabled != true) {
            compositeOutput.encodeBooleanElement(descriptor, 3, value.bookmarkSyncEnabled)
        }
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 4) || value.openTabsSyncEnabled != true) {
            compositeOutput.encodeBooleanElement(descriptor, 4, value.openTabsSyncEnabled)
        }
        // extra is compared by content, so any non-empty map is written while an empty one is left
        // out unless defaults are requested.
        if (compositeOutput.shouldEncodeElementDefault(descriptor, 5) || value.extra != emptyMap<String, Any?>()) {
            compositeOutput.encodeSerializableElement(descriptor, 5, extraSerializer, value.extra)
        }
        // Closes the object after all six optional writes; omitted fields leave no trace in the
        // output.
        compositeOutput.endStructure(descriptor)
    }
}
