package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.launch

/**
 * Dispatches image-template gallery intents. The gallery is hidden for every action. Activate
 * checks the template's generation mode; the photo actions always require a signed-in account with
 * a non-blank token.
 */
class HandleImageTemplateActionHandler(
    private val isLoggedIn: Boolean,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val showImageTemplateGallery: androidx.compose.runtime.MutableState<Boolean>,
    private val chatState: State<ChatState>,
    private val chatController: ChatController,
    private val pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    private val isVoiceInputMode: androidx.compose.runtime.MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: androidx.compose.runtime.MutableState<Boolean>,
    private val composerFocused: androidx.compose.runtime.MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: androidx.compose.runtime.MutableState<Boolean>,
    private val photoPicker: androidx.activity.compose.ManagedActivityResultLauncher<Int, List<@JvmSuppressWildcards Uri>>,
    private val plusSheetState: androidx.compose.runtime.MutableState<PlusSheetState>,
    private val context: Context,
    private val pendingCameraUri: androidx.compose.runtime.MutableState<Uri?>,
    private val cameraCapture: androidx.activity.compose.ManagedActivityResultLauncher<Uri, Boolean>,
    private val activeRuntimePermissionNotice: androidx.compose.runtime.MutableState<ChatRuntimePermissionNotice?>,
    private val cameraPermission: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
) : (ChatImageTemplateActionIntent) -> Unit {
    override fun invoke(actionIntent: ChatImageTemplateActionIntent) {
        showImageTemplateGallery.value = false
        val selection = actionIntent.selection
        when (actionIntent.action) {
            ChatImageTemplateIntentAction.Activate -> {
                showImageTemplateGallery.value = false
                val hasAccountContext = isLoggedIn && accessToken.isNotBlank()
                // Only attachments of kind Image count as a reference photo; other attachment
                // kinds do not satisfy image-to-image templates.
                val hasSelectedPhoto = chatState.value.input.attachments.any { it.kind == ChatAttachmentKind.Image }
                // Image-to-image templates need a signed-in user and a reference photo before activation.
                val selectionAction = when {
                    // Branch order matters. Templates that are not image-to-image activate even
                    // when signed out. For image-to-image, login is checked before the photo, so a
                    // signed-out user who has already attached a photo is still sent to login.
                    selection.generationMode != ChatImageTemplateGenerationMode.ImageToImage -> ChatImageTemplateSelectionAction.Activate
                    !hasAccountContext -> ChatImageTemplateSelectionAction.RequestLogin
                    hasSelectedPhoto -> ChatImageTemplateSelectionAction.Activate
                    else -> ChatImageTemplateSelectionAction.PickReferenceImage
                }
                when (selectionAction) {
                    ChatImageTemplateSelectionAction.Activate -> activateImageTemplate(
                        chatController = chatController,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        isVoiceInputMode = isVoiceInputMode,
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        shouldRequestComposerFocus = shouldRequestComposerFocus,
                        composerFocused = composerFocused,
                        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
                        selection = selection,
                    )

                    ChatImageTemplateSelectionAction.RequestLogin -> onRequestLogin()
                    // The template is stored as pending before the picker opens, and the picker
                    // gets the same state holder, so a chosen photo can be applied to this
                    // template.
                    ChatImageTemplateSelectionAction.PickReferenceImage -> {
                        pendingImageTemplateSelection.value = selection
                        // False means a picked photo is added alongside existing attachments
                        // rather than replacing one.
                        setShouldReplaceImage(shouldReplaceImageForPendingTemplate, false)
                        launchReferencePhotoPicker(
                            isLoggedIn = isLoggedIn,
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            chatController = chatController,
                            photoPicker = photoPicker,
                            pendingImageTemplateSelection = pendingImageTemplateSelection,
                            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                            chatState = chatState,
                            plusSheetState = plusSheetState,
                        )
                    }
                }
            }

            ChatImageTemplateIntentAction.SelectReferencePhoto -> {
                // Each photo branch repeats the sign-in check because, unlike Activate, it does
                // not depend on the generation mode. A blank token counts as signed out.
                if (!isLoggedIn || accessToken.isBlank()) {
                    onRequestLogin()
                    return
                }
                // The pending selection and replace flag are written synchronously, so they are
                // already set when the coroutine starts.
                pendingImageTemplateSelection.value = selection
                setShouldReplaceImage(shouldReplaceImageForPendingTemplate, false)
                scope.launch {
                    selectReferencePhotoAsync(
                        actionIntent = actionIntent,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        isLoggedIn = isLoggedIn,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        chatController = chatController,
                        photoPicker = photoPicker,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        chatState = chatState,
                        plusSheetState = plusSheetState,
                    )
                }
            }

            ChatImageTemplateIntentAction.ReplaceReferencePhoto -> {
                if (!isLoggedIn || accessToken.isBlank()) {
                    onRequestLogin()
                    return
                }
                pendingImageTemplateSelection.value = selection
                // Only this branch sets the flag to true. Every other path that stores a pending
                // selection resets it to false, so an earlier replace does not carry over.
                setShouldReplaceImage(shouldReplaceImageForPendingTemplate, true)
                scope.launch {
                    replaceReferencePhotoAsync(
                        actionIntent = actionIntent,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        isLoggedIn = isLoggedIn,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        chatController = chatController,
                        photoPicker = photoPicker,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        chatState = chatState,
                        plusSheetState = plusSheetState,
                    )
                }
            }

            // Capture also receives the camera permission launcher and the notice state, because
            // taking a photo may first need runtime camera permission.
            ChatImageTemplateIntentAction.CaptureReferencePhoto -> {
                if (!isLoggedIn || accessToken.isBlank()) {
                    onRequestLogin()
                    return
                }
                pendingImageTemplateSelection.value = selection
                setShouldReplaceImage(shouldReplaceImageForPendingTemplate, false)
                scope.launch {
                    captureReferencePhotoAsync(
                        actionIntent = actionIntent,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        chatController = chatController,
                        isLoggedIn = isLoggedIn,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        context = context,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        pendingCameraUri = pendingCameraUri,
                        plusSheetState = plusSheetState,
                        cameraCapture = cameraCapture,
                        scope = scope,
                        activeRuntimePermissionNotice = activeRuntimePermissionNotice,
                        cameraPermission = cameraPermission,
                    )
                }
            }
        }
    }
}
