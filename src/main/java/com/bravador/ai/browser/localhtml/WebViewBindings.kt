/*
 * Remembers the last DocumentBinding per WebView; views are weakly held, so a collected view loses
 * its entry. isBound is true only when all three fields match, and false for a view without a
 * binding.
 */
package com.bravador.ai.browser.localhtml

import android.webkit.WebView
import java.util.WeakHashMap

internal object WebViewBindings {
    val bindings = WeakHashMap<WebView, DocumentBinding>()

    fun isBound(
        view: WebView,
        documentId: String,
        sourceGeneration: Int,
        rendererGeneration: Int,
    ): Boolean {
        val binding = bindings[view]
        return binding?.documentId == documentId &&
            binding.sourceGeneration == sourceGeneration &&
            binding.rendererGeneration == rendererGeneration
    }
}
