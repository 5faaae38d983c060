package com.bravador.ai.browser.data

/** The outbox file's contents; the store calls its snapshot by this name. */
internal typealias OutboxState = BrowserSyncOutboxSnapshot
