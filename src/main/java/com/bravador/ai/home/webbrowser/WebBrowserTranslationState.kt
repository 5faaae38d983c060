package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.constants.AppConstants
import com.bravador.ai.chat.ChatTextTranslator
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * One tab's page translation, the per-tab controller its callers name BrowserController, BrowserTranslationState
 * and WebBrowserTranslationState (isActive, pause, isPaused, resume, dispose, accessToken). It runs the page-side
 * script AppConstants.domTranslateScript in [webView] and polls it from native, as the script expects: take the
 * visible paragraphs, translate each into [language] (AppConstants' index) through [translator], split as
 * ChatTextTranslator splits page text, then apply the translation or mark the paragraph failed. A failure that
 * stops the session (login, quota, access, rate) pauses it with its message. [uiState] is the translation bar's.
 */
class WebBrowserTranslationState(
    private val webView: WebView,
    private val translator: WebPageTranslator,
    private val scope: CoroutineScope,
    var accessToken: String,
    val language: Int,
) {
    private val runtime = AndroidWebTranslationRuntime(webView)
    private val id = UUID.randomUUID().toString()
    private var job: Job? = null

    /** Paused for its tab being hidden (pause(true)), not by the bar's stop: showing the tab resumes it. */
    var isPaused = false
        private set

    var uiState by mutableStateOf(WebTranslationUiState(language, false, "", false, false))
        private set

    fun isActive() = job?.isActive == true

    /** Starts on the page (the script first); a page the script refuses (not an http(s) HTML page) fails. */
    fun start() = startOnPage(fresh = true)

    fun pause(hidden: Boolean) {
        job?.cancel()
        call("pause", args())
        isPaused = hidden
        uiState = uiState.copy(running = false, canResume = true, message = "翻译已暂停", requiresLogin = false)
    }

    /** Goes on with the failed paragraphs again; a page left since (the script has restored it) starts over. */
    fun resume() {
        isPaused = false
        startOnPage(fresh = false)
    }

    /** Stops and takes the translations off the page. */
    fun dispose() {
        job?.cancel()
        call("restore", args())
    }

    private fun startOnPage(fresh: Boolean) {
        job?.cancel()
        uiState = WebTranslationUiState(language, true, "正在翻译", false, false)
        job = scope.launch {
            val resumed = !fresh && evaluate("resume", args { put("retry", true) }).isTrue()
            if (!resumed) {
                webView.evaluateJavascript(AppConstants.domTranslateScript, null)
                if (!evaluate("start", config()).isTrue()) return@launch stop("翻译失败，请稍后重试")
            }
            poll()
        }
    }

    private suspend fun poll() {
        while (true) {
            val taken = evaluate("take", args { put("limit", TAKE_LIMIT) }) as? JsonObject
            if (taken == null) {
                delay(POLL_MILLIS)
                continue
            }
            // The page has left the translated route: the script has restored it.
            if (taken["valid"]?.jsonPrimitive?.booleanOrNull != true) return stop("")
            val segments = taken["segments"]?.jsonArray.orEmpty()
            for (segment in segments) {
                val failure = translate(segment.jsonObject) ?: continue
                if (failure.stopsSession) return stop(failure.message, failure.status == 401)
                uiState = uiState.copy(message = failure.message)
            }
            if (segments.isEmpty()) {
                if (taken["scanning"]?.jsonPrimitive?.booleanOrNull != true && uiState.message == "正在翻译") {
                    uiState = uiState.copy(message = "当前内容已翻译")
                }
                delay(POLL_MILLIS)
            }
        }
    }

    /** Translates and applies one paragraph; its failure, marked on the page. */
    private suspend fun translate(segment: JsonObject): WebTranslationFailure? {
        val segmentId = segment["id"]?.jsonPrimitive?.contentOrNull ?: return null
        val source = segment["source"]?.jsonPrimitive?.contentOrNull ?: return null
        val failure = try {
            val translation = ChatTextTranslator.translateWebPage(
                translator, source, AppConstants.languageCodes[language], accessToken,
            )
            evaluate("apply", args {
                put("segmentId", segmentId)
                put("source", source)
                put("translation", translation)
            })
            return null
        } catch (failure: WebTranslationFailure) {
            failure
        } catch (error: java.io.IOException) {
            WebTranslationFailure("翻译失败，请稍后重试")
        }
        call("fail", args {
            put("segmentId", segmentId)
            put("blocked", failure.blocked)
        })
        return failure
    }

    private fun stop(message: String, requiresLogin: Boolean = false) {
        call("pause", args())
        uiState = WebTranslationUiState(language, false, message, !requiresLogin, requiresLogin)
    }

    /** The script's answer; JSON null when the page did not answer in time. */
    private suspend fun evaluate(name: String, arguments: JsonObject): JsonElement = try {
        runtime.evaluate(name, arguments) as JsonElement
    } catch (timeout: TimeoutCancellationException) {
        kotlinx.serialization.json.JsonNull
    }

    private fun call(name: String, arguments: JsonObject) {
        webView.evaluateJavascript("globalThis.__bravadorTranslate?.$name($arguments)", null)
    }

    private fun JsonElement.isTrue() = (this as? JsonPrimitive)?.booleanOrNull == true

    private fun args(extra: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit = {}) = buildJsonObject {
        put("id", id)
        extra()
    }

    private fun config() = buildJsonObject {
        put("id", id)
        put("languageCode", AppConstants.languageCodes[language])
        // The API's input cap: a paragraph up to ten times this is taken whole, ChatTextTranslator splits it.
        put("maxSegmentChars", 3000)
        put("maxTrackedSegments", 2000)
        put("scanNodesPerFrame", 400)
        put("viewportMarginScreens", 1)
        put("paragraphSpacing", 4)
        put("paragraphLineHeight", 1.5)
    }

    private companion object {
        const val TAKE_LIMIT = 4
        const val POLL_MILLIS = 500L
    }
}
