package launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravador.ai.webview.IntentFallbackParser

/**
 * Hands a non-web URL (a custom scheme or an intent: URL) to the app that takes it. Only URLs that
 * IntentFallbackParser.sanitizeUrl accepts are opened; an intent: URL loses any explicit component
 * or selector and is limited to browsable activities. Returns false when nothing was started.
 */
object ExternalAppLauncher {
    fun open(context: Context, url: String): Boolean {
        val safeUrl = IntentFallbackParser.sanitizeUrl(url) ?: return false
        val intent = runCatching {
            if (safeUrl.startsWith("intent:", ignoreCase = true)) {
                Intent.parseUri(safeUrl, Intent.URI_INTENT_SCHEME).apply {
                    component = null
                    selector = null
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl)).addCategory(Intent.CATEGORY_BROWSABLE)
            }
        }.getOrNull() ?: return false
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) return false
        return try {
            context.startActivity(intent)
            true
        } catch (_: ActivityNotFoundException) {
            false
        } catch (_: SecurityException) {
            false
        }
    }
}
