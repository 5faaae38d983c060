/*
 * Reads the content of a browser tab and turns it into a page question, but only if the request is
 * still current once the suspending read returns. Staleness is checked against the controller's
 * active flag, navigation, the owning key, the session epoch, the shown content and the tab's url.
 * Any mismatch drops the result without a message. The request goes to pageQuestionHandler when
 * one is set. Otherwise a new chat is opened and seeded with a ticketed copy that submitRequest
 * later links to the conversation. Failures are reported only while the request is still current.
 * The finally block releases the busy state only if this id still owns the key.
 */
package com.bravador.ai.homev2.controller

import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.webcontext.WebPageContextError
import com.bravador.ai.webcontext.WebPageContextException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import app.home.state.BrowserAction
import app.home.state.PageQuestionRequest
import app.home.state.PageQuestionSource

internal suspend fun HomeV2Controller.runPageQuestion(
    scope: CoroutineScope,
    page: BrowserAction,
    id: String,
    revision: Long,
    url: String,
    source: PageQuestionSource,
    forceNew: Boolean
) {
    try {
        val payload = browser.queryWebView(page.target)
        // Throws here if the scope was cancelled during the read, so a cancelled job never applies
        // a late payload.
        scope.ensureActive()
        if (
            active && canNavigate() && pageQuestionKey == id
        ) {
            if (sessionEpoch == revision && content.value == page) {
                val tab = browser.tabItemsView.value.firstOrNull { tab ->
                    tab.target == page.target
                }
                // A closed tab or a changed url drops the answer silently, and the finally block
                // still clears the key.
                if (tab?.url != url) Unit
                else {
                    // Busy state is released before the handoff, so the finally check finds the
                    // key null and does nothing.
                    pageQuestionKey = null
                    pageQuestionJob = null
                    pageQuestionBusyFlow.value = false
                    val request = PageQuestionRequest(payload, source, replacesSheet = forceNew)
                    val handler = pageQuestionHandler
                    if (handler != null) handler(request)
                    else {
                        // When no chat can be started the function returns, and the finally block
                        // does the cleanup.
                        val conversationId = startNewChat() ?: return
                        val sessions = pageQuestionSessions
                        // A newer ticket from the same source replaces this one, so only the
                        // latest request gets linked to its conversation.
                        val ticket = ++sessions.version
                        sessions.sourceStates[source] = ticket
                        initialSeed = request.copy(ticket = ticket)
                        input.submitPayload(conversationId.id, payload)
                    }
                    AnalyzeTracker.trackWebFeatureUsed("ask_page", "home_web_browser")
                    AnalyzeTracker.trackWebQuestionOpened("home_web_browser")
                }
            }
        }
    } catch (error: CancellationException) {
        // Rethrown so that cancellation never shows up as a page error.
        throw error
    } catch (error: Exception) {
        if (
            active && pageQuestionKey == id && sessionEpoch == revision &&
            content.value == page
        ) {
            // Only PageNotLoaded gets the wait-for-load text; any other exception, including a
            // non-context one, gets the generic retry text.
            val message = when ((error as? WebPageContextException)?.code) {
                WebPageContextError.PageNotLoaded -> "请等待网页加载完成后重试"
                else -> "网页内容获取失败，请重试"
            }
            val pageError = onPageError
            if (pageError != null) pageError(message)
            else input.setError(message)
        }
    } finally {
        if (pageQuestionKey == id) {
            pageQuestionKey = null
            pageQuestionJob = null
            pageQuestionBusyFlow.value = false
        }
    }
}
