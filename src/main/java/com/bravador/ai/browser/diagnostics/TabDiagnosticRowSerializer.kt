/*
 * Reads and writes TabDiagnosticRow with kotlinx.serialization. local is a required element, and
 * node and session are optional nullable strings. Decoding records each element it sees as bit 1,
 * 2 or 4 of a mask but checks only bit 1, so an absent node or session stays null. Encoding always
 * writes local. It writes node or session only when the value is non-null or the format asks for
 * defaults to be encoded.
 */
package com.bravador.ai.browser.diagnostics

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
object TabDiagnosticRowSerializer : GeneratedSerializer<TabDiagnosticRow> {
    /**
     * The true flags mark node and session as optional, which lets decoders accept input that
     * omits them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.browser.diagnostics.TabDiagnosticRow", this, 3).apply { addElement("local", false); addElement("node", true); addElement("session", true) }
    /**
     * The nullable wrappers for indices 1 and 2 match the String? types of node and session.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable, String.serializer().nullable)
    override fun deserialize(decoder: Decoder): TabDiagnosticRow {
        val input = decoder.beginStructure(descriptor)
        var local: String? = null
        var node: String? = null
        var session: String? = null
        var mask = 0
        // In sequential mode all three elements are read in order, so the mask ends at 7.
        if (input.decodeSequentially()) {
            local = input.decodeStringElement(descriptor, 0)
            mask = 1
            node = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            mask = mask or 2
            session = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            mask = mask or 4
        } else {
            var active = true
            while (active) {
                // In this loop elements may come in any order. -1 stops decoding and an unexpected
                // index throws UnknownFieldException.
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1 -> active = false
                    0 -> {
                        local = input.decodeStringElement(descriptor, 0)
                        mask = mask or 1
                    }
                    1 -> {
                        // The earlier node value is passed in so that a repeated key can build on
                        // what was already decoded.
                        node = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), node)
                        mask = mask or 2
                    }
                    2 -> {
                        session = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), session)
                        mask = mask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // Only "local" is required.
        if ((mask and 1) != 1) throwMissingFieldException(mask, 1, descriptor)
        // The cast holds, because bit 1 is set only right after local is assigned a non-null
        // string.
        return TabDiagnosticRow(local as String, node, session)
    }
    override fun serialize(encoder: Encoder, value: TabDiagnosticRow) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.local)
        // A null node is left out unless shouldEncodeElementDefault says otherwise. A format that
        // doesn't encode defaults therefore writes no node key, while a non-null node is always
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.node != null) output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.node)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.session != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.session)
        output.endStructure(descriptor)
    }
    /**
     * The row has no type parameters, so there are no parameter serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
