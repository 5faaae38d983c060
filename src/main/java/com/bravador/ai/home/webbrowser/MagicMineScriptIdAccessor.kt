/*
 * Returns the id property of a HomeWebBrowserScript, unchanged.
 */
package com.bravador.ai.home.webbrowser

object MagicMineScriptIdAccessor {
    fun get(script: HomeWebBrowserScript): String = script.id
}
