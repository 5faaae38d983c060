/*
 * Encodes and decodes an OutboxState as a two-element structure of version and entries, both
 * optional. Both directions share the same defaults, version 1 and an empty entry list. serialize
 * leaves out an element equal to its default unless the format requests defaults, and deserialize
 * starts from those defaults, so an omitted element comes back unchanged. Element indices 0 and 1
 * must stay in step across the descriptor, childSerializers and both methods.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object BrowserSyncOutboxSnapshotSerializer : GeneratedSerializer<OutboxState> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserSyncOutboxSnapshot", this, 2).apply {

            addElement("version", isOptional = true)
            addElement("entries", isOptional = true)
        }

    /**
     * The entries list serializer comes from OutboxState.childSerializers at index 1, and the
     * order follows the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Int.serializer(), OutboxState.childSerializers[1].value)

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: OutboxState) {
        val entries = value.entries
        val version = value.version
        encoder.beginStructure(descriptor).also { composite ->
            if (composite.shouldEncodeElementDefault(descriptor, 0) || version != 1) {
                // Reached only when version is not 1 or defaults are requested; for example,
                // version 2 is written and version 1 is dropped.
                composite.encodeIntElement(descriptor, 0, version)
            }
            // The comparison uses list equality, so any empty list counts as the default and is
            // dropped.
            if (composite.shouldEncodeElementDefault(descriptor, 1) || entries != emptyList<BrowserSyncOutboxEntry>()) {
                composite.encodeSerializableElement(
                    descriptor,
                    1,
                    OutboxState.childSerializers[1].value as SerializationStrategy<List<BrowserSyncOutboxEntry>>,
                    entries,
                )
            }
            composite.endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): OutboxState {
        return decoder.beginStructure(descriptor).let { composite ->
            var version: Int
            var entries: List<BrowserSyncOutboxEntry>
            // Sequential decoding reads both elements in order, with no defaults applied.
            if (composite.decodeSequentially()) {
                version = composite.decodeIntElement(descriptor, 0)
                entries = composite.decodeSerializableElement(
                    descriptor,
                    1,
                    OutboxState.childSerializers[1].value as DeserializationStrategy<List<BrowserSyncOutboxEntry>>,
                    null,
                )
            } else {
                // The defaults are assigned before the loop, so input with neither key, such as an
                // empty object, yields version 1 and no entries.
                version = 1
                entries = emptyList()
                while (true) {
                    // The loop ends at -1, and any index other than 0 or 1 throws
                    // UnknownFieldException.
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        -1 -> break
                        0 -> version = composite.decodeIntElement(descriptor, 0)
                        1 -> entries = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            OutboxState.childSerializers[1].value as DeserializationStrategy<List<BrowserSyncOutboxEntry>>,
                            entries,
                        )
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            // The version is passed through as read, with no check on its value here.
            OutboxState(version = version, entries = entries)
        }
    }
}
