package com.bravador.ai.home.webbrowser

/** The icons of the rows on the settings sheet's home page. */
enum class AndroidBrowserSettingsHomeIcon {
    Download,
    Favorite,
    History,
    Cookie,
    Cache,
    Sync,
    Search,
    RecentTabs,
    ClearData,
    Pinch,
}
