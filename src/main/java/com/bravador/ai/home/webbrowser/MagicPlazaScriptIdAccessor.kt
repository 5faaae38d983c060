package com.bravador.ai.home.webbrowser

object MagicPlazaScriptIdAccessor {
    /**
     * Returns the plaza script's id unchanged, with no transformation.
     */
    fun get(script: HomeWebBrowserPlazaScript): String = script.id
}
