/*
 * Handler callback that takes a URL from the message bundle, trying "url" then "src", and passes a
 * non-null normalized result on.
 */
package com.bravador.ai

import android.os.Handler
import android.os.Message

class HomeWebBrowserSettingsSheetContent(
    val onUrlReceived: UiActionHandler,
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        val bundle = message.data
        var src = AppUiUtils.normalizeUrl(bundle.getString("url"))
        if (src == null) {
            src = AppUiUtils.normalizeUrl(bundle.getString("src"))
        }
        if (src != null) {
            onUrlReceived.invoke(src)
        }
        // Returns true even when no URL was found, so the Handler's own handleMessage is not
        // called.
        return true
    }
}
