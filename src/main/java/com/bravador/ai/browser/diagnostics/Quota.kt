package com.bravador.ai.browser.diagnostics

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * lastClock is the newest accepted clock and times holds the clocks of accepted events.
 */
@Serializable
data class Quota(
    val lastClock: Long,
    val times: List<Long>,
) {
    /**
     * PUBLICATION may build the list serializer more than once under contention, but only one
     * result is kept.
     */
    companion object {
        // Child serializers by element index; only [times] needs one built lazily.
        @JvmField
        val serializers = arrayOf(null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Long.serializer()) })
    }
}
