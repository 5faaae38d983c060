package com.bravador.ai.chat

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.edit
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlinx.coroutines.launch

/**
 * Turns plus-sheet actions into side effects. ChatComposerHelper picks the next sheet state, which
 * is stored first, and then the work for the outcome runs. accessToken is fixed when the handler
 * is built (ChatScreen builds one per composition); a blank one asks for login ([onRequestLogin]).
 * [showDialog] is the sheet's visibility, [attachmentMenuState] the skills panel's.
 */
internal class ChatComposerPlusSheetHandler(
    val sheetState: MutableState<ChatComposerPlusSheetState>,
    val chatState: State<ChatState>,
    val accessToken: String,
    val onRequestLogin: () -> Unit,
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
    // ChatImagePickerContract: at most the given count of photos.
    val photoLauncher: ManagedActivityResultLauncher<Int, List<Uri>>,
    // The shot's file while the camera runs (TakePicture writes it).
    val attachmentState: MutableState<Uri?>,
    val captureLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    // Asks for CAMERA; its result starts the capture.
    val pickLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val filePickerLauncher: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    val onCreateImage: (ChatComposerPlusSheetAction) -> Unit,
    val menuVisible: MutableState<Boolean>,
    val focusManager: FocusManager,
    val keyboardController: SoftwareKeyboardController?,
    // dismissComposerKeyboard's three flags: the focus request, the focused composer, the keyboard to restore.
    val sheetVisible: MutableState<Boolean>,
    val voiceState: MutableState<Boolean>,
    val shortcutState: MutableState<Boolean>,
    // Voice input mode: left for the typed prompt of an image.
    val toolState: MutableState<Boolean>,
    // These three are the notification prompt asked once before the coupon assistant runs (its result is announced):
    // the gate, whether the host may prompt for runtime permissions, and the POST_NOTIFICATIONS launcher.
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
            // Every outcome except None and the photo outcomes clears the attachment notice
            // and closes the sheet. The photo and camera helpers close the sheet themselves.
            if (transition.outcome !in setOf(
                    ChatComposerPlusSheetOutcome.None,
                    ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess,
                    ChatComposerPlusSheetOutcome.PickPhoto,
                    ChatComposerPlusSheetOutcome.CapturePhoto,
                )
            ) {
                attachmentMessage.value = null
                setBooleanState(showDialog, false)
            }
            // This is stored before the branch runs. OpenInlinePicker, PickFile and the coupon assistant
            // assign sheetState again below, so their value replaces this one.
            sheetState.value = transition.state
            when (transition.outcome) {
                ChatComposerPlusSheetOutcome.None -> Unit
                ChatComposerPlusSheetOutcome.RequestPhotoLibraryAccess -> {
                    // Without a token, the photo flow stops before any permission check or
                    // preference write. The sheet state stored above stays.
                    if (accessToken.isBlank()) {
                        onRequestLogin()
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
                                isOpen = true,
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
                    // The picked photos join the composer's attachments (PhotoPickerResultHandler).
                    launchPhotoPicker(
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            chatViewModel = chatViewModel,
                            photoLauncher = photoLauncher,
                            showDialog = showDialog,
                            chatState = chatState,
                        )
                }

                ChatComposerPlusSheetOutcome.CapturePhoto -> {
                    // The shot's file goes in attachmentState; without the CAMERA permission,
                    // pickLauncher asks for it first.
                    launchCapture(
                            chatViewModel = chatViewModel,
                            accessToken = accessToken,
                            onRequestLogin = onRequestLogin,
                            context = context,
                            showDialog = showDialog,
                            pendingCameraUri = attachmentState,
                            cameraLauncher = captureLauncher,
                            runtimePermissionNotice = runtimePermissionNotice,
                            cameraPermissionLauncher = pickLauncher,
                        )
                }

                ChatComposerPlusSheetOutcome.PickFile -> {
                    chatViewModel.startAttachmentFlow("chat.file")
                    sheetState.value = ChatComposerHelper.emptyPlusSheetState
                    filePickerLauncher.launch(arrayOf("*/*"))
                }

                ChatComposerPlusSheetOutcome.PickWechatFile -> {
                    // The import needs a token; without one it asks for login and does nothing else.
                    if (accessToken.isBlank()) {
                        onRequestLogin()
                        return
                    }
                    scope.launch {
                        ChatScreenApplyPlusSheetResult(chatViewModel, context, onRequestLogin)()
                    }
                }

                ChatComposerPlusSheetOutcome.ShowImageTemplatePanel -> {
                    // This click is tracked for every CreateImage outcome, before
                    // launchCreateImage runs.
                    PageTracker.trackClick("chat.tool.createimage")
                    if (accessToken.isBlank()) {
                        onRequestLogin()
                        return
                    }
                    menuVisible.value = false
                    toolState.value = false
                    dismissComposerKeyboard(focusManager, keyboardController, sheetVisible, voiceState, shortcutState, ChatComposerKeyboardDismissReason.StateSelection)
                    onCreateImage(action)
                }

                ChatComposerPlusSheetOutcome.SubmitMeituanCouponAssistant -> {
                    AnalyzeTracker.trackMeituanCouponClicked("composer_plus_sheet")
                    // The order is: close the menu, reset the sheet and dismiss the keyboard as
                    // Submit, then the notification prompt. The coupon request goes out last.
                    menuVisible.value = false
                    sheetState.value = ChatComposerHelper.emptyPlusSheetState
                    dismissComposerKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        shouldRequestComposerFocus = sheetVisible,
                        composerFocused = voiceState,
                        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.Submit,
                    )
                    requestNotificationPermission(
                            gate = permissionContext,
                            context = context,
                            canRequestRuntimePermissions = cameraAvailable,
                            launcher = cameraPermissionLauncher,
                        )
                    scope.launch { chatViewModel.startNewChatFromInput(accessToken, onRequestLogin) }
                }

                ChatComposerPlusSheetOutcome.EnableWebSearchMode -> {
                    // Both search outcomes close the menu and dismiss the keyboard with
                    // StateSelection before passing true. Neither resets sheetState, so the
                    // transition state stays.
                    menuVisible.value = false
                    dismissComposerKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        shouldRequestComposerFocus = sheetVisible,
                        composerFocused = voiceState,
                        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.StateSelection,
                    )
                    chatViewModel.toggleWebSearch(true)
                }

                ChatComposerPlusSheetOutcome.EnableWebPageCreationMode -> {
                    menuVisible.value = false
                    dismissComposerKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        shouldRequestComposerFocus = sheetVisible,
                        composerFocused = voiceState,
                        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.StateSelection,
                    )
                    chatViewModel.toggleWebPageCreation(true)
                }

                ChatComposerPlusSheetOutcome.OpenSkills -> {
                    // The keyboard is dismissed before the entry is tracked and the attachment
                    // menu is shown.
                    dismissComposerKeyboard(
                        focusManager = focusManager,
                        keyboardController = keyboardController,
                        shouldRequestComposerFocus = sheetVisible,
                        composerFocused = voiceState,
                        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shortcutState,
                        reason = ChatComposerKeyboardDismissReason.AttachmentMenu,
                    )
                    AnalyzeTracker.trackChatSkillFlow(
                        "entry",
                        "composer_plus_sheet",
                        "started",
                        null,
                        null,
                    )
                    attachmentMenuState.value = true
                }

                ChatComposerPlusSheetOutcome.Unsupported -> {
                    chatViewModel.showNotice("语音输入暂不可用")
                }
            }
    }
}

/** Whether the photos can be read: READ_MEDIA_IMAGES from Android 13 on, READ_EXTERNAL_STORAGE before. */
internal fun hasImageAccess(context: Context): Boolean {
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        android.Manifest.permission.READ_MEDIA_IMAGES
    } else {
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    }
    return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

/** With access granted the photo notice goes; without it the photo notice shows. */
internal suspend fun requestImageReadAccessFromPlusSheet(context: Context, imageAccessNotice: MutableState<ChatRuntimePermissionNotice?>) {
    imageAccessNotice.value = if (hasImageAccess(context)) null else ChatRuntimePermissionNotice("照片权限说明", "请授权该信息以完成上传照片")
}

internal fun requestPermissionFromPlusSheet(permissionLauncher: ManagedActivityResultLauncher<String, Boolean>, permission: String) {
    permissionLauncher.launch(permission)
}

/**
 * Below API 33 POST_NOTIFICATIONS is not a runtime permission. Whether to prompt is the gate's (asked once,
 * only where the host allows runtime prompts); the launcher fires only when it agrees.
 */
internal fun requestNotificationPermission(
    gate: ChatNotificationPermissionRequestGate,
    context: Context,
    canRequestRuntimePermissions: Boolean,
    launcher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val granted = Build.VERSION.SDK_INT < 33 ||
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    if (gate.shouldRequest(Build.VERSION.SDK_INT, granted, canRequestRuntimePermissions)) {
        launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }
}

/** Opens the photo picker for what is left of 9 attachments ("最多添加 9 个附件" when none is); the sheet closes. */
internal fun launchPhotoPicker(
    accessToken: String,
    onRequestLogin: () -> Unit,
    chatViewModel: ChatController,
    photoLauncher: ManagedActivityResultLauncher<Int, List<Uri>>,
    showDialog: MutableState<Boolean>,
    chatState: State<ChatState>,
) {
    setBooleanState(showDialog, false)
    if (accessToken.isBlank()) return onRequestLogin()
    val limit = (9 - chatState.value.input.attachments.size).coerceAtLeast(0)
    if (limit == 0) return chatViewModel.showNotice("最多添加 9 个附件")
    chatViewModel.startAttachmentFlow("chat.album")
    photoLauncher.launch(limit)
}

/**
 * Takes a photo into a cache file shared through the app's FileProvider; without the CAMERA permission it is asked
 * for first (its notice shows meanwhile). No camera, or no file for the shot, shows the camera notice.
 */
internal fun launchCapture(
    chatViewModel: ChatController,
    accessToken: String,
    onRequestLogin: () -> Unit,
    context: Context,
    showDialog: MutableState<Boolean>,
    pendingCameraUri: MutableState<Uri?>,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    runtimePermissionNotice: MutableState<ChatRuntimePermissionNotice?>,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    setBooleanState(showDialog, false)
    if (accessToken.isBlank()) return onRequestLogin()
    chatViewModel.startAttachmentFlow("chat.camera")
    val uri = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
        runCatching {
            val file = File(File(context.cacheDir, "chat_camera").apply { mkdirs() }, "capture_${System.currentTimeMillis()}.jpg")
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        }.getOrNull()
    } else null
    pendingCameraUri.value = uri
    when {
        uri == null -> {
            chatViewModel.endSelection(0, "cancelled")
            runtimePermissionNotice.value = ChatRuntimePermissionNotice.CameraUnavailable
        }
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ->
            cameraLauncher.launch(uri)
        else -> {
            runtimePermissionNotice.value = ChatRuntimePermissionNotice.CameraUnavailable
            cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }
}

/**
 * The coupon assistant from the plus sheet: a new chat in coupon mode (enterMeituanCouponMode), then the preset
 * request "帮我领券" is sent. A 401 asks for login; a missing skill leaves its notice and sends nothing.
 */
internal suspend fun ChatController.startNewChatFromInput(accessToken: String, onAuthRequired: () -> Unit) {
    if (accessToken.isBlank()) return onAuthRequired()
    startNewChat(false)
    enterMeituanCouponMode(accessToken, onAuthRequired)
    if (uiState.value.mode != ChatMode.MeituanCoupon) return
    setDraftText("帮我领券")
    sendMessage(accessToken, onAuthRequired = onAuthRequired)
}
