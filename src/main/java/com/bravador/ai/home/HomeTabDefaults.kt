/*
 * Gives the default home tab: the entry whose specValue is "chat", else HomeTab.Chat.
 */
package com.bravador.ai.home

internal object HomeTabDefaults {

    val DefaultTab: HomeTab
        get() = HomeTab.entries.firstOrNull { it.specValue == "chat" } ?: HomeTab.Chat
}
