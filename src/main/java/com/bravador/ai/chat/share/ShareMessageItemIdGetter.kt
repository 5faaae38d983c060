package com.bravador.ai.chat.share

/**
 * Unbound reference, usable as a function from ShareMessageItem to its id.
 */
internal val shareMessageItemIdGetter = ShareMessageItem::id
