package com.bravador.ai.chat.share

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.dialog.confirmationDialog
import com.bravador.ai.chat.ChatScreenActions
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The chat share as the chat screen opens it (a message's "分享"): the selection screen
 * (ChatShareSelectionContent: the turns of [request], its initially selected ones marked, "全选" for the first 20)
 * with the destinations below. "生成图片" renders the selected turns through ChatShareImageRenderer and shows the
 * preview over the list; then "保存图片", "微信好友" and "更多" hand on the image (ChatShareDestinationHandler), and
 * closing the preview goes back to the selection. "复制链接" (and 微信好友/朋友圈/更多 while there is no image) asks
 * to confirm, then creates the share link of the selected turns (CreateLinkAction) and copies or sends it. A link
 * inside a row opens in the web preview.
 */
@Composable
internal fun ChatShareImageSheet(request: ChatShareRequest, accessToken: String, onAuthRequired: () -> Unit, onDismiss: () -> Unit) = key(request.id) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val dark = isSystemInDarkTheme()
    val selected = remember { mutableStateOf(request.initiallySelectedMessageIds) }
    val generating = remember { mutableStateOf(false) }
    val generation = remember { mutableLongStateOf(0L) }
    val preview = remember { mutableStateOf<ChatSharePreparedImage?>(null) }
    val alive = remember { AtomicBoolean(true) }
    val saveGuard = remember { AtomicBoolean(false) }
    val pending = remember { mutableStateOf<ChatShareDestination?>(null) }
    val linking = remember { mutableStateOf(false) }
    // Below Android 10 a grant saves the previewed image; a denial points to the system settings.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        GalleryPermissionCallback(preview.value?.file, saveGuard, scope, context, alive).invoke(it)
    }
    DisposableEffect(Unit) { onDispose { alive.set(false) } }
    val image = preview.value
    val choose = ChatShareDestinationHandler(image?.file, context, permission, scope, generating, generation, saveGuard, alive, preview, pending)
    if (generating.value) LaunchedEffect(generation.longValue) {
        renderChatSharePreview(ChatShareImageRenderer(context), request, accessToken, dark, alive, generation.longValue,
            onAuthRequired, selected, generation, preview, context, generating)
    }
    Box(Modifier.fillMaxSize()) {
        ChatShareSelectionContent(
            snapshot = request,
            selectedIds = selected.value,
            state = ChatShareActionState(selected.value.isNotEmpty(), generating.value, linking.value),
            previewing = image != null,
            onToggle = { id -> selected.value = if (id in selected.value) selected.value - id else selected.value + id },
            // "全选" takes the first 20 turns; once as many are selected (the header's "all") it clears the selection.
            onSelectAll = {
                val all = selected.value.isNotEmpty() && selected.value.size == minOf(request.items.size, 20)
                selected.value = if (all) emptySet() else request.items.take(20).map { it.id }.toSet()
            },
            onDestination = choose,
            onClose = onDismiss,
            onClosePreview = { preview.value = null },
            previewContent = { if (image != null) ChatShareImagePreview(image.file, image.thumbnail) { preview.value = null } },
            onPreviewDestination = { ChatScreenActions.openLink(context, it) },
        )
        if (generating.value || linking.value) {
            Box(Modifier.align(Alignment.Center)) { ChatShareProgressToast(if (generating.value) "正在生成图片..." else "正在创建链接...") }
        }
    }
    pending.value?.let { destination ->
        confirmationDialog("创建分享链接", "任何获得链接的人都可以查看你分享的对话，请检查是否包含敏感或隐私内容。", "取消",
            if (destination == ChatShareDestination.CopyLink) "创建并复制" else "创建并分享", { pending.value = null },
            CreateLinkAction(destination, pending, request, scope, selected, alive, context, linking, ChatShareLinkApi(), accessToken, onAuthRequired),
            confirmEnabled = !linking.value, cancelEnabled = !linking.value)
    }
}
