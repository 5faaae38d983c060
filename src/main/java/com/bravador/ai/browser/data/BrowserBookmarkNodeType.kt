package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
enum class BrowserBookmarkNodeType {
    Url,
    Folder,
}
