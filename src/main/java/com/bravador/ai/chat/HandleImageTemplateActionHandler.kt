/*
 * Carries out what the user picked in the image-template gallery. invoke always hides the gallery,
 * then branches on the intent's action. Activate either makes the template the composer's
 * (activateImageTemplate), asks for login, or opens the photo picker for a reference image. The
 * select, replace and capture actions check login, store the selection as pending, set the replace
 * flag, and run their handler in the coroutine scope. The top-level helpers share the same
 * MutableState holders, so the pending selection and replace flag set here are what later photo
 * results see.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.launch

internal class HandleImageTemplateActionHandler(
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
                // Image-to-image needs both the login flag and a non-blank token; either one
                // missing counts as no account.
                val hasAccountContext = isLoggedIn && accessToken.isNotBlank()
                // Only attachments of kind Image count as a reference photo; other attachment
                // kinds do not.
                val hasSelectedPhoto = chatState.value.input.attachments.any { it.kind == ChatAttachmentKind.Image }
                // Image-to-image templates need a signed-in user and a reference photo before activation.
                val selectionAction = when {
                    // A template of any other generation mode activates at once, whatever the
                    // login or attachments. For image-to-image the order is: no account leads to
                    // login, an image already attached leads to activation, and anything else
                    // opens the picker.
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
                    // This branch is reached only with an account, so the login check inside
                    // launchReferencePhotoPicker passes here.
                    ChatImageTemplateSelectionAction.PickReferenceImage -> {
                        // The selection is stored before the picker opens, so it is still pending
                        // when the chosen photos come back.
                        pendingImageTemplateSelection.value = selection
                        // False marks this as adding a photo; only the ReplaceReferencePhoto
                        // branch sets the flag true.
                        setBooleanState(shouldReplaceImageForPendingTemplate, false)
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
                // The login check comes before any state is written, so a signed-out tap leaves
                // the pending template and flag untouched.
                if (!isLoggedIn || accessToken.isBlank()) {
                    onRequestLogin()
                    return
                }
                pendingImageTemplateSelection.value = selection
                setBooleanState(shouldReplaceImageForPendingTemplate, false)
                // The handler runs in the scope, and invoke returns with the pending state already
                // set.
                scope.launch {
                    handleSelectReferencePhoto(
                        intent = actionIntent,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        isLoggedIn = isLoggedIn,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        chatController = chatController,
                        photoPicker = photoPicker,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        state = chatState,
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
                // True here separates replacing the reference photo from the select and capture
                // paths, which set false.
                setBooleanState(shouldReplaceImageForPendingTemplate, true)
                scope.launch {
                    handleReplaceReferencePhoto(
                        intent = actionIntent,
                        pendingImageTemplateSelection = pendingImageTemplateSelection,
                        isLoggedIn = isLoggedIn,
                        accessToken = accessToken,
                        onRequestLogin = onRequestLogin,
                        chatController = chatController,
                        photoPicker = photoPicker,
                        shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
                        state = chatState,
                        plusSheetState = plusSheetState,
                    )
                }
            }

            ChatImageTemplateIntentAction.CaptureReferencePhoto -> {
                if (!isLoggedIn || accessToken.isBlank()) {
                    onRequestLogin()
                    return
                }
                pendingImageTemplateSelection.value = selection
                setBooleanState(shouldReplaceImageForPendingTemplate, false)
                // The capture handler also gets the context, both camera launchers, the pending
                // camera Uri and the permission-notice state.
                scope.launch {
                    handleCaptureReferencePhoto(
                        intent = actionIntent,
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

/**
 * The template becomes the composer's: its prompt is the draft (sent in image mode), its mode waits for a photo
 * when it turns an image into another. The composer leaves voice input and asks for the focus back.
 */
internal fun activateImageTemplate(
    chatController: ChatController,
    accessToken: String,
    onRequestLogin: () -> Unit,
    pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    isVoiceInputMode: androidx.compose.runtime.MutableState<Boolean>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: androidx.compose.runtime.MutableState<Boolean>,
    composerFocused: androidx.compose.runtime.MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: androidx.compose.runtime.MutableState<Boolean>,
    selection: ChatImageTemplateSelection,
) {
    // Activation always clears the replace flag, so a replace request from an earlier template
    // does not carry over.
    pendingImageTemplateSelection.value = selection
    shouldReplaceImageForPendingTemplate.value = false
    // The template prompt overwrites whatever draft text was in the composer.
    chatController.setDraftText(selection.prompt)
    isVoiceInputMode.value = false
    // A pending keyboard restore from horizontal navigation is cancelled; focus is requested on
    // the next line instead.
    shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = false
    // Focus is requested only when the composer is not already focused.
    if (!composerFocused.value) shouldRequestComposerFocus.value = true
}

/** The template's reference photo from the photo picker (what is left of 9 attachments); the sheet closes first. */
internal fun launchReferencePhotoPicker(
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    chatController: ChatController,
    photoPicker: androidx.activity.compose.ManagedActivityResultLauncher<Int, List<@JvmSuppressWildcards Uri>>,
    pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    chatState: State<ChatState>,
    plusSheetState: androidx.compose.runtime.MutableState<PlusSheetState>,
) {
    // This returns the Unit from onRequestLogin, so nothing below runs when signed out.
    if (!isLoggedIn || accessToken.isBlank()) return onRequestLogin()
    // The sheet closes before the limit check, so it is closed even when the notice is shown
    // instead of the picker.
    plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
    // This is the number of free slots: 3 attachments give 6, and 10 would give -1, clamped to 0.
    val limit = (9 - chatState.value.input.attachments.size).coerceAtLeast(0)
    if (limit == 0) return chatController.showNotice("最多添加 9 个附件")
    // The album flow starts only when the picker will actually open, and the slot count goes in as
    // the launcher's input.
    chatController.startAttachmentFlow("chat.album")
    photoPicker.launch(limit)
}

/** The template's reference photo from the camera, as the plus sheet takes one (CAMERA asked first); the sheet closes first. */
internal fun openCameraForTemplate(
    chatController: ChatController,
    isLoggedIn: Boolean,
    accessToken: String,
    onRequestLogin: () -> Unit,
    context: Context,
    pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    pendingCameraUri: androidx.compose.runtime.MutableState<Uri?>,
    plusSheetState: androidx.compose.runtime.MutableState<PlusSheetState>,
    cameraCapture: androidx.activity.compose.ManagedActivityResultLauncher<Uri, Boolean>,
    scope: kotlinx.coroutines.CoroutineScope,
    activeRuntimePermissionNotice: androidx.compose.runtime.MutableState<ChatRuntimePermissionNotice?>,
    cameraPermission: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
) {
    if (!isLoggedIn) return onRequestLogin()
    // Whether the sheet was open is captured in a new, separate state before the shared sheet
    // state is cleared, so launchCapture sees the value from before closing.
    val sheetOpen = androidx.compose.runtime.mutableStateOf(plusSheetState.value.isOpen)
    plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
    // The permission check, notice and capture are left to launchCapture, with the shared camera
    // Uri and launchers.
    launchCapture(chatController, accessToken, onRequestLogin, context, sheetOpen, pendingCameraUri, cameraCapture, activeRuntimePermissionNotice, cameraPermission)
}
