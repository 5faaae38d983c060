package com.bravador.ai.home.webbrowser

/** 在新的原生标签页中打开 url。 */
data class OpenNewNativeTab(val url: String) : HomeWebBrowserActionHandler
