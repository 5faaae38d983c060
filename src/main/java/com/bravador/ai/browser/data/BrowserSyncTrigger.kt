package com.bravador.ai.browser.data

/** What started a sync run. */
enum class BrowserSyncTrigger {
    LoginBootstrap,
    Poll,
    RuntimePoll,
    LocalNudge,
    PushInvalidation,
    PageClose,
    ManualRefresh,
}
