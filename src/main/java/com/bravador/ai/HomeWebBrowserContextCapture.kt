/*
 * Captures the given tab's page, turns the snapshot into a chat context payload, and passes the
 * tab id and payload to the caller to open a sheet. Success and failure are each logged under the
 * WebContext tag as a one-line key=value summary built by the two private describe helpers. The
 * shared MutableState names the tab whose capture is in progress, and the caller reads it to know
 * whether a capture is running.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.webcontext.AndroidWebPageContextProvider
import com.bravador.ai.webcontext.WebPageChatContextFactory
import com.bravador.ai.webcontext.WebPageChatContextPayload
import com.bravador.ai.webcontext.WebPageContextRequest
import com.bravador.ai.webcontext.WebPageContextSnapshot
import com.bravador.ai.logging.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Errors other than cancellation go to onFailed; the in-progress marker is checked in finally on all paths.
 */
internal suspend fun captureCurrentHomeWebBrowserContext(
    provider: AndroidWebPageContextProvider,
    tab: HomeWebBrowserTab,
    onOpenSheetWithWebPageContext: (String, WebPageChatContextPayload) -> Unit,
    onFailed: () -> Unit,
    webPageContextCaptureTabId: MutableState<String?>,
) {
    try {
        val snapshot = provider.capturer.capture(WebPageContextRequest(tab.id))
        val payload = WebPageChatContextFactory.create(snapshot)
        // The summary text is built inside the block given to AppLogger rather than passed as a
        // ready string.
        AppLogger.info("WebContext") {
            describeCaptureSuccess(snapshot, tab, payload)
        }
        // The callback runs inside the try, so an exception it throws is caught below and reported
        // as a capture failure.
        onOpenSheetWithWebPageContext(tab.id, payload)
    } catch (cancellation: CancellationException) {
        // Rethrown so a cancelled coroutine is not logged or reported through onFailed as a failed
        // capture.
        throw cancellation
    } catch (throwable: Throwable) {
        AppLogger.log(
            level = AppLogLevel.ERROR,
            tag = "WebContext",
            throwable = throwable,
        ) {
            describeCaptureFailure(tab, throwable)
        }
        onFailed()
    } finally {
        // Only clear the in-progress marker if no other tab started a capture meanwhile.
        if (webPageContextCaptureTabId.value == tab.id) {
            webPageContextCaptureTabId.value = null
        }
    }
}

private fun describeCaptureSuccess(
    snapshot: WebPageContextSnapshot,
    tab: HomeWebBrowserTab,
    payload: WebPageChatContextPayload,
): String = buildString {
    append("web context capture success")
    append(" source=home-web-browser")
    append(" snapshotId=").append(snapshot.id)
    append(" tabId=").append(tab.id)
    append(" url=").append(snapshot.finalUrl)
    append(" titleLength=").append(payload.currentWebpage.title.length)
    append(" chars=").append(payload.requestReference.content.length)
    append(" truncated=").append(snapshot.truncated)
}

private fun describeCaptureFailure(
    tab: HomeWebBrowserTab,
    throwable: Throwable,
): String = buildString {
    append("web context capture failed")
    append(" source=home-web-browser")
    append(" tabId=").append(tab.id)
    append(" type=").append(throwable.javaClass.simpleName)
    // A throwable without a message is logged with an empty message field.
    append(" message=").append(throwable.message.orEmpty())
}
