/*
 * Suspending helpers connect composer input events to the attachment and template handlers. For
 * document picks, the URIs are resolved off the main thread. The result is dropped if the runtime
 * no longer acknowledges the preparation epoch; otherwise it goes to onAttachmentsPicked. For
 * image template intents, each helper waits one frame. It then opens the album or camera flow only
 * if the pending template selection still equals the intent's selection. The shared mutable states
 * (pending selection, replace flag, picker epoch, plus-sheet state) are handed through to those
 * handlers.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatImageTemplateActionIntent
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import com.bravador.ai.chat.ChatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the picked document URIs and forwards them as attachments, but only while the
 * preparation epoch captured at launch is still acknowledged.
 */
internal suspend fun pickDocumentsForInput(
    chatController: HomeV2ComposerRuntime,
    preparationEpoch: Long,
    uris: List<Uri>,
    context: Context,
    state: State<ChatState>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    accessToken: String?,
    onRequestLogin: (() -> Unit)?,
    isVoiceInputMode: MutableState<Boolean>,
    input: HomeV2InputState
) {
    // Resolution runs on the IO dispatcher because it reads through the content resolver. The list
    // keeps the order of uris, with one entry per URI. An empty uris list gives an empty list that
    // still reaches the handler.
    val attachments = withContext(Dispatchers.IO) {
        uris.map { uri -> ChatComposables2.resolvePickedAttachment(context.contentResolver, uri, null, null) }
    }
    // If the runtime does not acknowledge this epoch, the resolved attachments are discarded and
    // no state is changed.
    if (!chatController.acknowledgeTask(preparationEpoch)) return
    onAttachmentsPicked(chatController, state, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, accessToken, onRequestLogin, isVoiceInputMode, input, attachments)
}

// Resolves each picked photo through the content resolver.
internal fun readPickedPhotos(uris: List<Uri>, context: Context) =
    uris.map { uri -> ChatComposables2.resolvePickedAttachment(context.contentResolver, uri, null, null) }

/**
 * Starts the album flow for a template intent once a frame has passed.
 */
internal suspend fun applyImageTemplateAfterFirstFrame(intent: ChatImageTemplateActionIntent, pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>, input: HomeV2InputState, isLoggedIn: Boolean, accessToken: String?, onRequestLogin: (() -> Unit)?, chatController: HomeV2ComposerRuntime, photoPicker: ManagedActivityResultLauncher<Int, List<Uri>>, attachmentPickerEpoch: MutableLongState, shouldReplaceImageForPendingTemplate: MutableState<Boolean>, state: State<ChatState>, plusSheetState: MutableState<ChatComposerPlusSheetState>) {
    // An empty frame callback suspends until the next frame, so state changes made before this
    // call can settle before the picker opens.
    withFrameNanos {}
    // The equality check skips the picker if the pending selection was cleared or replaced with
    // another one during the wait.
    if (pendingImageTemplateSelection.value == intent.selection) onAlbumRequested(input, isLoggedIn, accessToken, onRequestLogin, chatController, photoPicker, attachmentPickerEpoch, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, state, plusSheetState)
}

/**
 * Its body matches applyImageTemplateAfterFirstFrame. It waits one frame itself and then runs the
 * same selection check before opening the album.
 */
internal suspend fun applyImageTemplateAfterSecondFrame(intent: ChatImageTemplateActionIntent, pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>, input: HomeV2InputState, isLoggedIn: Boolean, accessToken: String?, onRequestLogin: (() -> Unit)?, chatController: HomeV2ComposerRuntime, photoPicker: ManagedActivityResultLauncher<Int, List<Uri>>, attachmentPickerEpoch: MutableLongState, shouldReplaceImageForPendingTemplate: MutableState<Boolean>, state: State<ChatState>, plusSheetState: MutableState<ChatComposerPlusSheetState>) {
    withFrameNanos {}
    if (pendingImageTemplateSelection.value == intent.selection) onAlbumRequested(input, isLoggedIn, accessToken, onRequestLogin, chatController, photoPicker, attachmentPickerEpoch, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, state, plusSheetState)
}

/**
 * Camera counterpart of the album helpers. It needs the permission launcher, capture launcher and
 * pending camera URI state that onCameraRequested uses.
 */
internal suspend fun applyImageTemplateCameraAfterFrame(intent: ChatImageTemplateActionIntent, pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>, input: HomeV2InputState, chatController: HomeV2ComposerRuntime, isLoggedIn: Boolean, accessToken: String?, onRequestLogin: (() -> Unit)?, context: Context, attachmentPickerEpoch: MutableLongState, shouldReplaceImageForPendingTemplate: MutableState<Boolean>, pendingCameraUri: MutableState<Uri?>, plusSheetState: MutableState<ChatComposerPlusSheetState>, cameraCapture: ManagedActivityResultLauncher<Uri, Boolean>, scope: CoroutineScope, activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>, cameraPermission: ManagedActivityResultLauncher<String, Boolean>) {
    withFrameNanos {}
    // As in the album helpers, the camera flow starts only if the intent's selection is still the
    // pending one after the frame.
    if (pendingImageTemplateSelection.value == intent.selection) onCameraRequested(input, chatController, isLoggedIn, accessToken, onRequestLogin, context, attachmentPickerEpoch, pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, pendingCameraUri, plusSheetState, cameraCapture, scope, activeRuntimePermissionNotice, cameraPermission)
}
