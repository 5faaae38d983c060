package com.bravador.ai.home

import kotlinx.serialization.builtins.ListSerializer

/** Serialized by [HomeWebBrowserPersistedStateSerializer] (the companion's serializer()). */
internal data class HomeWebBrowserPersistedState(
    val tabs: List<HomeWebBrowserPersistedTab>,
    val selectedTabId: String? = null,
) {
    // Used when decoding: bit 0 of [seen] marks tabs as read, bit 1 marks selectedTabId as read.
    constructor(selectedTabId: String?, seen: Int, tabs: List<HomeWebBrowserPersistedTab>?) : this(
        if (1 != (seen and 1)) {
            // If bit 0 is clear, tabs never appeared in the input and construction fails instead
            // of defaulting.
            throw kotlinx.serialization.MissingFieldException("tabs", HomeWebBrowserPersistedStateSerializer.descriptor.serialName)
        } else {
            tabs!!
        },
        if ((seen and 2) == 0) null else selectedTabId,
    )

    companion object {
        // Per-property serializers; the tabs list serializer is created lazily.
        val childSerializers = arrayOf<Lazy<*>?>(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(HomeWebBrowserPersistedTab.serializer()) },
            null,
        )

        // Returns the hand-written serializer, which passes the seen bits to the secondary
        // constructor.
        fun serializer(): kotlinx.serialization.KSerializer<HomeWebBrowserPersistedState> {
            return HomeWebBrowserPersistedStateSerializer
        }
    }
}
