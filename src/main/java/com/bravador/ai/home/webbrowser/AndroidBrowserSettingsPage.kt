package com.bravador.ai.home.webbrowser

/** The pages of the browser settings sheet. */
enum class AndroidBrowserSettingsPage {
    Home,
    Sync,
    ClearData,
    ClearDataTime,
    History,
    Bookmarks,
    Downloads,
    SearchEngine,
    RecentTabs,
}
