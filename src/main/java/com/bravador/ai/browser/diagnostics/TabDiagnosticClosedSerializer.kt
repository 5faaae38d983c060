/*
 * Reads and writes TabDiagnosticClosed by hand through kotlinx.serialization, using element
 * indices 0 to 3 in constructor order. Reading tracks each decoded element in a bit mask, requires
 * the first three bits once the structure ends, and leaves persistedRemoval false when it is
 * absent. Writing drops persistedRemoval when it is false unless the format asks for defaults, so
 * such values read back the same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object TabDiagnosticClosedSerializer : GeneratedSerializer<TabDiagnosticClosed> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.browser.diagnostics.TabDiagnosticClosed",
        this,
        4
    ).apply {
        // Indices follow this order, and only persistedRemoval may be missing from input.
        addElement("row", isOptional = false)
        addElement("wallTime", isOptional = false)
        addElement("operation", isOptional = false)
        addElement("persistedRemoval", isOptional = true)
    }

    /**
     * Serializers listed in the same index order as the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        TabDiagnosticRowSerializer,
        LongSerializer,
        StringSerializer,
        BooleanSerializer
    )

    override fun deserialize(decoder: Decoder): TabDiagnosticClosed {
        // Bit i of seen marks element i as read; row and operation start null and are caught by
        // the mask check if they are never read.
        var seen = 0
        var row: TabDiagnosticRow? = null
        var wallTime = 0L
        var operation: String? = null
        var persistedRemoval = false
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            row = input.decodeSerializableElement(descriptor, 0, TabDiagnosticRowSerializer, null) as? TabDiagnosticRow
            wallTime = input.decodeLongElement(descriptor, 1)
            operation = input.decodeStringElement(descriptor, 2)
            persistedRemoval = input.decodeBooleanElement(descriptor, 3)
            // 15 is binary 1111, all four bits, since sequential mode reads every element in
            // order.
            seen = 15
        } else {
            // Otherwise elements arrive by index in any order until DECODE_DONE, and any index
            // other than 0 to 3 raises UnknownFieldException.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        // Passing the current row as the previous value lets a repeated row
                        // element build on the one already read.
                        row = input.decodeSerializableElement(
                            descriptor,
                            0,
                            TabDiagnosticRowSerializer,
                            row
                        ) as? TabDiagnosticRow
                        seen = seen or 1
                    }
                    1 -> {
                        wallTime = input.decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        operation = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        persistedRemoval = input.decodeBooleanElement(descriptor, 3)
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // row, wallTime and operation are required
        if (seen and 7 != 7) {
            // For example, input with row and operation but no wallTime gives seen 5, and 5 and 7
            // is 5, so this throws and names wallTime; the persistedRemoval bit (8) never affects
            // the check.
            throwMissingFieldException(seen, 7, descriptor)
        }
        // The non-null assertions rely on the mask check above.
        return TabDiagnosticClosed(row!!, wallTime, operation!!, persistedRemoval)
    }

    override fun serialize(encoder: Encoder, value: TabDiagnosticClosed) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, TabDiagnosticRowSerializer, value.row)
        output.encodeLongElement(descriptor, 1, value.wallTime)
        output.encodeStringElement(descriptor, 2, value.operation)
        // A false flag is omitted unless defaults are encoded, and an absent flag reads back as
        // false.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.persistedRemoval) {
            output.encodeBooleanElement(descriptor, 3, value.persistedRemoval)
        }
        output.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so this returns an empty array.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
