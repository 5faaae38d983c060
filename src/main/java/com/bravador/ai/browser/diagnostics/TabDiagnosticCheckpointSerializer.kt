/*
 * Reads and writes TabDiagnosticCheckpoint by hand through kotlinx.serialization, with element
 * indices 0 to 9 matching the constructor's parameter order. The descriptor names the ten elements
 * and marks which may be absent, and childSerializers and the read and write paths all use the
 * same indices. On read, each decoded element sets its bit in a mask, the four required bits are
 * checked once the structure ends, and absent optional elements fall back to 1, null or 0. On
 * write, optional elements holding those same fallbacks are left out unless the format asks for
 * defaults, so such a value reads back unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object TabDiagnosticCheckpointSerializer : GeneratedSerializer<TabDiagnosticCheckpoint> {
    /**
     * The serial name is the class's full name, and the element count of 10 must match the
     * addElement calls below and the length of childSerializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bravador.ai.browser.diagnostics.TabDiagnosticCheckpoint",
        this,
        10
    ).apply {
        // The order of these calls fixes each index, so reordering them would shift every index
        // used in childSerializers, deserialize and serialize.
        addElement("schema", isOptional = true)
        addElement("createdAt", isOptional = false)
        addElement("process", isOptional = false)
        addElement("records", isOptional = false)
        addElement("closed", isOptional = false)
        // Elements marked optional may be missing from the input without an error, which leaves
        // createdAt, process, records and closed as the only required ones.
        addElement("lastUi", isOptional = true)
        addElement("lastDisk", isOptional = true)
        addElement("dropped", isOptional = true)
        addElement("cacheNamespace", isOptional = true)
        addElement("identityGeneration", isOptional = true)
    }

    /**
     * Serializers in descriptor index order; slots 3 and 4 come from the companion's lazy array,
     * whose other slots are null, so the forced non-null access is limited to those two indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,
        LongSerializer,
        StringSerializer,
        TabDiagnosticCheckpoint.lazyChildSerializers[3]!!.value,
        TabDiagnosticCheckpoint.lazyChildSerializers[4]!!.value,
        TabDiagnosticSnapshotSerializer.nullable,
        TabDiagnosticSnapshotSerializer.nullable,
        LongSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable
    )

    override fun deserialize(decoder: Decoder): TabDiagnosticCheckpoint {
        // Bit i of seen records that element i was read, for example bit 3 (value 8) for records.
        var seen = 0
        // Starting values are what an absent element yields: schema 1, dropped 0 and null for the
        // rest; nulls left in required slots are caught by the mask check.
        var schema = 1
        var createdAt = 0L
        var process: String? = null
        var records: List<TabDiagnosticRecord>? = null
        var closed: List<TabDiagnosticClosed>? = null
        var lastUi: TabDiagnosticSnapshot? = null
        var lastDisk: TabDiagnosticSnapshot? = null
        var dropped = 0L
        var cacheNamespace: String? = null
        var identityGeneration: String? = null
        val input = decoder.beginStructure(descriptor)
        // In sequential mode all ten elements are read in index order with no index lookup, so
        // every element counts as present.
        if (input.decodeSequentially()) {
            schema = input.decodeIntElement(descriptor, 0)
            createdAt = input.decodeLongElement(descriptor, 1)
            process = input.decodeStringElement(descriptor, 2)
            // A null previous value means the list is built from scratch.
            records = input.decodeSerializableElement(
                descriptor,
                3,
                TabDiagnosticCheckpoint.lazyChildSerializers[3]!!.value,
                null
            ) as? List<TabDiagnosticRecord>
            closed = input.decodeSerializableElement(
                descriptor,
                4,
                TabDiagnosticCheckpoint.lazyChildSerializers[4]!!.value,
                null
            ) as? List<TabDiagnosticClosed>
            lastUi = input.decodeNullableSerializableElement(
                descriptor,
                5,
                TabDiagnosticSnapshotSerializer,
                null
            ) as? TabDiagnosticSnapshot
            lastDisk = input.decodeNullableSerializableElement(
                descriptor,
                6,
                TabDiagnosticSnapshotSerializer,
                null
            ) as? TabDiagnosticSnapshot
            dropped = input.decodeLongElement(descriptor, 7)
            cacheNamespace = input.decodeNullableSerializableElement(
                descriptor,
                8,
                StringSerializer,
                null
            ) as? String
            identityGeneration = input.decodeNullableSerializableElement(
                descriptor,
                9,
                StringSerializer,
                null
            ) as? String
            // 1023 is binary 1111111111, all ten element bits set, so the required-field check
            // passes.
            seen = 1023
        } else {
            // Otherwise the decoder supplies indices in any order until DECODE_DONE, and an index
            // outside 0 to 9 raises UnknownFieldException.
            while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        schema = input.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        createdAt = input.decodeLongElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        process = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        // The current records value is passed as the previous value, so a repeated
                        // element can build on what was already read rather than starting over.
                        records = input.decodeSerializableElement(
                            descriptor,
                            3,
                            TabDiagnosticCheckpoint.lazyChildSerializers[3]!!.value,
                            records
                        ) as? List<TabDiagnosticRecord>
                        seen = seen or 8
                    }
                    4 -> {
                        closed = input.decodeSerializableElement(
                            descriptor,
                            4,
                            TabDiagnosticCheckpoint.lazyChildSerializers[4]!!.value,
                            closed
                        ) as? List<TabDiagnosticClosed>
                        seen = seen or 16
                    }
                    5 -> {
                        lastUi = input.decodeNullableSerializableElement(
                            descriptor,
                            5,
                            TabDiagnosticSnapshotSerializer,
                            lastUi
                        ) as? TabDiagnosticSnapshot
                        seen = seen or 32
                    }
                    6 -> {
                        lastDisk = input.decodeNullableSerializableElement(
                            descriptor,
                            6,
                            TabDiagnosticSnapshotSerializer,
                            lastDisk
                        ) as? TabDiagnosticSnapshot
                        seen = seen or 64
                    }
                    7 -> {
                        // Each branch ORs in its own bit, so a scalar element seen twice keeps its
                        // last value and leaves the mask unchanged.
                        dropped = input.decodeLongElement(descriptor, 7)
                        seen = seen or 128
                    }
                    8 -> {
                        cacheNamespace = input.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            StringSerializer,
                            cacheNamespace
                        ) as? String
                        seen = seen or 256
                    }
                    9 -> {
                        identityGeneration = input.decodeNullableSerializableElement(
                            descriptor,
                            9,
                            StringSerializer,
                            identityGeneration
                        ) as? String
                        seen = seen or 512
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the required-field check below, which then names the
        // missing fields from the mask.
        input.endStructure(descriptor)
        // createdAt, process, records and closed are required
        if (seen and 0x1e != 30) {
            // For example, input with only createdAt and process gives seen 6, and 6 and 30 is 6,
            // not 30, so this throws and names records and closed as missing.
            throwMissingFieldException(seen, 30, descriptor)
        }
        // The non-null assertions rely on the mask check above; schema becomes 1 whenever its bit
        // is clear.
        return TabDiagnosticCheckpoint(
            if (seen and 1 == 0) 1 else schema,
            createdAt,
            process!!,
            records!!,
            closed!!,
            lastUi,
            lastDisk,
            dropped,
            cacheNamespace,
            identityGeneration
        )
    }

    /**
     * Writes elements in index order, always emitting the four required ones and each optional one
     * only when it differs from its read-side fallback or shouldEncodeElementDefault returns true.
     */
    override fun serialize(encoder: Encoder, value: TabDiagnosticCheckpoint) {
        val output = encoder.beginStructure(descriptor)
        // A checkpoint with schema 1 omits this element unless defaults are encoded, and reading
        // then restores 1.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.schema != 1) {
            output.encodeIntElement(descriptor, 0, value.schema)
        }
        output.encodeLongElement(descriptor, 1, value.createdAt)
        output.encodeStringElement(descriptor, 2, value.process)
        output.encodeSerializableElement(
            descriptor,
            3,
            TabDiagnosticCheckpoint.lazyChildSerializers[3]!!.value as SerializationStrategy<List<TabDiagnosticRecord>>,
            value.records
        )
        output.encodeSerializableElement(
            descriptor,
            4,
            TabDiagnosticCheckpoint.lazyChildSerializers[4]!!.value as SerializationStrategy<List<TabDiagnosticClosed>>,
            value.closed
        )
        // With defaults encoded, a null snapshot is written as an explicit null; otherwise it is
        // left out, and both cases read back as null.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.lastUi != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                TabDiagnosticSnapshotSerializer,
                value.lastUi
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.lastDisk != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                6,
                TabDiagnosticSnapshotSerializer,
                value.lastDisk
            )
        }
        // A dropped count of 0 is omitted by default, matching the 0 that deserialize assigns when
        // the element is absent.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.dropped != 0L) {
            output.encodeLongElement(descriptor, 7, value.dropped)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.cacheNamespace != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                8,
                StringSerializer,
                value.cacheNamespace
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.identityGeneration != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                9,
                StringSerializer,
                value.identityGeneration
            )
        }
        output.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so there are no parameter serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
