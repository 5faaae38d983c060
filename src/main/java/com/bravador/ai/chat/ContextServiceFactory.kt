/*
 * Both functions return lazy factories. The context is only dereferenced when a factory runs, and
 * !! throws there if it is null.
 */
package com.bravador.ai.chat

import android.content.Context

internal fun chatContextServiceProvider(context: Context?): () -> ChatContextService = {
    ChatContextService(context!!)
}

internal fun chatContextComponentProvider(context: Context?): () -> ChatContextComponent = {
    ChatContextComponent(context!!)
}
