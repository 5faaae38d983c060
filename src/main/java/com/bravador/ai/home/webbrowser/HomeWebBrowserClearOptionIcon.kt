package com.bravador.ai.home.webbrowser

/** The icons of the clear-data choices. */
enum class HomeWebBrowserClearOptionIcon {
    History,
    Cookie,
    Cache,
    Tabs,
}
