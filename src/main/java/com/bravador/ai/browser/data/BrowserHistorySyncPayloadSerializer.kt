/*
 * Encodes and decodes a HistoryRecord as a six-element structure: url, title, visitTimeMillis,
 * visitTimeWindowsEpochMicros, transition and referrerUrl, at indices 0 to 5. The descriptor,
 * childSerializers, serialize and deserialize all rely on that one index order, so adding or
 * moving an element means changing all four together. The Windows-epoch micros value is written
 * only when it differs from the value derived from visitTimeMillis, and deserialize rebuilds it
 * with the same formula when it is absent. referrerUrl is written only when non-null.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BrowserHistorySyncPayloadSerializer : GeneratedSerializer<HistoryRecord> {
    /**
     * The indices added here are the ones serialize and deserialize use, and isOptional marks the
     * two elements a decoder may find missing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserHistorySyncPayload", this, 6).apply {
            addElement("url", isOptional = false)
            addElement("title", isOptional = false)
            addElement("visitTimeMillis", isOptional = false)
            addElement("visitTimeWindowsEpochMicros", isOptional = true)
            addElement("transition", isOptional = false)
            addElement("referrerUrl", isOptional = true)
        }

    /**
     * Order must match the descriptor; the transition serializer is taken from
     * HistoryRecord.childSerializers at index 4 rather than built here.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        Long.serializer(),
        Long.serializer(),
        HistoryRecord.childSerializers[4].value,
        String.serializer().nullable,
    )

    override fun serialize(encoder: Encoder, value: HistoryRecord) {
        // The local id holds visitTimeMillis, and ms holds the Windows-epoch micros value.
        val id = value.visitTimeMillis
        val ms = value.visitTimeWindowsEpochMicros
        val url = value.url
        val title = value.title
        val referrerUrl = value.referrerUrl
        val visitTransition = value.transition
        encoder.beginStructure(descriptor).also { composite ->
            composite.encodeStringElement(descriptor, 0, url)
            composite.encodeStringElement(descriptor, 1, title)
            composite.encodeLongElement(descriptor, 2, id)
            // 11644473600000000 is the offset of the Windows epoch (1601-01-01) from the Unix epoch in microseconds.
            if (composite.shouldEncodeElementDefault(descriptor, 3) || ms != (id * 1000) + 11644473600000000L) {
                composite.encodeLongElement(descriptor, 3, ms)
            }
            composite.encodeSerializableElement(
                descriptor,
                4,
                HistoryRecord.childSerializers[4].value as SerializationStrategy<BrowserVisitTransition>,
                visitTransition,
            )
            // A null referrer is left out unless defaults are requested, which matches the null
            // that deserialize falls back to.
            if (composite.shouldEncodeElementDefault(descriptor, 5) || referrerUrl != null) {
                composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), referrerUrl)
            }
            composite.endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): HistoryRecord {
        return decoder.beginStructure(descriptor).let { composite ->
            var url: String? = null
            var title: String? = null
            var id: Long? = null
            var ms: Long? = null
            var visitTransition: BrowserVisitTransition? = null
            var referrerUrl: String? = null

            // In sequential mode the decoder supplies every element in index order, so all six are
            // read directly, including the two optional ones.
            if (composite.decodeSequentially()) {
                url = composite.decodeStringElement(descriptor, 0)
                title = composite.decodeStringElement(descriptor, 1)
                id = composite.decodeLongElement(descriptor, 2)
                ms = composite.decodeLongElement(descriptor, 3)
                visitTransition = composite.decodeSerializableElement(
                    descriptor,
                    4,
                    HistoryRecord.childSerializers[4].value as DeserializationStrategy<BrowserVisitTransition>,
                    null,
                )
                referrerUrl = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
            } else {
                // Otherwise elements arrive in any order until decodeElementIndex returns -1, and
                // any index outside 0..5 raises UnknownFieldException.
                while (true) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        -1 -> break
                        0 -> url = composite.decodeStringElement(descriptor, 0)
                        1 -> title = composite.decodeStringElement(descriptor, 1)
                        2 -> id = composite.decodeLongElement(descriptor, 2)
                        3 -> ms = composite.decodeLongElement(descriptor, 3)
                        4 -> visitTransition = composite.decodeSerializableElement(
                            descriptor,
                            4,
                            HistoryRecord.childSerializers[4].value as DeserializationStrategy<BrowserVisitTransition>,
                            visitTransition,
                        )
                        5 -> referrerUrl = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), referrerUrl)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            composite.endStructure(descriptor)
            // requireNotNull throws IllegalArgumentException if url, title, visitTimeMillis or
            // transition never appeared.
            val visitTimeMillis = requireNotNull(id)
            HistoryRecord(
                url = requireNotNull(url),
                title = requireNotNull(title),
                visitTimeMillis = visitTimeMillis,
                visitTimeWindowsEpochMicros = ms ?: ((visitTimeMillis * 1000) + 11644473600000000L),
                transition = requireNotNull(visitTransition),
                referrerUrl = referrerUrl,
            )
        }
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
