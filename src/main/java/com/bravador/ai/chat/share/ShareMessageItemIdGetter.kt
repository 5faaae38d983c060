package com.bravador.ai.chat.share

/**
 * Unbound reference, usable as a function from ChatShareItem (a shared message) to its id.
 */
internal val shareMessageItemIdGetter = ChatShareItem::id
