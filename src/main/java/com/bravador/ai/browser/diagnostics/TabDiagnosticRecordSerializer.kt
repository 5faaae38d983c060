/*
 * Converts a tab diagnostic record to and from any kotlinx.serialization format by hand, using a
 * ten-element class descriptor whose element indices 0 to 9 both directions hard-code. When
 * encoding, the required fields are always written, while "parent", "snapshot" and "facts" are
 * written only when they hold a non-default value or the format asks for defaults. When decoding,
 * the code reads elements in whatever order the format yields them and records each index in a
 * bitmask. It then checks that mask against the required fields before building the record,
 * filling absent optional fields with null or an empty map.
 */
package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.UnknownFieldException

/** Serializer for [TabDiagnosticRecord]; "parent", "snapshot" and "facts" are optional. */
internal object TabDiagnosticRecordSerializer : KSerializer<TabDiagnosticRecord> {
    /**
     * Element order here fixes the indices used in serialize and deserialize, so inserting or
     * reordering an element shifts every hard-coded index and the required-field mask.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bravador.ai.browser.diagnostics.TabDiagnosticRecord",
    ) {
        element("seq", Long.serializer().descriptor)
        element("wallTime", Long.serializer().descriptor)
        element("elapsed", Long.serializer().descriptor)
        element("process", String.serializer().descriptor)
        element("operation", String.serializer().descriptor)
        // Declared optional and nullable so a missing key decodes to null instead of failing;
        // snapshot and facts follow the same pattern.
        element("parent", String.serializer().nullable.descriptor, isOptional = true)
        element("stage", String.serializer().descriptor)
        element("source", String.serializer().descriptor)
        element(
            name = "snapshot",
            descriptor = TabDiagnosticSnapshotSerializer.nullable.descriptor,
            isOptional = true,
        )
        element(
            name = "facts",
            descriptor = MapSerializer(String.serializer(), JsonElement.serializer()).descriptor,
            isOptional = true,
        )
    }

    /**
     * One map serializer, created on first use and shared by the encode and decode paths for
     * element 9.
     */
    private val factsSerializer: KSerializer<Map<String, JsonElement>> by lazy {
        MapSerializer(String.serializer(), JsonElement.serializer())
    }

    override fun serialize(encoder: Encoder, value: TabDiagnosticRecord) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, value.seq)
        output.encodeLongElement(descriptor, 1, value.wallTime)
        output.encodeLongElement(descriptor, 2, value.elapsed)
        output.encodeStringElement(descriptor, 3, value.process)
        output.encodeStringElement(descriptor, 4, value.operation)
        // Skips the key entirely when parent is null, unless the format is configured to encode
        // defaults, in which case an explicit null is written.
        if (
            output.shouldEncodeElementDefault(descriptor, 5) ||
            value.parent != null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer().nullable,
                value.parent,
            )
        }
        output.encodeStringElement(descriptor, 6, value.stage)
        output.encodeStringElement(descriptor, 7, value.source)
        if (
            output.shouldEncodeElementDefault(descriptor, 8) ||
            value.snapshot != null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                8,
                TabDiagnosticSnapshotSerializer.nullable,
                value.snapshot,
            )
        }
        // An empty facts map counts as the default and is omitted; deserialize turns an absent
        // facts key back into an empty map, so a round trip preserves the value either way.
        if (
            output.shouldEncodeElementDefault(descriptor, 9) ||
            value.facts != emptyMap<String, JsonElement>()
        ) {
            output.encodeSerializableElement(descriptor, 9, factsSerializer, value.facts)
        }
        output.endStructure(descriptor)
    }

    /**
     * Locals start as null or 0 and are overwritten as elements arrive; the seen bitmask, not
     * these initial values, decides whether a required field was actually present.
     */
    override fun deserialize(decoder: Decoder): TabDiagnosticRecord {
        val input = decoder.beginStructure(descriptor)
        var seq = 0L
        var wallTime = 0L
        var elapsed = 0L
        var process: String? = null
        var operation: String? = null
        var parent: String? = null
        var stage: String? = null
        var source: String? = null
        var snapshot: TabDiagnosticSnapshot? = null
        var facts: Map<String, JsonElement>? = null
        // Bit per element index that was read
        var seen = 0

        // Drives the standard decode loop: handle the current index, then ask the decoder for the
        // next one until it reports DECODE_DONE. A repeated key simply overwrites the earlier
        // value and sets the same bit again.
        fun decodeRemaining(startIndex: Int) {
            var index = startIndex
            var done = false
            while (!done) {
                when (index) {
                    // DECODE_DONE is a negative sentinel, so it can never collide with the element
                    // indices 0 to 9 below.
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        seq = input.decodeLongElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    1 -> {
                        wallTime = input.decodeLongElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    2 -> {
                        elapsed = input.decodeLongElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    3 -> {
                        process = input.decodeStringElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    4 -> {
                        operation = input.decodeStringElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    5 -> {
                        // The previously decoded value is passed back to the decoder, which lets
                        // formats that merge repeated elements do so.
                        parent = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            String.serializer().nullable,
                            parent,
                        )
                        seen = seen or (1 shl index)
                    }
                    6 -> {
                        stage = input.decodeStringElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    7 -> {
                        source = input.decodeStringElement(descriptor, index)
                        seen = seen or (1 shl index)
                    }
                    8 -> {
                        snapshot = input.decodeNullableSerializableElement(
                            descriptor,
                            index,
                            TabDiagnosticSnapshotSerializer.nullable,
                            snapshot,
                        )
                        seen = seen or (1 shl index)
                    }
                    9 -> {
                        facts = input.decodeSerializableElement(
                            descriptor,
                            index,
                            factsSerializer,
                            facts,
                        )
                        seen = seen or (1 shl index)
                    }
                    else -> throw UnknownFieldException(index)
                }
                // The next index is fetched only while not done, because asking again after
                // DECODE_DONE would read past the end of the structure.
                if (!done) index = input.decodeElementIndex(descriptor)
            }
        }

        // Formats that report sequential decoding guarantee every element appears once in
        // descriptor order, so all ten are read directly by index without the index loop.
        if (input.decodeSequentially()) {
            seq = input.decodeLongElement(descriptor, 0)
            wallTime = input.decodeLongElement(descriptor, 1)
            elapsed = input.decodeLongElement(descriptor, 2)
            process = input.decodeStringElement(descriptor, 3)
            operation = input.decodeStringElement(descriptor, 4)
            parent = input.decodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer().nullable,
                parent,
            )
            stage = input.decodeStringElement(descriptor, 6)
            source = input.decodeStringElement(descriptor, 7)
            snapshot = input.decodeNullableSerializableElement(
                descriptor,
                8,
                TabDiagnosticSnapshotSerializer.nullable,
                snapshot,
            )
            facts = input.decodeSerializableElement(descriptor, 9, factsSerializer, facts)
            // Marks all ten bits (0x3FF) as seen, since a sequential read has just consumed every
            // element and the required check below must pass.
            seen = 0x3FF
        } else {
            // The first index is fetched here and handed to the loop, which then fetches each
            // following one itself.
            decodeRemaining(input.decodeElementIndex(descriptor))
        }
        input.endStructure(descriptor)
        // seq, wallTime, elapsed, process, operation, stage and source are required
        val requiredMask = 0xDF
        // The required mask 0xDF sets bits 0 to 4, 6 and 7, leaving out parent (5), snapshot (8)
        // and facts (9). For example, input lacking "stage" and "source" leaves bits 6 and 7
        // clear, so the check fails.
        if (seen and requiredMask != requiredMask) {
            // Collects the names of required elements whose bit is clear, in index order; the
            // example above yields ["stage", "source"].
            val missing = (0 until descriptor.elementsCount)
                .filter { (requiredMask and (1 shl it)) != 0 && (seen and (1 shl it)) == 0 }
                .map { descriptor.getElementName(it) }
            // The exception carries every missing name at once rather than only the first one
            // found.
            throw MissingFieldException(missing, descriptor.serialName)
        }
        // The non-null casts cannot fail at this point, because the mask check has already proved
        // that each required string element was decoded.
        @Suppress("UNCHECKED_CAST")
        return TabDiagnosticRecord(
            seq = seq,
            wallTime = wallTime,
            elapsed = elapsed,
            process = process as String,
            operation = operation as String,
            parent = parent,
            stage = stage as String,
            source = source as String,
            snapshot = snapshot,
            facts = facts ?: emptyMap(),
        )
    }
}
