package com.bravador.ai.chat

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.app.ActivityCompat
import androidx.core.content.edit
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Turns plus-sheet actions into side effects. ChatComposerHelper picks the next sheet state, which
 * is stored first, and then the work for the outcome runs. composerText is fixed when the handler
 * is built, so every check below sees that snapshot, not later edits.
 */
class ChatComposerPlusSheetHandler(
    val sheetState: MutableState<ChatComposerPlusSheetState>,
    val chatState: State<ChatState>,
    val composerText: String,
    val onEmptyText: () -> Unit,
    val scope: CoroutineScope,
    val chatViewModel: ChatController,
    val attachmentMessage: MutableState<ChatRuntimePermissionNotice?>,
    val showDialog: MutableState<Boolean>,
    val context: Context,
    val prefs: SharedPreferences,
    val imageAccessNotice: MutableState<ChatRuntimePermissionNotice?>,
    val runtimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val settingsPromptVisible: MutableState<Boolean>,
    val photoLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val attachmentState: MutableState<ChatComposerPlusSheetState>,
    val captureLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val pickLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val filePickerLauncher: ManagedActivityResultLauncher<Array<String>, Boolean>,
    val onCreateImage: (ChatComposerPlusSheetAction) -> Unit,
    val menuVisible: MutableState<Boolean>,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    val sheetVisible: MutableState<Boolean>,
    val voiceState: MutableState<Boolean>,
    val shortcutState: MutableState<Boolean>,
    val toolState: MutableState<Boolean>,
    val permissionContext: ChatNotificationPermissionRequestGate,
    val cameraAvailable: Boolean,
    val cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val attachmentMenuState: MutableState<Boolean>,
) : (ChatComposerPlusSheetAction) -> Unit {
    override fun invoke(action: ChatComposerPlusSheetAction) {
            val transition = ChatComposerHelper.resolvePlusSheetTransition(
                current = sheetState.value,
                action = action,
                mode = chatState.value.mode,
            )
            // Every outcome except None and the two photo outcomes clears the attachment notice
            // and closes the dialog. The photo helpers receive attachmentMessage and showDialog
            // themselves, so they are left alone here.
            if (transition.outcome !in setOf(
                    ChatComposerPlusSheetOutcome.None,
                    ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess,
                    ChatComposerPlusSheetOutcome.PickPhoto,
                    ChatComposerPlusSheetOutcome.CapturePhoto,
                )
            ) {
                attachmentMessage.value = null
                showDialog.setBooleanState(false)
            }
            // This is stored before the branch runs. OpenInlinePicker, PickFile and the coupon assistant
            // assign sheetState again below, so their value replaces this one.
            sheetState.value = transition.state
            when (transition.outcome) {
                ChatComposerPlusSheetOutcome.None -> Unit
                ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess -> {
                    // With blank text, the photo flow stops before any permission check or
                    // preference write. The sheet state stored above stays.
                    if (composerText.isBlank()) {
                        onEmptyText()
                        return
                    }
                    // Android 13 (API 33) and later use READ_MEDIA_IMAGES for images. Older
                    // versions need READ_EXTERNAL_STORAGE.
                    val photoPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    } else {
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                    val hasAccess = hasImageAccess(context)
                    // This flag is written only in the RequestSystemPermission branch. The first
                    // request can therefore never go straight to the settings prompt.
                    val hasRequestedBefore = prefs.getBoolean("chat_photo_permission_request_attempted", false)
                    // If the context has no activity, the rationale counts as false. After an
                    // earlier attempt, that routes to the settings prompt.
                    val shouldShowRationale = context.findActivity()?.let { activity ->
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, photoPermission)
                    } ?: false
                    // Asked before without a rationale means the user declined for good: send them to settings.
                    val permissionAction = when {
                        // Granted access wins, whatever the stored flag says.
                        hasAccess -> ChatPhotoPermissionAction.OpenInlinePicker
                        hasRequestedBefore && !shouldShowRationale -> ChatPhotoPermissionAction.OpenSystemSettingsPrompt
                        else -> ChatPhotoPermissionAction.RequestSystemPermission
                    }
                    when (permissionAction) {
                        ChatPhotoPermissionAction.OpenInlinePicker -> {
                            // The sheet is reopened on the Main page, replacing the transition
                            // state, so the image read runs with the sheet visible.
                            sheetState.value = ChatComposerPlusSheetState(
                                visible = true,
                                page = ChatComposerPlusSheetPage.Main,
                            )
                            scope.launch {
                                requestImageReadAccessFromPlusSheet(
                                    context = context,
                                    imageAccessNotice = imageAccessNotice,
                                )
                            }
                        }

                        ChatPhotoPermissionAction.RequestSystemPermission -> {
                            // The flag is saved before the request is launched. Any later tap
                            // counts as a repeat, even if this request never finishes.
                            prefs.edit { putBoolean("chat_photo_permission_request_attempted", true) }
                            // kind is always Photo here, so only the Photo notice is ever set. The
                            // when still has to cover every kind.
                            val kind = ChatRuntimePermissionNoticeKind.Photo
                            runtimePermissionNotice.value = when (kind) {
                                ChatRuntimePermissionNoticeKind.Camera -> ChatRuntimePermissionNotice(
                                    "相机权限说明",
                                    "请授权该信息以完成拍摄照片",
                                )

                                ChatRuntimePermissionNoticeKind.Photo -> ChatRuntimePermissionNotice(
                                    "照片权限说明",
                                    "请授权该信息以完成上传照片",
                                )

                                ChatRuntimePermissionNoticeKind.Microphone -> ChatRuntimePermissionNotice(
                                    "麦克风权限说明",
                                    "请授权该信息以完成语音输入",
                                )
                            }
                            // The notice is assigned before this launch, so it is already set when
                            // the system request runs.
                            scope.launch {
                                requestPermissionFromPlusSheet(
                                    permissionLauncher = permissionLauncher,
                                    permission = photoPermission,
                                )
                            }
                        }

                        ChatPhotoPermissionAction.OpenSystemSettingsPrompt -> {
                            // The runtime notice is cleared so it cannot show at the same time as
                            // the settings prompt.
                            runtimePermissionNotice.value = null
                            settingsPromptVisible.value = true
                        }
                    }
                }

                ChatComposerPlusSheetOutcome.PickPhoto -> {
                    // The picked photo is sent straight away. sheetState is passed as the picker's
                    // attachmentState.
                    launchPhotoPicker(
                            autoSendImmediately = true,
                            composerText = composerText,
                            onEmptyText = onEmptyText,
                            chatViewModel = chatViewModel,
                            photoLauncher = photoLauncher,
                            attachmentMessage = attachmentMessage,
                            showDialog = showDialog,
                            chatState = chatState,
                            attachmentState = sheetState,
                        )
                }

                ChatComposerPlusSheetOutcome.CapturePhoto -> {
                    // Capture gets both attachmentState and sheetState, and pickLauncher as its
                    // fallback launcher.
                    launchCapture(
                            chatViewModel = chatViewModel,
                            autoSendImmediately = true,
                            composerText = composerText,
                            onEmptyText = onEmptyText,
                            context = context,
                            attachmentMessage = attachmentMessage,
                            showDialog = showDialog,
                            attachmentState = attachmentState,
                            sheetState = sheetState,
                            cameraLauncher = captureLauncher,
                            scope = scope,
                            runtimePermissionNotice = runtimePermissionNotice,
                            pickFallbackLauncher = pickLauncher,
                        )
                }

                ChatComposerPlusSheetOutcome.PickFile -> {
                    chatViewModel.trackAttachmentFileOpened("chat.file")
                    sheetState.value = ChatComposerHelper.defaultStyle
                    filePickerLauncher.launch(arrayOf("*/*"))
                }

                ChatComposerPlusSheetOutcome.PickWechatFile -> {
                    // The import needs non-blank text and does nothing else when it is blank.
                    if (composerText.isBlank()) {
                        onEmptyText()
                        return
                    }
                    scope.launch {
                        applyPlusSheetResult(
                            viewModel = chatViewModel,
                            context = context,
                            onEmptyText = onEmptyText,
                        )
                    }
                }

                ChatComposerPlusSheetOutcome.ShowImageTemplatePanel -> {
                    // This click is tracked for every CreateImage outcome, before
                    // launchCreateImage runs.
                    PageTracker.trackClick("chat.tool.createimage")
                    launchCreateImage(
                        onCreateImage = onCreateImage,
                        chatViewModel = chatViewModel,
                        composerText = composerText,
                        onEmptyText = onEmptyText,
                        attachmentMessage = attachmentMessage,
                        showDialog = showDialog,
                        menuVisible = menuVisible,
                        attachmentState = sheetState,
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        sheetVisible = sheetVisible,
                        voiceState = voiceState,
                        shortcutState = shortcutState,
                        chatState = chatState,
                        toolState = toolState,
                    )
                }

                ChatComposerPlusSheetOutcome.SubmitMeituanCouponAssistant -> {
                    AnalyzeTracker.trackPlusSheetUsed(entrySource = "composer_plus_sheet")
                    // The order is: close the menu, reset the sheet and dismiss the keyboard as
                    // Submit, then the remaining calls. The new chat starts last, from the
                    // captured composerText.
                    menuVisible.value = false
                    sheetState.value = ChatComposerHelper.defaultStyle
                    dismissKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        sheetVisible = sheetVisible,
                        voiceState = voiceState,
                        shortcutState = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.Submit,
                    )
                    requestCameraPermission(
                            permissionContext = permissionContext,
                            context = context,
                            cameraAvailable = cameraAvailable,
                            cameraLauncher = cameraPermissionLauncher,
                        )
                    chatViewModel.startNewChatFromInput(
                            composerText = composerText,
                            onEmptyText = onEmptyText,
                        )
                }

                ChatComposerPlusSheetOutcome.EnableWebSearchMode -> {
                    // Both search outcomes close the menu and dismiss the keyboard with
                    // StateSelection before passing true. Neither resets sheetState, so the
                    // transition state stays.
                    menuVisible.value = false
                    dismissKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        sheetVisible = sheetVisible,
                        voiceState = voiceState,
                        shortcutState = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.StateSelection,
                    )
                    chatViewModel.toggleWebSearch(true)
                }

                ChatComposerPlusSheetOutcome.EnableWebPageCreationMode -> {
                    menuVisible.value = false
                    dismissKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        sheetVisible = sheetVisible,
                        voiceState = voiceState,
                        shortcutState = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.StateSelection,
                    )
                    chatViewModel.toggleWebPageCreation(true)
                }

                ChatComposerPlusSheetOutcome.OpenSkills -> {
                    // The keyboard is dismissed before the entry is tracked and the attachment
                    // menu is shown.
                    dismissKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        sheetVisible = sheetVisible,
                        voiceState = voiceState,
                        shortcutState = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.AttachmentMenu,
                    )
                    AnalyzeTracker.trackChatEntry(
                        "entry",
                        "composer_plus_sheet",
                        "started",
                        null,
                        null,
                    )
                    attachmentMenuState.setAttachmentMenuVisible(true)
                }

                ChatComposerPlusSheetOutcome.Unsupported -> {
                    chatViewModel.showVoiceUnavailable("语音输入暂不可用")
                }
            }
    }
}
