/*
 * Exposes each list item's id as a reusable property reference.
 */
package com.bravador.ai.chat

import kotlin.reflect.KProperty1

internal val chatImageTemplateListItemId: KProperty1<ChatImageTemplateListItem, Int> =
    ChatImageTemplateListItem::id
