/*
 * Returns the id property of a HomeWebBrowserPlazaScript, visible only within this module.
 */
package com.bravador.ai.home.webbrowser

internal object MagicPlazaScriptIdAccessor {
    fun get(script: HomeWebBrowserPlazaScript): String = script.id
}
