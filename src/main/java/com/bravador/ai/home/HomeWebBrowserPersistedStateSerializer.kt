package com.bravador.ai.home

import kotlinx.serialization.UnknownFieldException

/**
 * Property order here fixes the element indices: tabs is 0, selectedTabId is 1.
 */
internal object HomeWebBrowserPersistedStateSerializer : j5.d0<HomeWebBrowserPersistedState> {
    override val descriptor: h5.g_2 =
        j5.d1_2("com.bravador.ai.home.HomeWebBrowserPersistedState", HomeWebBrowserPersistedStateSerializer, 2).also {
            it.j("tabs", false)
            // selectedTabId is marked optional, so input without it still decodes; tabs is
            // required.
            it.j("selectedTabId", true)
        }

    override fun childSerializers(): Array<f5.b_2<*>> {
        return arrayOf(
            HomeWebBrowserPersistedState.childSerializers[0]!!.value as f5.b_2<*>,
            y5.b_2.w(j5.q1_2),
        )
    }

    override fun deserialize(decoder: i5.e): HomeWebBrowserPersistedState {
        val composite = decoder.beginStructure(descriptor)
        val serializers = HomeWebBrowserPersistedState.childSerializers
        var tabs: List<HomeWebBrowserTab>? = null
        var selectedTabId: String? = null
        // Bit 0: tabs was read, bit 1: selectedTabId was read.
        var seen = 0
        // Sequential mode reads both elements in index order, so both are marked seen (bits 1|2 =
        // 3).
        if (composite.decodeSequentially()) {
            tabs = composite.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as f5.a_2<List<HomeWebBrowserTab>>, null)
            selectedTabId = composite.decodeNullableSerializableElement(descriptor, 1, j5.q1_2, null)
            seen = 3
        } else {
            var decoding = 1
            while (decoding != 0) {
                val decodeElementIndex = composite.decodeElementIndex(descriptor)
                if (decodeElementIndex != -1) {
                    when (decodeElementIndex) {
                        0 -> {
                            // A repeated key decodes again with the earlier value passed in as the
                            // previous one.
                            tabs = composite.decodeSerializableElement(descriptor, 0, serializers[0]!!.value as f5.a_2<List<HomeWebBrowserTab>>, tabs)
                            seen = seen or 1
                        }
                        1 -> {
                            selectedTabId = composite.decodeNullableSerializableElement(descriptor, 1, j5.q1_2, selectedTabId)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(decodeElementIndex)
                    }
                } else {
                    decoding = 0
                }
            }
        }
        composite.endStructure(descriptor)
        // The constructor turns the seen bits into a failure when tabs was absent.
        return HomeWebBrowserPersistedState(selectedTabId, seen, tabs)
    }

    override fun serialize(encoder: i5.f, value: HomeWebBrowserPersistedState) {
        val composite = encoder.beginStructure(descriptor)
        val tabsSerializer = HomeWebBrowserPersistedState.childSerializers[0]!!.value as f5.h<List<HomeWebBrowserTab>>
        val tabs = value.tabs
        val selectedTabId = value.selectedTabId
        composite.encodeSerializableElement(descriptor, 0, tabsSerializer, tabs)
        // A null selectedTabId is left out unless the format asks for defaults; decoding restores
        // it as null.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || selectedTabId != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, j5.q1_2, selectedTabId)
        }
        composite.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<f5.b_2<*>> = j5.b1_2.b
}
