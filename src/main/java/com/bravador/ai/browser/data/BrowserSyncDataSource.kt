package com.bravador.ai.browser.data

/** The repositories queue their local changes on the profile's sync outbox. */
typealias BrowserSyncDataSource = FileBrowserSyncOutboxStore
