package com.bravador.ai

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens one of the agreement pages from the login screens: kinds 0 and 2 the user agreement,
 * kinds 1 and 3 the privacy policy (0/1 on the carrier one-tap screen, 2/3 on the SMS screen).
 */
class ContextAction(
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val url = when (kind) {
            0, 2 -> "https://pages.example/html/document-1/index.html"
            else -> "https://pages.example/html/document-2/index.html"
        }
        openAgreementPage(context, url)
    }
}

/** Opens [url] in the browser; a device without one leaves the screen as it is. */
internal fun openAgreementPage(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
