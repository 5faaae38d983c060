/*
 * Holds stateless helpers for a home-screen web browser: validating and normalizing URLs and
 * hosts, choosing which headers and page disclosure apply to a URL, parsing skill share links, and
 * building Android file-chooser intents. Several checks share one host model, in which
 * normalizeHost lowercases and trims a host and isSubdomainOf does suffix matching on it. The
 * suspend helpers do not touch views themselves; callers pass lambdas, and the helpers decide the
 * order in which they run and which of them are skipped. Every parser turns bad input into null or
 * false and never throws.
 */
package com.bravador.ai.home.webbrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import com.bravador.ai.chat.skills.AgentSkillSpec
import com.bravador.ai.webview.FirstPartyHosts
import app.constants.AppConstants
import com.bravador.ai.browser.localhtml.LocalHtmlUrls
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import java.net.URI
import java.net.URLDecoder
import java.util.Locale

object HomeBrowserUrlUtils {

    /**
     * Only http and https URLs yield a host, so mailto, file or relative URLs return null, as does
     * any string that URI cannot parse.
     */
    fun extractHostFromUrl(url: String?): String? {
        val uri = runCatching { URI(url?.trim().orEmpty()) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
        if (scheme != "http" && scheme != "https") return null
        return normalizeHost(uri.host)
    }

    fun isSameSite(first: String?, second: String?): Boolean {
        val leftHost = normalizeHost(first) ?: return false
        val rightHost = normalizeHost(second) ?: return false
        val left = stripWwwPrefix(leftHost)
        val right = stripWwwPrefix(rightHost)
        if (left == right) return true
        return isSubdomainOf(rightHost, left) || isSubdomainOf(leftHost, right)
    }

    fun classifyHost(url: String?): WebBrowserCurrentPageDisclosure {
        if (LocalHtmlUrls.isLocalHtmlUrl(url)) return denyPolicy
        val host = url?.takeIf { it.isNotBlank() }
            ?.let { runCatching { URI(it).host }.getOrNull() }
            ?.lowercase(Locale.ROOT)?.trim('.')?.removePrefix("www.")
            ?: return allowPolicy
        val blocked = AppConstants.disclosureBlockedHosts.any { blockedEntry ->
            val blockedHost = blockedEntry.lowercase(Locale.ROOT).trim('.').removePrefix("www.")
            isSubdomainOf(host, blockedHost)
        }
        return if (blocked) denyPolicy else allowPolicy
    }

    /**
     * Returns the input unchanged, not a rewritten form, once it parses with an http or https
     * scheme and a non-blank host.
     */
    fun normalizeHttpUrl(url: String): String? {
        val uri = runCatching { URI(url) }.getOrNull() ?: return null
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        val host = uri.host
        if (scheme !in setOf("http", "https") || host.isNullOrBlank()) return null
        return url
    }

    /**
     * A host containing '@' is rejected so that user-info text cannot pass as a host. Blank input
     * returns null.
     */
    fun normalizeHost(host: String?): String? {
        return host
            ?.trim()
            ?.trim('.')
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.isNotBlank() && !it.contains('@') }
    }

    /**
     * The dot in ".$domain" keeps "badexample.com" from matching "example.com".
     */
    fun isSubdomainOf(host: String, domain: String): Boolean {
        return host == domain || host.endsWith(".$domain")
    }

    fun stripWwwPrefix(host: String): String {
        return when {
            host.startsWith("www.") && host.length > 4 -> host.removePrefix("www.")
            host.startsWith("m.") && host.length > 2 -> host.removePrefix("m.")
            else -> host
        }
    }

    // (showsAddress, allowsSharing)
    private val allowPolicy = WebBrowserCurrentPageDisclosure(true, true)

    private val denyPolicy = WebBrowserCurrentPageDisclosure(false, false)

    /**
     * Returns a fresh insertion-ordered map. The caller's map is never modified.
     */
    fun buildRequestHeaders(
        url: String,
        requestHeaders: Map<String, String>,
        includeClientHints: Boolean
    ): LinkedHashMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        val host = FirstPartyHosts.hostOf(url)
        // The caller's headers are only forwarded to first-party hosts.
        if (host != null &&
            (host in FirstPartyHosts.exactHosts || FirstPartyHosts.domainSuffixes.any { isSubdomainOf(host, it) })
        ) {
            headers.putAll(requestHeaders)
        }
        // Client hints are added only for http or https URLs that have a host, whether or not the
        // host is first-party. They can overwrite caller headers with the same names.
        if (includeClientHints && extractHostFromUrl(url) != null) {
            headers["sec-ch-ua"] = "\"Example Browser\";v=\"147\", \"Not.A/Brand\";v=\"8\", \"Chromium\";v=\"147\""
            headers["sec-ch-ua-mobile"] = "?0"
            headers["sec-ch-ua-platform"] = "\"macOS\""
        }
        return headers
    }

    /**
     * Treats the page as ready when a WebView is attached and one yield finishes within
     * webViewTimeoutMillis. The outer pageTimeoutMillis still bounds the whole handoff.
     */
    suspend fun awaitHomeBrowserWebViewHandoff(
        pageTimeoutMillis: Long,
        webViewTimeoutMillis: Long,
        hasWebView: () -> Boolean,
        isHandoffPending: () -> Boolean,
        onRemoveWebBrowserTab: (Boolean) -> Unit,
        onHandoffFinished: suspend () -> Unit
    ): Boolean {
        return awaitHomeBrowserPageHandoff(
            timeoutMillis = pageTimeoutMillis,
            isPageAttached = hasWebView,
            awaitPageReady = { attached ->
                attached && withTimeoutOrNull(webViewTimeoutMillis) {
                    yield()
                    true
                } == true
            },
            isHandoffPending = isHandoffPending,
            onRemoveWebBrowserTab = onRemoveWebBrowserTab,
            onHandoffFinished = onHandoffFinished
        )
    }

    suspend fun awaitHomeBrowserPageHandoff(
        timeoutMillis: Long,
        isPageAttached: () -> Boolean,
        awaitPageReady: suspend (Boolean) -> Boolean,
        isHandoffPending: () -> Boolean,
        onRemoveWebBrowserTab: (Boolean) -> Unit,
        onHandoffFinished: suspend () -> Unit
    ): Boolean {
        // If the timeout expires before awaitPageReady returns, the block is cancelled,
        // onRemoveWebBrowserTab is never called and the result is false. Otherwise
        // onRemoveWebBrowserTab always gets the readiness flag, and onHandoffFinished runs only
        // when the flag is true.
        return withTimeoutOrNull(timeoutMillis) {
            val ready = awaitPageReady(isPageAttached()) && isHandoffPending()
            onRemoveWebBrowserTab(ready)
            if (ready) onHandoffFinished()
            ready
        } ?: false
    }

    suspend fun <T> captureHomeBrowserFullViewport(
        prepareViewport: suspend () -> Unit,
        awaitFrame: suspend () -> Unit,
        isStillAttached: () -> Boolean,
        capture: suspend () -> T
    ): T? {
        prepareViewport()
        // Waits two frames before checking the view and capturing.
        awaitFrame()
        awaitFrame()
        // The view can be detached while the frames are awaited. In that case capture is skipped
        // and null is returned.
        if (!isStillAttached()) return null
        return capture()
    }

    /**
     * Lets a caller drop the result of a superseded or cancelled request: id 4 against active id 5
     * gives false.
     */
    fun isCurrentRequest(requestId: Long, activeRequestId: Long, cancelled: Boolean): Boolean =
        requestId == activeRequestId && !cancelled

    fun isOpenableWebUrl(url: String): Boolean {
        return runCatching {
            val uri = URI(url)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            // URLs with user info such as "user@host" are refused, and a parse exception becomes
            // false.
            scheme in listOf("https", "http") && !uri.host.isNullOrBlank() && uri.userInfo == null
        }.getOrDefault(false)
    }

    /**
     * Accepts only https links on a web-app host, with no user info and with either no port or
     * port 443 written in the authority. Any exception while parsing or decoding becomes null
     * through runCatching.
     */
    fun parseShareLink(value: String?): SkillLinkTarget? {
        return runCatching {
            val uri = value?.let(::URI) ?: return@runCatching null
            if (!uri.scheme.equals("https", ignoreCase = true)) return@runCatching null
            if (uri.host?.lowercase(Locale.ROOT) !in AppConstants.webAppHosts) return@runCatching null
            if (uri.rawUserInfo != null) return@runCatching null
            if (uri.port !in listOf(-1, 443)) return@runCatching null
            if (!uri.rawAuthority.equals(uri.host, ignoreCase = true) &&
                !uri.rawAuthority.equals("${uri.host}:443", ignoreCase = true)
            ) return@runCatching null
            // With limit 6, at most six pairs are read, and the sixth keeps any remaining "&"
            // text. '+' is turned into %2B before decoding so that a plus sign stays literal
            // instead of becoming a space.
            val params = uri.rawQuery?.split("&", limit = 6).orEmpty()
                .map { pair ->
                    val parts = pair.split("=", limit = 2)
                    URLDecoder.decode(parts[0], "UTF-8") to parts.getOrNull(1)?.let { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
                }
            // A repeated share_code, detail or view key makes the link ambiguous, so it is
            // rejected.
            if (listOf("share_code", "detail", "view").any { key -> params.count { it.first == key } > 1 }) {
                return@runCatching null
            }
            val shareCode = queryParamValue("share_code", params)
            val detail = queryParamValue("detail", params)
            // A key that is present but has no value or a value outside [A-Za-z0-9_-] rejects the
            // whole link.
            if (params.any { it.first == "share_code" } && !shareCode.isSafeToken()) return@runCatching null
            if (params.any { it.first == "detail" } && !detail.isSafeToken()) return@runCatching null
            when (val path = uri.rawPath.orEmpty()) {
                "/plaza/skills" -> when {
                    shareCode != null -> SkillLinkTarget(shareCode = shareCode, resourceId = detail)
                    detail != null -> SkillLinkTarget(resourceId = detail)
                    else -> when (queryParamValue("view", params)) {
                        "plaza" -> SkillLinkTarget(mine = false)
                        "my-skills" -> SkillLinkTarget(mine = true)
                        else -> null
                    }
                }
                else -> {
                    if (!path.startsWith("/share/skill/")) return@runCatching null
                    val id = path.removePrefix("/share/skill/")
                    // For "/share/skill/abc", a share_code of "abc" or no share_code is accepted,
                    // while share_code=xyz returns null. Nested paths such as "abc/def" fail the
                    // token check.
                    if (!id.isSafeToken() || (shareCode != null && shareCode != id)) {
                        return@runCatching null
                    }
                    SkillLinkTarget(shareCode = id, resourceId = detail)
                }
            }
        }.getOrNull()
    }

    fun queryParamValue(name: String, params: List<Pair<String, String?>>): String? =
        params.firstOrNull { it.first == name }?.second

    fun String?.isSafeToken(): Boolean = this != null && Regex("^[A-Za-z0-9_-]+$").matches(this)

    fun isValidFileName(value: String): Boolean {
        val name = value.trim()
        // The 240 limit counts UTF-8 bytes, not characters, so multibyte names reach it sooner.
        // Path separators and other reserved characters are refused.
        return name.isNotEmpty() && name != "." && name != ".." && name.toByteArray(Charsets.UTF_8).size <= 240 && name.none { it.isISOControl() || it in "/\\:*?\"<>|" }
    }

    fun AgentSkillSpec.toSkillSpec(): HomeBrowserSkillSpec = HomeBrowserSkillSpec(name, description, keywords, content)

    fun JsonObject.jsonString(name: String): String? = (get(name) as? JsonPrimitive)?.contentOrNull

    /**
     * Uses previousHeight unless all four values are finite and positive. For a 1000x800 previous
     * size and a 200x100 pattern, the result is min(800, 1000*100/200) = 500.
     */
    fun computeScale(previousWidth: Float, previousHeight: Float, patternImageWidth: Float, patternImageHeight: Float): Float =
        if (listOf(previousWidth, previousHeight, patternImageWidth, patternImageHeight).all { it.isFinite() && it > 0f }) {
            minOf(previousHeight, previousWidth * patternImageHeight / patternImageWidth)
        } else {
            previousHeight
        }

    fun String.extractScriptError(): String? {
        val element = runCatching { Json.parseToJsonElement(this@extractScriptError) }.getOrNull() ?: return null
        // The script result may arrive either as an object or as a JSON string holding one.
        val result = when (element) {
            is JsonObject -> element
            is JsonPrimitive -> element.contentOrNull?.let { content ->
                runCatching { Json.parseToJsonElement(content) as? JsonObject }.getOrNull()
            }
            else -> null
        } ?: return null
        // Only an explicit success of false counts as an error. A missing or non-boolean success
        // returns null.
        if ((result["success"] as? JsonPrimitive)?.booleanOrNull != false) return null
        // The error text is trimmed and cut to 240 characters. A missing or blank error falls back
        // to a fixed message.
        return (result["error"] as? JsonPrimitive)?.contentOrNull?.trim()?.ifEmpty { null }?.take(240) ?: "脚本运行失败"
    }

    /**
     * Multiple selections arrive in clipData and a single one in data. Clip URIs take priority,
     * and if neither source holds a URI the result is null.
     */
    fun getChooserResultUris(resultCode: Int, data: Intent?): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK || data == null) return null
        val clipDataUris = data.clipData
            ?.let { clip ->
                List(clip.itemCount) { index -> clip.getItemAt(index)?.uri }
            }
            .orEmpty()
            .filterNotNull()
        return clipDataUris
            .ifEmpty { listOfNotNull(data.data) }
            .takeIf { it.isNotEmpty() }
            ?.toTypedArray()
    }

    fun createFileChooserRequest(params: WebChromeClient.FileChooserParams?): AndroidHomeWebBrowserFileChooserRequest {
        return AndroidHomeWebBrowserFileChooserRequest(
            acceptTypes = params?.acceptTypes?.toList()?.cleanPathSegments().orEmpty(),
            allowMultiple = params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        )
    }

    /**
     * Trims entries and drops blanks, "." and duplicates, keeping the first occurrence of each.
     */
    fun List<String>.cleanPathSegments(): List<String> =
        map { it.trim() }.filter { it.isNotBlank() && it != "." }.distinct()

    fun AndroidHomeWebBrowserFileChooserRequest.createFilePickerIntent(): Intent {
        val accepts = acceptTypes.cleanPathSegments()
        val cleanAccepts = accepts.cleanPathSegments()
        val mainMime = when {
            cleanAccepts.isEmpty() || "*/*" in cleanAccepts -> "*/*"
            cleanAccepts.size == 1 -> cleanAccepts.first()
            else -> cleanAccepts
                .mapNotNull { it.substringBefore("/", "").takeIf { prefix -> prefix.isNotBlank() } }
                .distinct()
                .takeIf { it.size == 1 }
                ?.let { "${it.first()}/*" }
                ?: "*/*"
        }
        return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mainMime
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            // The precise type list is attached only when the single type above cannot express it:
            // more than one entry and no wildcard-all among them.
            accepts.cleanPathSegments().takeIf { it.size > 1 && "*/*" !in it }?.let { putExtra(Intent.EXTRA_MIME_TYPES, it.toTypedArray()) }
        }
    }
}
