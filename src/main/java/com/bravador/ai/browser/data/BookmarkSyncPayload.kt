package com.bravador.ai.browser.data

/** The outbox payload of a bookmark change is the BrowserBookmarkSyncPayload the mapper also writes. */
internal typealias BookmarkSyncPayload = BrowserBookmarkSyncPayload
