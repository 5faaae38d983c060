package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/** The sync data types the browser knows; the engine selects from them per run. */
@Serializable
enum class BrowserSyncDataType {
    Bookmarks,
    History,
    HistoryDeleteDirective,
    Sessions,
    DeviceInfo,
    Nigori,
    Profile,
    Favicons,
}
