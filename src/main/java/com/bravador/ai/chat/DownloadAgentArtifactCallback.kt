/*
 * Starts a download for an agent artifact reference after a chain of guard checks, reporting
 * refusals through the shared chat toast state. A key per artifact in the shared in-flight map
 * stops a repeated tap from starting a parallel download. The key is set to true synchronously,
 * before the coroutine launches. The long list of captured states, the scope and the key are then
 * handed on to runAgentArtifactDownload.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DownloadAgentArtifactCallback(
    private val artifactDownloadsInFlight: SnapshotStateMap<String, Boolean>,
    private val scope: CoroutineScope,
    private val chatToastMessage: MutableState<String>,
    private val chatToastRevision: MutableState<Int>,
    private val context: Context,
    private val chatController: ChatController,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val pendingDuplicateArtifactDownload: MutableState<ChatReference?>,
    private val onWebPreviewDownloadStarted: (String) -> Unit
) : FunctionReferenceImpl(1, Intrinsics.Kotlin::class.java, "downloadAgentArtifact", "ChatScreen\$downloadAgentArtifact(Landroidx/compose/runtime/snapshots/SnapshotStateMap;Lkotlinx/coroutines/CoroutineScope;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroid/content/Context;Lcom/bravador/ai/chat/ChatController;Ljava/lang/String;Lkotlin/jvm/functions/Function0;Landroidx/compose/runtime/MutableState;Lkotlin/jvm/functions/Function1;Lcom/bravador/ai/chat/ChatReference;)V", 0), (ChatReference) -> Unit {
    override fun invoke(p0: ChatReference) {
        // A non-null blocked message means this reference refuses download. It is shown as a toast
        // and the method returns before even consulting the in-flight map.
        val blockedMessage = p0.downloadBlockedMessage()
        if (blockedMessage != null) {
            showChatToast(chatToastMessage, chatToastRevision, blockedMessage)
            return
        }
        // Two references that produce the same key share one in-flight slot.
        val downloadKey = artifactDownloadKey(p0)
        // A download for this artifact is already running
        if (artifactDownloadsInFlight[downloadKey] == true) {
            return
        }
        // A blank or whitespace-only URL counts as absent, so "  " becomes null rather than an
        // empty target.
        val url = p0.downloadUrl?.trim()?.takeIf { it.isNotBlank() }
        val contentSource = artifactContentSource(p0)
        // Either a URL or a content source is enough; the fixed toast appears only when both are
        // missing.
        if (url == null && contentSource == null) {
            showChatToast(chatToastMessage, chatToastRevision, "\u6587\u4ef6\u6682\u4e0d\u53ef\u4e0b\u8f7d")
            return
        }
        val fileName = artifactDisplayName("\u6587\u4ef6", p0)
        // The slot is marked before launching, so a tap that arrives while the coroutine is still
        // being scheduled already sees it taken.
        artifactDownloadsInFlight[downloadKey] = true
        scope.launch {
            // Here url may be null when only a content source exists. Nothing in this class clears
            // the in-flight entry; the key is passed on with the reference.
            runAgentArtifactDownload(artifactDownloadsInFlight, downloadKey, url, p0, context, fileName, chatController, accessToken, onRequestLogin, chatToastMessage, chatToastRevision, pendingDuplicateArtifactDownload, scope, onWebPreviewDownloadStarted)
        }
    }
}
