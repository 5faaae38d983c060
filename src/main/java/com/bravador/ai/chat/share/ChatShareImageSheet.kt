package com.bravador.ai.chat.share

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.ui.dialog.confirmationDialog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The long-image share as the chat screen opens it (a message's "分享"): renders [request]'s selected messages
 * through ChatShareImageRenderer at once, shows the preview and hands it to "保存图片", "微信好友" or "更多"
 * (ChatShareDestinationHandler); "生成图片" renders again after a failure. A tap outside the buttons closes it.
 * "复制链接" (and 微信好友/朋友圈/更多 while there is no image) asks to confirm, then creates the chat's share link
 * (CreateLinkAction) and copies or sends it.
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
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    DisposableEffect(Unit) { onDispose { alive.set(false) } }
    val image = preview.value
    val choose = ChatShareDestinationHandler(image?.file, context, permission, scope, generating, generation, saveGuard, alive, preview, pending)
    LaunchedEffect(Unit) { choose(ChatShareDestination.Image) }
    if (generating.value) LaunchedEffect(generation.longValue) {
        renderChatSharePreview(ChatShareImageRenderer(context), request, accessToken, dark, alive, generation.longValue,
            onAuthRequired, selected, generation, preview, context, generating)
    }
    Column(Modifier.fillMaxSize().background(Color(0x99000000)).clickable(onClick = onDismiss)) {
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (image != null) ChatShareImagePreview(image.file, image.thumbnail, onDismiss)
            else if (generating.value) Text("正在生成图片...", color = Color.White)
        }
        val destinations = listOf(ChatShareDestination.Wechat, ChatShareDestination.Moments, ChatShareDestination.CopyLink,
            if (image == null) ChatShareDestination.Image else ChatShareDestination.SaveImage, ChatShareDestination.More)
        Row(Modifier.fillMaxWidth().background(Color.White)) {
            destinations.forEach { TextButton(onClick = { choose(it) }, enabled = !generating.value && !linking.value) { Text(it.title) } }
        }
    }
    pending.value?.let { destination ->
        confirmationDialog("创建分享链接", "任何获得链接的人都可以查看你分享的对话，请检查是否包含敏感或隐私内容。", "取消",
            if (destination == ChatShareDestination.CopyLink) "创建并复制" else "创建并分享", { pending.value = null },
            CreateLinkAction(destination, pending, request, scope, selected, alive, context, linking, ChatShareLinkApi(), accessToken, onAuthRequired),
            confirmEnabled = !linking.value, cancelEnabled = !linking.value)
    }
}
