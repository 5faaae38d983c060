/*
 * Holds a magic run waiting on a browser tab, with its selection, analytics source, optional flow
 * id and start time.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.MagicRunSelection

data class PendingHomeWebBrowserMagicRun(
    @JvmField val tabId: String,
    @JvmField val selection: MagicRunSelection,
    @JvmField val analyticsSource: String,
    @JvmField val analyticsFlowId: String?,
    @JvmField val startedAtMillis: Long,
)
