package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * The Windows-epoch default is derived from visitTimeMillis, so a visitTimeMillis of 0 gives
 * 11_644_473_600_000_000 microseconds.
 */
@Serializable
internal data class BrowserHistorySyncPayload(
    /** History URL. */
    val url: String,
    /** Page title. */
    val title: String,
    /** Visit time as milliseconds since Unix epoch. */
    val visitTimeMillis: Long,
    /** Visit time as microseconds since Windows filetime epoch. */
    val visitTimeWindowsEpochMicros: Long = visitTimeMillis * 1000 + BrowserSyncEngine.WINDOWS_EPOCH_OFFSET_MICROS,
    /** Browser navigation transition. */
    val transition: BrowserVisitTransition,
    /** Referrer URL, when known. */
    val referrerUrl: String? = null,
)
