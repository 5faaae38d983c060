package com.bravador.ai.browser.data

enum class BrowserSyncRunStatus {
    Success,
    Failed,
    Skipped,
}
