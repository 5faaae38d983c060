/*
 * Encodes and decodes the browser sync settings by hand as a structure of three optional booleans.
 * The descriptor fixes element indices 0, 1 and 2 for bookmarks, history and tabs, and both
 * directions address elements only through those indices. Decoding starts every flag at true and
 * overwrites only what the input carries, while encoding omits true flags, so the two sides
 * round-trip.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for the three sync toggles. Each toggle defaults to true and is only
 * written when it is off, unless the format asks for defaults.
 */
internal object HomeWebBrowserSyncSettingsSerializer : KSerializer<WebBrowserSyncSettings> {
    /**
     * Element order sets the indices used below; reordering or inserting an element would shift
     * stored values onto another flag.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.home.webbrowser.HomeWebBrowserSyncSettings") {
            element("bookmarksEnabled", Boolean.serializer().descriptor, isOptional = true)
            element("historyEnabled", Boolean.serializer().descriptor, isOptional = true)
            element("tabsEnabled", Boolean.serializer().descriptor, isOptional = true)
        }

    override fun deserialize(decoder: Decoder): WebBrowserSyncSettings {
        val structureDecoder = decoder.beginStructure(descriptor)
        // Elements missing from the input keep their default of true.
        var field0 = true
        var field1 = true
        var field2 = true
        // Only formats that supply every element in descriptor order offer sequential decoding, so
        // all three are read without any index lookup.
        if (structureDecoder.decodeSequentially()) {
            field0 = structureDecoder.decodeBooleanElement(descriptor, 0)
            field1 = structureDecoder.decodeBooleanElement(descriptor, 1)
            field2 = structureDecoder.decodeBooleanElement(descriptor, 2)
        } else {
            // index serves only as a loop flag: it starts nonzero and is set to 0 when
            // decodeElementIndex returns -1, which marks the end of the structure.
            var index = 1
            while (index != 0) {
                when (
                    val elementIndex = structureDecoder.decodeElementIndex(descriptor)
                ) {
                    -1 -> index = 0
                    // A key seen twice is simply reassigned, so its last occurrence wins.
                    0 -> {
                        field0 = structureDecoder.decodeBooleanElement(descriptor, 0)
                    }

                    1 -> {
                        field1 = structureDecoder.decodeBooleanElement(descriptor, 1)
                    }

                    2 -> {
                        field2 = structureDecoder.decodeBooleanElement(descriptor, 2)
                    }

                    else -> throw SerializationException("Unknown element index $elementIndex")
                }
            }
        }
        // Values are passed to the constructor by position, in descriptor order: bookmarks,
        // history, tabs.
        val newInstance = WebBrowserSyncSettings(field0, field1, field2)
        structureDecoder.endStructure(descriptor)
        return newInstance
    }

    override fun serialize(encoder: Encoder, value: WebBrowserSyncSettings) {
        val field2 = value.tabsEnabled
        val field1 = value.historyEnabled
        val field0 = value.bookmarksEnabled
        val structureEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // Example: with default encoding off, (true, false, true) writes only historyEnabled =
        // false, and decoding that fills the other two back to true.
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 0) || !field0) {
            structureEncoder.encodeBooleanElement(descriptor, 0, field0)
        }
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 1) || !field1) {
            structureEncoder.encodeBooleanElement(descriptor, 1, field1)
        }
        if (structureEncoder.shouldEncodeElementDefault(descriptor, 2) || !field2) {
            structureEncoder.encodeBooleanElement(descriptor, 2, field2)
        }
        structureEncoder.endStructure(descriptor)
    }
}
