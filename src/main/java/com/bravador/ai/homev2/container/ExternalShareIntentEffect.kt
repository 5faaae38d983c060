/*
 * Imports pending external share batches into the home chat composer once the web browser state
 * has loaded. It reads the batches off the main thread. It then turns off web input mode, hides
 * the search sheet and any sheet, resets the home UI state, closes the drawer and makes sure a
 * chat is open. Each batch then either shows its first attachment error or submits its uploads and
 * logs an analytics event, and is deleted either way.
 */
package com.bravador.ai.homev2.container

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.chat.ChatAttachmentUpload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import app.home.state.ChatAction

internal suspend fun externalShareIntentEffect(
    home: HomeV2Controller,
    // SheetChatActions.submitQuery and HomeV2DrawerActions.animateDrawerTo where the home draws a sheet and a drawer.
    dismissSheet: ((String) -> Unit)?,
    animateDrawerTo: ((Int, Float, (() -> Unit)?) -> Unit)?,
    drawerWidthPx: Float,
    inputState: HomeV2InputState,
    accessToken: String,
    onRequestLogin: () -> Unit,
    // The composer's submitUploads(accessToken, uploads, onRequestLogin).
    submitUploads: (String, List<ChatAttachmentUpload>, () -> Unit) -> Unit,
    webBrowserStateLoaded: MutableState<Boolean>,
    context: Context,
    composerWebBrowseModeEnabled: MutableState<Boolean>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    uiState: MutableState<HomeUiState>,
) {
    // Returns before loading anything until the browser state is loaded, so no batch is read or
    // deleted early.
    if (!webBrowserStateLoaded.value) return
    val batches = withContext(Dispatchers.IO) {
        loadShareBatches(context)
    }
    // With no pending batches the composer, sheets and drawer are left as they are.
    if (batches.isEmpty()) return
    // When navigation is not possible, batches are deleted (deleteShareBatches) without touching
    // the composer. NonCancellable lets that work complete even if this effect is cancelled.
    if (!home.canNavigate()) {
        withContext(NonCancellable + Dispatchers.IO) {
            deleteShareBatches(batches)
        }
        return
    }
    setWebInputMode(
        enabled = false,
        composerWebBrowseModeEnabled = composerWebBrowseModeEnabled,
        home = home,
    )
    webBrowserSearchSheetPresented.value = false
    dismissSheet?.invoke("external_web_intent_opened")

    // The home UI state goes back to its initial value before the chat is shown.
    uiState.value = HomeUiState.createInitial()
    // Moves the drawer to the negative of drawerWidthPx with no completion callback; skipped when
    // no drawer callback is supplied.
    animateDrawerTo?.invoke(
        180,
        -drawerWidthPx,
        null,
    )
    // A chat already on screen is kept, and a new one is started only for other content.
    if (home.content.value !is ChatAction) {
        home.startNewChat()
    }
    inputState.incrementSendNonce()

    // Login is requested after the UI has switched to chat, and the function returns without
    // deleting any batch.
    if (accessToken.isBlank()) {
        onRequestLogin()
        return
    }

    batches.forEach { batch ->
        val message = batch.attachments.firstNotNullOfOrNull { it.errorMessage }
        if (message != null) {
            inputState.setError(message)
        } else {
            // Attachments without an upload are dropped, so the list passed on may be shorter than
            // attachmentCount in the analytics.
            val uploads = batch.attachments.mapNotNull { it.upload }
            submitUploads(accessToken, uploads, onRequestLogin)
            val sideEffect = batch.analytics
            AnalyzeTracker.routeEvent(
                AnalyzeTracker.createEvent(
                    moduleName = "chat",
                    page = "external_share",
                    name = "chat_external_share_received",
                    content = mapOf(
                        "source_app" to sideEffect.sourceApp,
                        "source_signal" to sideEffect.sourceSignal,
                        "intent_action" to sideEffect.intentAction,
                        "attachment_count" to sideEffect.attachmentCount.toString(),
                        "stage" to "composer_imported",
                        "result" to "success"
                    ),
                    timestamp = System.currentTimeMillis()
                )
            )
        }
        // Each batch is deleted right after it is handled, on both the error and the success path,
        // so a batch is not imported twice.
        withContext(NonCancellable + Dispatchers.IO) {
            deleteShareBatch(batch)
        }
    }
}
