package com.bravador.ai.browser.data

/** Runs one sync pass for an account; BrowserSyncEngine does it over the sync protocol. */
interface BrowserSyncRepository {
    suspend fun syncOnce(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        nowMillis: Long,
        runMode: BrowserSyncRunMode,
    ): BrowserSyncRunResult
}
