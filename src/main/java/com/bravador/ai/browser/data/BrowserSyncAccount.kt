package com.bravador.ai.browser.data

/** The registered profile a sync run works for (HomeV2BrowserSyncActions passes the profile it registered). */
typealias BrowserSyncAccount = BrowserProfileMetadata

/** The account name sent as the sync share; the profile's account id when it has one. */
val BrowserProfileMetadata.syncUsername: String?
    get() = accountId
