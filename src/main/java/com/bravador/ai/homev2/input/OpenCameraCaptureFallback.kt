/*
 * A reusable no-argument callback that reports camera capture as unavailable. It holds the
 * composer runtime and four shared Compose state holders, and passes all of them to
 * reportCameraCaptureUnavailable. Because it is a () -> Unit, it can be passed wherever a plain
 * camera fallback is expected.
 */
package com.bravador.ai.homev2.input

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice

internal class OpenCameraCaptureFallback(
    private val chatController: HomeV2ComposerRuntime,
    private val pendingCameraUri: MutableState<Uri?>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>
) : () -> Unit {
    /**
     * Keeps no state of its own, so each call hands over the same state objects as they are at
     * that moment.
     */
    override fun invoke() {
        reportCameraCaptureUnavailable(
            chatController = chatController,
            pendingCameraUri = pendingCameraUri,
            pendingImageTemplateSelection = pendingImageTemplateSelection,
            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
            activeRuntimePermissionNotice = activeRuntimePermissionNotice
        )
    }
}
