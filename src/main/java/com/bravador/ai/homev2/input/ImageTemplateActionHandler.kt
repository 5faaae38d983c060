/*
 * Routes an image-template intent from the gallery to its follow-up: activating the template,
 * opening the album or camera for a reference photo, or asking the user to sign in. Every branch
 * first hides the gallery. Branches that need a photo store the selection in
 * pendingImageTemplateSelection and set shouldReplaceImageForPendingTemplate before starting their
 * flow, so the photo flows and later activation read the same pending template; within this
 * handler only the replace branch sets that flag to true. Signed in here means isLoggedIn plus a
 * non-blank access token, checked for each intent.
 */
package com.bravador.ai.homev2.input

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatComposerPlusSheetState
import com.bravador.ai.chat.ChatImageTemplateActionIntent
import com.bravador.ai.chat.ChatImageTemplateGenerationMode
import com.bravador.ai.chat.ChatImageTemplateIntentAction
import com.bravador.ai.chat.ChatImageTemplateSelection
import com.bravador.ai.chat.ChatImageTemplateSelectionAction
import com.bravador.ai.chat.ChatRuntimePermissionNotice
import com.bravador.ai.chat.ChatUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Being a function type, it can be passed directly wherever an intent callback is expected.
 * isLoggedIn and accessToken are fixed vals, so a sign-in after construction is not seen until a
 * new instance is built.
 */
internal class ImageTemplateActionHandler(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val scope: CoroutineScope,
    private val showImageTemplateGallery: MutableState<Boolean>,
    private val chatState: State<ChatUiState>,
    private val chatController: HomeV2ComposerRuntime,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val input: HomeV2InputState,
    private val photoPicker: ManagedActivityResultLauncher<Int, List<Uri>>,
    private val attachmentPickerEpoch: MutableLongState,
    private val plusSheetState: MutableState<ChatComposerPlusSheetState>,
    private val context: Context,
    private val pendingCameraUri: MutableState<Uri?>,
    private val cameraCapture: ManagedActivityResultLauncher<Uri, Boolean>,
    private val activeRuntimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    private val cameraPermission: ManagedActivityResultLauncher<String, Boolean>,
) : (ChatImageTemplateActionIntent) -> Unit {
    override fun invoke(intent: ChatImageTemplateActionIntent) {
        showImageTemplateGallery.value = false
        val selection = intent.selection
        when (intent.action) {
            ChatImageTemplateIntentAction.Activate -> {
                showImageTemplateGallery.value = false
                // Any image-kind attachment already in the composer counts as a reference image;
                // other attachment kinds don't.
                val hasReferenceImage = chatState.value.input.attachments.any { attachment ->
                    attachment.kind == ChatAttachmentKind.Image
                }
                // Image-to-image templates need a signed-in user and a reference image.
                val selectionAction =
                    if (selection.generationMode != ChatImageTemplateGenerationMode.ImageToImage) {
                        ChatImageTemplateSelectionAction.Activate
                    } else if (isLoggedIn && accessToken.isNotBlank()) {
                        if (hasReferenceImage) {
                            ChatImageTemplateSelectionAction.Activate
                        } else {
                            ChatImageTemplateSelectionAction.PickReferenceImage
                        }
                    } else {
                        ChatImageTemplateSelectionAction.RequestLogin
                    }
                when (selectionAction) {
                    ChatImageTemplateSelectionAction.Activate -> {
                        onImageTemplateActivated(
                            chatController = chatController,
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            pendingImageTemplateSelection = pendingImageTemplateSelection,
                            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                            isVoiceInputMode = isVoiceInputMode,
                            input = input,
                            intent = selection,
                        )
                    }

                    ChatImageTemplateSelectionAction.PickReferenceImage -> {
                        // The template is parked before the album opens so the photo picked there
                        // belongs to it. The replace flag is cleared, so InlinePhotoToggler keeps
                        // counting existing image attachments against its nine-item limit.
                        pendingImageTemplateSelection.value = selection
                        shouldReplaceImageForPendingTemplate.value = false
                        onAlbumRequested(
                            input = input,
                            isLoggedIn = isLoggedIn,
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            chatController = chatController,
                            photoPicker = photoPicker,
                            attachmentPickerEpoch = attachmentPickerEpoch,
                            pendingImageTemplateSelection = pendingImageTemplateSelection,
                            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                            chatState = chatState,
                            plusSheetState = plusSheetState,
                        )
                    }

                    // A signed-out user with an ImageToImage template only gets the login prompt,
                    // and no pending template is stored.
                    ChatImageTemplateSelectionAction.RequestLogin -> onRequestLogin()
                }
            }
            ChatImageTemplateIntentAction.SelectReferencePhoto -> {
                // Pending state is written before the coroutine is launched, so the flow sees it
                // from its first step. A signed-out user gets only the login prompt, and nothing
                // is stored.
                if (isLoggedIn && accessToken.isNotBlank()) {
                    pendingImageTemplateSelection.value = selection
                    shouldReplaceImageForPendingTemplate.value = false
                    scope.launch {
                        selectReferencePhotoFlow(intent, pendingImageTemplateSelection, input, isLoggedIn, accessToken, onRequestLogin, chatController, photoPicker, attachmentPickerEpoch, shouldReplaceImageForPendingTemplate, chatState, plusSheetState)
                    }
                } else {
                    onRequestLogin()
                }
            }
            ChatImageTemplateIntentAction.ReplaceReferencePhoto -> {
                if (isLoggedIn && accessToken.isNotBlank()) {
                    pendingImageTemplateSelection.value = selection
                    // Unlike the select and capture branches, this sets the flag to true, which
                    // makes InlinePhotoToggler leave existing image attachments out of its
                    // nine-item count.
                    shouldReplaceImageForPendingTemplate.value = true
                    scope.launch {
                        replaceReferencePhotoFlow(intent, pendingImageTemplateSelection, input, isLoggedIn, accessToken, onRequestLogin, chatController, photoPicker, attachmentPickerEpoch, shouldReplaceImageForPendingTemplate, chatState, plusSheetState)
                    }
                } else {
                    onRequestLogin()
                }
            }
            ChatImageTemplateIntentAction.CaptureReferencePhoto -> {
                if (isLoggedIn && accessToken.isNotBlank()) {
                    // Same pending setup as selecting a photo. The capture flow also receives the
                    // camera launcher, the camera-permission launcher, the permission-notice state
                    // and the scope itself.
                    pendingImageTemplateSelection.value = selection
                    shouldReplaceImageForPendingTemplate.value = false
                    scope.launch {
                        captureReferencePhotoFlow(
                            intent = intent,
                            pendingImageTemplateSelection = pendingImageTemplateSelection,
                            input = input,
                            chatController = chatController,
                            isLoggedIn = isLoggedIn,
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            context = context,
                            attachmentPickerEpoch = attachmentPickerEpoch,
                            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                            pendingCameraUri = pendingCameraUri,
                            plusSheetState = plusSheetState,
                            cameraCapture = cameraCapture,
                            scope = scope,
                            activeRuntimePermissionNotice = activeRuntimePermissionNotice,
                            cameraPermission = cameraPermission,
                        )
                    }
                } else {
                    onRequestLogin()
                }
            }
        }
    }
}
