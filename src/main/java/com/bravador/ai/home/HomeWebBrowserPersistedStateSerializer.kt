/*
 * Converts HomeWebBrowserPersistedState to and from any kotlinx.serialization format as a
 * structure with a required tabs list and an optional nullable selectedTabId. The tabs list
 * serializer is taken from the lazy slot in the state's companion, so the descriptor,
 * childSerializers and both directions share one instance. deserialize records which fields
 * arrived in a bit mask and hands it to the state's decoding constructor, which enforces that tabs
 * is present.
 */
package com.bravador.ai.home

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object HomeWebBrowserPersistedStateSerializer : kotlinx.serialization.internal.GeneratedSerializer<HomeWebBrowserPersistedState> {
    /**
     * Element order fixes the indices used below: 0 is tabs and 1 is selectedTabId, so reordering
     * the elements would break both directions.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.home.HomeWebBrowserPersistedState") {
            element("tabs", (HomeWebBrowserPersistedState.childSerializers[0]!!.value as kotlinx.serialization.KSerializer<*>).descriptor, isOptional = false)
            element("selectedTabId", String.serializer().nullable.descriptor, isOptional = true)
        }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return arrayOf(
            HomeWebBrowserPersistedState.childSerializers[0]!!.value as kotlinx.serialization.KSerializer<*>,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): HomeWebBrowserPersistedState {
        val composite = decoder.beginStructure(descriptor)
        val serializers = HomeWebBrowserPersistedState.childSerializers
        var tabs: List<HomeWebBrowserPersistedTab>? = null
        var selectedTabId: String? = null
        // Bit 0: tabs was read, bit 1: selectedTabId was read.
        var seen = 0
        // Formats that decode sequentially give every element in index order, so both are read and
        // both bits are set (seen = 3).
        if (composite.decodeSequentially()) {
            tabs = composite.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as kotlinx.serialization.DeserializationStrategy<List<HomeWebBrowserPersistedTab>>, null)
            selectedTabId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            seen = 3
        } else {
            var decoding = 1
            while (decoding != 0) {
                // -1 signals the end of the structure, and any index above 1 is rejected below.
                val decodeElementIndex = composite.decodeElementIndex(descriptor)
                if (decodeElementIndex != -1) {
                    when (decodeElementIndex) {
                        0 -> {
                            // The current tabs value is passed as the previous one in case the key
                            // appears again.
                            tabs = composite.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as kotlinx.serialization.DeserializationStrategy<List<HomeWebBrowserPersistedTab>>, tabs)
                            seen = seen or 1
                        }
                        1 -> {
                            selectedTabId = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), selectedTabId)
                            seen = seen or 2
                        }
                        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
                    }
                } else {
                    decoding = 0
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input with only tabs gives seen = 1, so selectedTabId becomes null; input
        // without tabs makes the constructor throw MissingFieldException.
        return HomeWebBrowserPersistedState(selectedTabId, seen, tabs)
    }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: HomeWebBrowserPersistedState) {
        val composite = encoder.beginStructure(descriptor)
        val tabsSerializer = HomeWebBrowserPersistedState.childSerializers[0]!!.value as kotlinx.serialization.SerializationStrategy<List<HomeWebBrowserPersistedTab>>
        val tabs = value.tabs
        val selectedTabId = value.selectedTabId
        composite.encodeSerializableElement(descriptor, 0, tabsSerializer, tabs)
        // A null selectedTabId is left out of the output unless the format asks for default values
        // to be encoded; decoding then restores it as null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || selectedTabId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), selectedTabId)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> = emptyArray()
}
