package com.bravador.ai.browser.data

/** PullThenPush fetches remote updates before committing the outbox; PushOnly only commits. */
enum class BrowserSyncRunMode {
    PullThenPush,
    PushOnly,
}
