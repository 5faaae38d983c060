package com.bravador.ai

import android.os.Handler
import android.os.Message

/**
 * Receives WebView.requestFocusNodeHref's answer for a long-pressed link (its "url" entry, or the
 * image's "src" when the anchor has none) and hands the normalized link to [urlHandler]; a link
 * that is not http(s) is dropped.
 */
class HrefMessageCallback(private val urlHandler: (Any?) -> Any?) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val data = msg.data
        val url = AppDispatchers.normalizeLinkUrl(data.getString("url"))
            ?: AppDispatchers.normalizeLinkUrl(data.getString("src"))
        if (url != null) urlHandler(url)
        return true
    }
}
