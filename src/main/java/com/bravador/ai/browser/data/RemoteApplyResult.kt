package com.bravador.ai.browser.data

/** Whether a remote change was written to the local store. */
enum class RemoteApplyResult {
    Applied,
    Ignored,
}
