package com.bravador.ai.home

import kotlinx.serialization.builtins.ListSerializer

@kotlinx.serialization.Serializable
data class HomeWebBrowserPersistedState(
    val tabs: List<HomeWebBrowserTab>,
    val selectedTabId: String? = null,
) {
    // Used when decoding: bit 0 of [seen] marks tabs as read, bit 1 marks selectedTabId as read.
    constructor(selectedTabId: String?, seen: Int, tabs: List<HomeWebBrowserTab>?) : this(
        if (1 != (seen and 1)) {
            // If bit 0 is clear, tabs never appeared in the input and construction fails instead
            // of defaulting.
            j5.b1_2.l(HomeWebBrowserPersistedStateSerializer.descriptor, seen, 1)
            throw NullPointerException()
        } else {
            tabs!!
        },
        if ((seen and 2) == 0) null else selectedTabId,
    )

    companion object {
        // Per-property serializers; the tabs list serializer is created lazily.
        val childSerializers = arrayOf<Lazy<*>?>(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(HomeWebBrowserTab.serializer()) },
            null,
        )

        // Returns the hand-written serializer, which passes the seen bits to the secondary
        // constructor.
        fun serializer(): kotlinx.serialization.KSerializer<HomeWebBrowserPersistedState> {
            return HomeWebBrowserPersistedStateSerializer
        }
    }
}
