package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bravador.ai.chat.skills.ChatSkillFilter
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.chat.skills.ChatSkillsSheetHost

/**
 * The chat composer's plus sheet ([sheetVisible]): PlusActionSheet's items go through ChatComposerPlusSheetHandler
 * with the pickers it launches (photos, camera and its permission, files), the notification prompt of the coupon
 * assistant and the skills sheet (妙招: ChatSkillsSheetHost).
 * Picked files join the composer's attachments and upload; the permission notice shows while the system asks.
 */
@Composable
internal fun BoxScope.ChatScreenPlusSheet(
    controller: ChatController,
    state: State<ChatState>,
    sheetState: MutableState<ChatComposerPlusSheetState>,
    sheetVisible: MutableState<Boolean>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    isVoiceInputMode: MutableState<Boolean>,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val preferences = remember(context) { context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE) }
    val notificationGate = remember(preferences) {
        ChatNotificationPermissionRequestGate(
            { preferences.getBoolean("notification_permission_request_attempted", false) },
            { preferences.edit().putBoolean("notification_permission_request_attempted", true).apply() },
        )
    }
    val attachmentMessage = remember { mutableStateOf<ChatRuntimePermissionNotice?>(null) }
    val imageAccessNotice = remember { mutableStateOf<ChatRuntimePermissionNotice?>(null) }
    val runtimePermissionNotice = remember { mutableStateOf<ChatRuntimePermissionNotice?>(null) }
    val settingsPromptVisible = remember { mutableStateOf(false) }
    val pendingCameraUri = remember { mutableStateOf<Uri?>(null) }
    val menuVisible = remember { mutableStateOf(false) }
    val shouldRequestComposerFocus = remember { mutableStateOf(false) }
    val composerFocused = remember { mutableStateOf(false) }
    val shouldRestoreKeyboard = remember { mutableStateOf(false) }
    val skillsVisible = remember { mutableStateOf(false) }
    val showImageTemplateGallery = remember { mutableStateOf(false) }
    val pendingImageTemplateSelection = remember { mutableStateOf<ChatImageTemplateSelection?>(null) }
    val shouldReplaceImageForPendingTemplate = remember { mutableStateOf(false) }

    val attach: (List<Uri>) -> Unit = { uris ->
        if (uris.isEmpty()) controller.endSelection(0, "cancelled") else scope.launch {
            val picked = withContext(Dispatchers.IO) { DocumentPickerPickedCoroutine(uris, context).invoke() }
            picked.firstNotNullOfOrNull { it.errorMessage }?.let { showChatToast(chatToastMessage, chatToastRevision, it) }
            val uploads = picked.mapNotNull { it.upload }
            // The composer's limits (9 files, 100 MB in all, 20 MB each) refuse the whole pick, as validateAttachments does.
            validateUploads(state.value.input.attachments, uploads)?.let {
                showChatToast(chatToastMessage, chatToastRevision, it)
                return@launch controller.endSelection(0, "failed")
            }
            controller.endSelection(uploads.size, if (uploads.isNotEmpty()) "success" else "failed")
            // A template waiting for its photo (image to image) swaps the image picked before for this one.
            val forTemplate = pendingImageTemplateSelection.value?.generationMode == ChatImageTemplateGenerationMode.ImageToImage
            if (forTemplate && shouldReplaceImageForPendingTemplate.value && uploads.any { it.kind == ChatAttachmentKind.Image }) {
                state.value.input.attachments.filter { it.kind == ChatAttachmentKind.Image }.forEach { controller.removeAttachment(it.id) }
                shouldReplaceImageForPendingTemplate.value = false
            }
            uploads.forEach { controller.addAttachment(accessToken, it, onRequestLogin) }
        }
    }
    val photoLauncher = rememberLauncherForActivityResult(ChatImagePickerContract(), attach)
    val filePicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), attach)
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = pendingCameraUri.value
        pendingCameraUri.value = null
        if (saved && uri != null) attach(listOf(uri)) else controller.endSelection(0, "cancelled")
    }
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        runtimePermissionNotice.value = null
        val uri = pendingCameraUri.value
        if (granted && uri != null) takePicture.launch(uri) else {
            pendingCameraUri.value = null
            controller.endSelection(0, "cancelled")
        }
    }
    val photoPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        runtimePermissionNotice.value = null
        if (granted) photoLauncher.launch((9 - state.value.input.attachments.size).coerceAtLeast(1))
    }
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    val handler = ChatComposerPlusSheetHandler(
        sheetState, state, accessToken, onRequestLogin, scope, controller, attachmentMessage, sheetVisible, context,
        preferences, imageAccessNotice, runtimePermissionNotice, photoPermission, settingsPromptVisible, photoLauncher,
        pendingCameraUri, takePicture, cameraPermission, filePicker,
        // 创意生图: image mode, then its template gallery.
        { withTokenOrLogin(accessToken, onRequestLogin) { scope.launch {
            controller.enterImageGenerationMode(it, onRequestLogin)
            if (controller.uiState.value.mode == ChatMode.ImageGeneration) showImageTemplateGallery.value = true
        } } },
        menuVisible, focusManager, keyboardController, shouldRequestComposerFocus, composerFocused, shouldRestoreKeyboard,
        isVoiceInputMode, notificationGate, true, notificationPermission, skillsVisible,
    )
    val hasImageAttachment = state.value.input.attachments.any { it.kind == ChatAttachmentKind.Image }
    PlusActionSheet(sheetVisible.value, {
        sheetVisible.value = false
        sheetState.value = ChatComposerHelper.emptyPlusSheetState
    }, handler, hasImageAttachment, Modifier.matchParentSize(), offersModes = true)

    ChatImageTemplateGalleryHost(
        visible = showImageTemplateGallery.value,
        onDismiss = { showImageTemplateGallery.value = false },
        onAction = HandleImageTemplateActionHandler(
            accessToken.isNotBlank(), accessToken, onRequestLogin, scope, showImageTemplateGallery, state, controller,
            pendingImageTemplateSelection, shouldReplaceImageForPendingTemplate, isVoiceInputMode, focusManager,
            keyboardController, shouldRequestComposerFocus, composerFocused, shouldRestoreKeyboard, photoLauncher, sheetState,
            context, pendingCameraUri, takePicture, runtimePermissionNotice, cameraPermission,
        ),
        hasPhoto = hasImageAttachment,
        modifier = Modifier.fillMaxSize(),
    )
    // 妙招 opens the skills sheet; a prompt skill's template goes into the composer, a task skill runs the next turn.
    // A 401 refreshes the session through the chat's own refresher (as HomeV2Effects builds both APIs on one).
    val skillsService = remember(controller) { ChatSkillsApi(controller.service.tokenRefreshHandler) }
    ChatSkillsSheetHost(skillsVisible.value, skillsService, accessToken, { skillsVisible.value = false }, { prompt ->
        skillsVisible.value = false
        controller.setDraftText(prompt)
    }, { id, title ->
        skillsVisible.value = false
        controller.setRuntimeSkill(ChatRuntimeSkill(id, title))
    }, onRequestLogin, Modifier.matchParentSize(), ChatSkillFilter.All, null)
    (runtimePermissionNotice.value ?: imageAccessNotice.value)?.let { notice ->
        Column(Modifier.align(Alignment.TopCenter).fillMaxWidth().background(Color.White).padding(16.dp)) {
            Text(notice.title, color = Color(0xFF111111))
            Text(notice.message, color = Color(0xFF5F6673))
        }
    }
}

private inline fun withTokenOrLogin(accessToken: String, onRequestLogin: () -> Unit, action: (String) -> Unit) {
    if (accessToken.isBlank()) onRequestLogin() else action(accessToken)
}
