/*
 * A hand-written kotlinx.serialization serializer for ExtractorStats, whose five Int counters are
 * all optional. Decoding starts every counter at 0 and fills in whichever fields appear, either in
 * declaration order or by key in any order. Encoding leaves out a counter that is 0 unless the
 * format asks for defaults, so a missing field and a 0 mean the same thing in both directions.
 */
package com.bravador.ai.webcontext

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ExtractorStatsSerializer : KSerializer<ExtractorStats> {
    /**
     * The order of the elements fixes indices 0 to 4, which deserialize and serialize both use;
     * reordering these lines changes which field each index reads and writes.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.webcontext.ExtractorStats") {
            element<Int>("textNodeCount", isOptional = true)
            element<Int>("linkCount", isOptional = true)
            element<Int>("imageCount", isOptional = true)
            element<Int>("skippedHiddenNodeCount", isOptional = true)
            element<Int>("elapsedMillis", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): ExtractorStats = decoder.beginStructure(descriptor).run {
        var textNodeCount = 0
        var linkCount = 0
        var imageCount = 0
        var skippedHiddenNodeCount = 0
        var elapsedMillis = 0
        // Only formats that deliver every element in declaration order allow sequential decoding,
        // so here each index is read once, with no key lookup.
        if (decodeSequentially()) {
            textNodeCount = decodeIntElement(descriptor, 0)
            linkCount = decodeIntElement(descriptor, 1)
            imageCount = decodeIntElement(descriptor, 2)
            skippedHiddenNodeCount = decodeIntElement(descriptor, 3)
            elapsedMillis = decodeIntElement(descriptor, 4)
        } else {
            // Keys may come in any order or be missing; a repeated key overwrites the earlier
            // value, and any index outside 0 to 4 is rejected.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> textNodeCount = decodeIntElement(descriptor, 0)
                    1 -> linkCount = decodeIntElement(descriptor, 1)
                    2 -> imageCount = decodeIntElement(descriptor, 2)
                    3 -> skippedHiddenNodeCount = decodeIntElement(descriptor, 3)
                    4 -> elapsedMillis = decodeIntElement(descriptor, 4)
                    else -> throw SerializationException("Unknown field index $index")
                }
            }
        }
        endStructure(descriptor)
        // 31: every field counts as present (absent ones were left at 0 above).
        ExtractorStats(31, textNodeCount, linkCount, imageCount, skippedHiddenNodeCount, elapsedMillis)
    }
    override fun serialize(encoder: Encoder, value: ExtractorStats) = encoder.beginStructure(descriptor).run {
        // A zero counter is skipped unless the encoder writes defaults; for example, linkCount 0
        // gives no linkCount key, and deserialize reads the missing key back as 0.
        if (shouldEncodeElementDefault(descriptor, 0) || value.textNodeCount != 0) {
            encodeIntElement(descriptor, 0, value.textNodeCount)
        }
        if (shouldEncodeElementDefault(descriptor, 1) || value.linkCount != 0) {
            encodeIntElement(descriptor, 1, value.linkCount)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.imageCount != 0) {
            encodeIntElement(descriptor, 2, value.imageCount)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.skippedHiddenNodeCount != 0) {
            encodeIntElement(descriptor, 3, value.skippedHiddenNodeCount)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.elapsedMillis != 0) {
            encodeIntElement(descriptor, 4, value.elapsedMillis)
        }
        endStructure(descriptor)
    }
}
