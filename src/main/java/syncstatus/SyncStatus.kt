package syncstatus

import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.BrowserSyncRunResult
import com.bravador.ai.browser.data.BrowserSyncRunStatus
import com.bravador.ai.browser.data.BrowserSyncTrigger

/** A run that did nothing (no token, sync off, no data type), with the reason as its message. */
fun skippedSyncRun(trigger: BrowserSyncTrigger, reason: String): BrowserSyncRunResult =
    BrowserSyncRunResult(status = BrowserSyncRunStatus.Skipped, trigger = trigger, message = reason)

/**
 * The types a run pulls: the enabled ones plus DeviceInfo and Nigori, which every sync client follows (the device
 * list, the encryption state); in BrowserSyncDataType order.
 */
fun List<BrowserSyncDataType>.selectSyncDataTypes(): List<BrowserSyncDataType> =
    (this + BrowserSyncDataType.DeviceInfo + BrowserSyncDataType.Nigori).distinct().sortedBy { it.ordinal }
