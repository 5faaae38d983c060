package com.bravador.ai.home

import androidx.compose.runtime.saveable.Saver

/** Saves the home browser's tabs and selection across recreation (HomeSearch.createSaver). */
internal object ApiRequest {
    val stateSaver: Saver<HomeWebBrowserState, Any> = Saver(
        save = { state ->
            arrayListOf<Any?>(state.selectedTabId, state.isManagingTabs) +
                state.tabs.map { arrayListOf(it.id, it.url, it.title, it.openedAtMillis, it.localHtmlDocumentId, it.localHtmlDisplayName) }
        },
        restore = { saved ->
            val list = saved as List<*>
            val tabs = list.drop(2).map { item ->
                val tab = item as List<*>
                HomeWebBrowserTab(
                    id = tab[0] as String,
                    url = tab[1] as String?,
                    title = tab[2] as String,
                    openedAtMillis = tab[3] as Long,
                    localHtmlDocumentId = tab[4] as String?,
                    localHtmlDisplayName = tab[5] as String?,
                )
            }
            resolveSelectedTab(list[0] as String?, tabs, list[1] as Boolean)
        },
    )
}
