/*
 * Handles the photo picker result as a (List<Uri>) -> Unit callback. It drops stale results and
 * reports an empty result as a cancellation. Without a session it sends the user to login.
 * Otherwise it launches an import of the picked URIs in the given scope. Cancellation and the
 * login path both clear the pending template selection and the replace flag.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PhotoPickerCallback(
    private val input: HomeV2InputState,
    private val chatController: HomeV2ComposerRuntime,
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val attachmentPickerEpoch: MutableLongState,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val context: Context,
    private val chatState: State<ChatUiState>,
    private val isVoiceInputMode: MutableState<Boolean>
) : (List<Uri>) -> Unit {
    override fun invoke(p0: List<Uri>) {
        // Stops here unless the picker epoch equals the input's request count. For example, epoch
        // 3 against count 4 means the result is dropped.
        if (attachmentPickerEpoch.longValue != input.requestCount) return
        // An empty list counts as a cancelled selection and is reported with a count of zero.
        if (p0.isEmpty()) {
            chatController.reportSelection(0, "cancelled")
            pendingImageTemplateSelection.value = null
            shouldReplaceImageForPendingTemplate.value = false
            return
        }
        // Both the login flag and a non-blank token are required. If either is missing, nothing is
        // imported.
        if (!isLoggedIn || accessToken.isBlank()) {
            pendingImageTemplateSelection.value = null
            shouldReplaceImageForPendingTemplate.value = false
            onRequestLogin()
            return
        }
        val runtimeInput = chatController.input
        // The pending import count goes up before the coroutine starts. The runtime's request
        // count at this point is passed on as expectedRequestId.
        runtimeInput.pendingPhotoImports++
        val expectedRequestId = runtimeInput.requestCount
        scope.launch {
            importPickedPhotoUris(
                chatController = chatController,
                expectedRequestId = expectedRequestId,
                uris = p0,
                context = context,
                chatState = chatState,
                pendingImageTemplateSelection = pendingImageTemplateSelection,
                shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                accessToken = accessToken,
                onRequestLogin = onRequestLogin,
                isVoiceInputMode = isVoiceInputMode,
                inputResource = input
            )
        }
    }
}
