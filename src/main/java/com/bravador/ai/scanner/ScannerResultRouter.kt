package com.bravador.ai.scanner

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravador.ai.MainActivity

/**
 * Where a scan goes (ScannerMeasurement's destinations): a web link opens in the app's browser through
 * MainActivity's VIEW intake (a new tab, as for links from other apps); a link with another app's scheme
 * opens that app; any other text, or an app link no installed app takes, goes to the chat composer.
 */
internal fun routeScannerResult(context: Context, result: ScannerResult, onComposerText: (String) -> Unit) {
    val webUrl = result.webUrl
    val externalUrl = result.externalUrl
    when {
        webUrl != null -> context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(webUrl), context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
        externalUrl != null -> try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
            onComposerText(result.text.trim())
        }
        else -> onComposerText(result.text.trim())
    }
}
