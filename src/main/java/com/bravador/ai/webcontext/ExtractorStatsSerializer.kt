package com.bravador.ai.webcontext

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Every field is optional (flag true), so any subset of the five counts may be absent in the input
 * and is read as 0.
 */
@OptIn(InternalSerializationApi::class)
object ExtractorStatsSerializer : GeneratedSerializer<ExtractorStats> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.webcontext.ExtractorStats", this, 5).apply {
            addElement("textNodeCount", true)
            addElement("linkCount", true)
            addElement("imageCount", true)
            addElement("skippedHiddenNodeCount", true)
            addElement("elapsedMillis", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer())

    /**
     * Fields absent from the input keep their initial 0.
     */
    override fun deserialize(decoder: Decoder): ExtractorStats = decoder.beginStructure(descriptor).run {
        var textNodeCount = 0
        var linkCount = 0
        var imageCount = 0
        var skippedHiddenNodeCount = 0
        var elapsedMillis = 0
        // Sequential mode expects all five ints in descriptor order, so element indexes here must
        // match the addElement order above.
        if (decodeSequentially()) {
            textNodeCount = decodeIntElement(descriptor, 0)
            linkCount = decodeIntElement(descriptor, 1)
            imageCount = decodeIntElement(descriptor, 2)
            skippedHiddenNodeCount = decodeIntElement(descriptor, 3)
            elapsedMillis = decodeIntElement(descriptor, 4)
        } else {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> textNodeCount = decodeIntElement(descriptor, 0)
                    1 -> linkCount = decodeIntElement(descriptor, 1)
                    2 -> imageCount = decodeIntElement(descriptor, 2)
                    3 -> skippedHiddenNodeCount = decodeIntElement(descriptor, 3)
                    4 -> elapsedMillis = decodeIntElement(descriptor, 4)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        endStructure(descriptor)
        ExtractorStats(
            textNodeCount = textNodeCount,
            linkCount = linkCount,
            imageCount = imageCount,
            skippedHiddenNodeCount = skippedHiddenNodeCount,
            elapsedMillis = elapsedMillis
        )
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    /**
     * Zero counts are left out unless the format asks for defaults, so an all-zero stats object
     * can encode as an empty structure.
     */
    override fun serialize(encoder: Encoder, value: ExtractorStats) = encoder.beginStructure(descriptor).run {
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
