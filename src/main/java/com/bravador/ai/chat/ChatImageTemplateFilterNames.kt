/*
 * Exposes the filter's name property as a reusable property reference.
 */
package com.bravador.ai.chat

import kotlin.reflect.KProperty1

internal val chatImageTemplateFilterName: KProperty1<ChatImageTemplateFilter, String> =
    ChatImageTemplateFilter::name
