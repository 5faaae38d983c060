package com.bravador.ai.browser.data

/** The tree's tombstones are the stored BrowserBookmarkTombstone records. */
typealias BookmarkTombstone = BrowserBookmarkTombstone
