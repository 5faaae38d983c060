package com.bravador.ai.chat.share

import android.Manifest
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@Composable
fun ChatShareSelectionDialog(
    request: ChatShareRequest,
    accessToken: String,
    onAuthRequired: () -> Unit,
    onDismiss: () -> Unit,
    onError: (String) -> Unit,
    onShared: (ChatShareDestination) -> Unit
) {
    // Keying on request.id resets every remembered value below, including the selection and the
    // prepared image, whenever a different request is shown.
    key(request.id) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        var selected by remember { mutableStateOf(request.initiallySelectedMessageIds) }
        var isSaving by remember { mutableStateOf(false) }
        var isRendering by remember { mutableStateOf(false) }
        var renderToken by remember { mutableLongStateOf(0L) }
        var actionInFlight by remember { mutableStateOf<ChatShareDelegateAction?>(null) }
        var imagePack by remember { mutableStateOf<ChatSharePreparedImage?>(null) }
        val preparedFile = imagePack?.file
        // Set when a render or an action starts; the permission callback clears it once its save
        // finishes.
        val operationStarted = remember { AtomicBoolean(false) }
        // Cleared once the dialog leaves the composition so late results show no toasts.
        val isActive = remember { AtomicBoolean(true) }
        val dark = isSystemInDarkTheme()
        val canConfirm = selected.isNotEmpty()
        val busy = isRendering
        val actionState = ChatShareActionState(
            canConfirm = canConfirm,
            busy = busy,
            saving = isSaving
        )
        // Keyed on renderToken as well, so each confirm builds a new renderer. It is null while
        // not rendering, which removes the effects below and disposes the old renderer.
        val imageRenderer = remember(isRendering, renderToken) {
            if (isRendering) ChatShareImageRenderer(context) else null
        }
        DisposableEffect(Unit) {
            onDispose {
                isActive.set(false)
            }
        }
        // Runs whether notification permission was granted or denied. The save then goes ahead
        // with promptForPermission = false, so the user is not asked again.
        val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
            if (!isActive.get()) return@rememberLauncherForActivityResult
            val file = preparedFile ?: return@rememberLauncherForActivityResult
            scope.launch {
                saveChatShareImageToGallery(context, file, "Bravador 对话图片", promptForPermission = false)
                    .onFailure { showToastIfAllowed(isActive, context, it.message ?: "保存失败，请重试") }
                operationStarted.set(false)
            }
        }
        // isActive is cleared before anything else so that late results show no toasts; the
        // prepared file is also deleted here.
        Dialog(
            onDismissRequest = {
                isActive.set(false)
                preparedFile?.delete()
                imagePack = null
                onDismiss()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // Confirm drops any earlier image and bumps renderToken to start a fresh render.
            // Actions are ignored while rendering and need a prepared image.
            ChatShareSelectionContent(
                request = request,
                title = request.title.ifBlank { "当前对话" }.take(24),
                selected = selected,
                dark = dark,
                canConfirm = canConfirm,
                busy = busy,
                actionState = actionState,
                onSelectedChange = { selected = it },
                onCancel = {
                    isActive.set(false)
                    preparedFile?.delete()
                    imagePack = null
                    onDismiss()
                },
                onConfirm = {
                    if (selected.isEmpty() || busy) return@ChatShareSelectionContent
                    operationStarted.set(true)
                    imagePack = null
                    isRendering = true
                    renderToken += 1
                },
                onAction = { action ->
                    if (isRendering) return@ChatShareSelectionContent
                    if (imagePack == null) return@ChatShareSelectionContent showToastIfAllowed(isActive, context, "图片生成失败，请重试")
                    operationStarted.set(true)
                    actionInFlight = action
                    if (action == ChatShareDelegateAction.SaveImage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationPermission(context)) {
                        // On Android 13 and later, saving first asks for notification permission.
                        // The save then runs from the launcher callback, not from the coroutine
                        // below.
                        notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        return@ChatShareSelectionContent
                    }
                    scope.launch {
                        // The image is read again inside the coroutine; if it was cleared in the
                        // meantime, the action does nothing.
                        val pack = imagePack ?: return@launch
                        when (action) {
                            // A null result means the share request went out; any other value is
                            // the message to show.
                            ChatShareDelegateAction.Wechat -> ChatShareSystem.shareImageToWechat(context, pack.file, pack.thumbnail, ChatShareDestination.Wechat).let { if (it == null) { onShared(ChatShareDestination.Wechat); onDismiss() } else showToastIfAllowed(isActive, context, it) }
                            ChatShareDelegateAction.Moments -> ChatShareSystem.shareImageToWechat(context, pack.file, pack.thumbnail, ChatShareDestination.Moments).let { if (it == null) { onShared(ChatShareDestination.Moments); onDismiss() } else showToastIfAllowed(isActive, context, it) }
                            ChatShareDelegateAction.SaveImage -> {
                                // isSaving brackets the save so that actionState reports saving
                                // while it runs.
                                isSaving = true
                                saveChatShareImageToGallery(context, pack.file, "Bravador 对话图片").onFailure { showToastIfAllowed(isActive, context, it.message ?: "保存失败，请重试") }
                                isSaving = false
                            }
                            // Link actions do nothing here, but they still reach the cleanup
                            // below, which deletes the image.
                            ChatShareDelegateAction.CopyLink -> Unit
                            ChatShareDelegateAction.ShareLink -> Unit
                        }
                        // The file is deleted after every action, so each further action needs a
                        // new confirm.
                        pack.file.delete()
                        imagePack = null
                        actionInFlight = null
                    }
                }
            )
        }
        // This block exists only while rendering; leaving the composition disposes the renderer.
        if (imageRenderer != null) {
            DisposableEffect(imageRenderer) {
                onDispose {
                    imageRenderer.dispose()
                }
            }
            // selected is passed as a lambda so the render reads the current selection.
            // requestToken ties the result to this confirm.
            LaunchedEffect(imageRenderer) {
                renderAndPrepareShareImage(imageRenderer, request, accessToken = accessToken, dark = dark, requestToken = renderToken, onAuthRequired = onAuthRequired, selected = { selected }, setRendering = { isRendering = it }, setImagePack = { imagePack = it }, context = context, active = isActive)
            }
        }
    }
}

// showToastIfAllowed stands once, in ChatShareToasts.kt.
