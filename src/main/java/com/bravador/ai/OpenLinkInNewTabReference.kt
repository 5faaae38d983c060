package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserState

internal class OpenLinkInNewTabReference(
    private val state: HomeWebBrowserState,
    private val onShowNotice: (String) -> Unit,
    private val onStateChange: (HomeWebBrowserState) -> Unit,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val currentState = state
        val currentOnShowNotice = onShowNotice
        val currentOnStateChange = onStateChange
        // If addTab returns an equal state, the URL was rejected. The notice is shown instead
        // of reporting a state change.
        val candidateState = currentState.addTab(url)
        if (candidateState == currentState) {
            currentOnShowNotice("请输入有效的网页链接")
        } else {
            currentOnStateChange(candidateState)
        }
    }
}
