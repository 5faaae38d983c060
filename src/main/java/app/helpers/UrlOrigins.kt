package app.helpers

import java.net.URI
import java.util.Locale

/**
 * Whether a page's URL lies on one of the app's own web origins (scheme, host and port; the path does not count).
 * Callers use it to keep their own pages out of snapshots and page captures.
 */
object UrlOrigins {
    @JvmStatic
    fun isOnOrigin(url: String?, origins: Collection<String>): Boolean {
        val page = originOf(url) ?: return false
        return origins.any { originOf(it) == page }
    }

    private fun originOf(url: String?): String? {
        val uri = runCatching { URI(url?.trim().orEmpty()) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        val host = uri.host?.trimEnd('.')?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() } ?: return null
        val port = when {
            uri.port != -1 -> uri.port
            scheme == "https" -> 443
            scheme == "http" -> 80
            else -> -1
        }
        return "$scheme://$host:$port"
    }
}
