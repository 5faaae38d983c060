package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.downloadGeneratedImage
import com.bravador.ai.chat.openNativeSkill
import com.bravador.ai.chat.skills.ChatSkillFilter
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.chat.skills.ChatSkillsSheetHost
import com.bravador.ai.home.webbrowser.SkillLinkTarget
import com.bravador.ai.home.isHttpsUrl
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.referral.ReferralUrlGuard
import kotlinx.coroutines.launch

/**
 * What the home's preview overlays show: a web page opened from a reply's link (openAppLink: https only)
 * and a picture from a reply, with the notice the last save left.
 */
internal class HomeV2Previews {
    val webUrl = mutableStateOf<String?>(null)
    val image = mutableStateOf<ChatReference?>(null)
    val notice = mutableStateOf<String?>(null)
    val noticeRevision = mutableStateOf(0)

    fun openAppLink(url: String) {
        if (isHttpsUrl(url)) webUrl.value = url
    }
}

/**
 * The web preview and the image preview over the home (HomeV2PreviewOverlays does the same over the
 * composed home; it waits with HomeScreenState). A trusted page (the app's web origin) is shown only
 * while the account it was opened with is still signed in; after a change it closes. The image layer is
 * drawn above the web one. A skill share link opens natively instead of as a page (B19: openNativeSkill takes the
 * preview's address as the main-frame GET it would load): the skills sheet shows that skill's detail. Saving a
 * generated picture goes through the chat's download path (presigned with the download quota, then DownloadManager).
 */
@Composable
internal fun BoxScope.HomeV2PreviewLayers(
    previews: HomeV2Previews,
    userId: String,
    accessToken: String,
    chatController: () -> ChatController?,
    onRequestLogin: () -> Unit,
    tokenRefresher: SuspendCall,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val allowedBaseUrl = "https://web.app.example"
    previews.webUrl.value?.let { previewUrl ->
        val nativeSkillTarget = remember(previewUrl) { mutableStateOf<SkillLinkTarget?>(null).also { openNativeSkill(it, previewUrl, true, "GET") } }
        val skillsService = remember(tokenRefresher) { ChatSkillsApi(tokenRefresher) }
        val target = nativeSkillTarget.value
        if (target != null) {
            ChatSkillsSheetHost(true, skillsService, accessToken, { previews.webUrl.value = null }, { prompt ->
                previews.webUrl.value = null
                chatController()?.setDraftText(prompt)
            }, null, onRequestLogin, Modifier.matchParentSize(), ChatSkillFilter.All, null, target)
        } else {
            val openedWith = remember(previewUrl) { Triple(userId, accessToken, allowedBaseUrl) }
            val trusted = remember(previewUrl) { ReferralUrlGuard.isTrustedReferralUrl(previewUrl, allowedBaseUrl, true, true, true) }
            if (!trusted || openedWith == Triple(userId, accessToken, allowedBaseUrl)) {
                key(if (trusted) openedWith else previewUrl) {
                    ChatComposables2.chatComposerLayer(
                        previewUrl,
                        accessToken.isNotBlank(),
                        accessToken,
                        userId,
                        onClose = { previews.webUrl.value = null },
                        modifier = Modifier.matchParentSize(),
                        isTrusted = trusted,
                    )
                }
            } else {
                LaunchedEffect(previewUrl, userId, accessToken) { previews.webUrl.value = null }
            }
        }
    }
    val downloads = remember { mutableStateMapOf<String, Boolean>() }
    previews.image.value?.let { reference ->
        ChatComposables2.chatImagePreviewLayer(
            reference,
            onBack = { previews.image.value = null },
            onImageAction = { picked ->
                val controller = chatController() ?: return@chatImagePreviewLayer
                downloadGeneratedImage(
                    downloads, scope, previews.notice, previews.noticeRevision,
                    { name -> AppLogger.info("Home") { "image preview saved as $name" } },
                    controller, accessToken, onRequestLogin, context, picked, true,
                )
            },
            modifier = Modifier.matchParentSize(),
            saving = downloads.isNotEmpty(),
        )
    }
}

/** Opens a picture of a reply: a generated one's file is resolved to an address first (the preview needs one). */
internal fun HomeV2Previews.openImage(
    scope: kotlinx.coroutines.CoroutineScope,
    controller: ChatController,
    accessToken: String,
    reference: ChatReference,
    onRequestLogin: () -> Unit,
) {
    val fileId = reference.fileId ?: return run { image.value = reference }
    scope.launch {
        val resolved = controller.resolveFileReference(accessToken, fileId, onRequestLogin)
        val url = resolved.value as? String
        if (resolved.isSuccess && url != null) image.value = reference.copy(sourceUrl = url)
        else notice.value = resolved.message ?: "文件无法访问，可能已被删除或无权限"
    }
}

/**
 * A reply's pictures: its generated-image references (with their files, once the chat is loaded from
 * history), else the markdown pictures of its text (by address; the streamed reply has no references yet).
 */
internal fun replyPictures(content: String, references: List<ChatReference>): List<ChatReference> =
    references.filter { it.type == "image_generate" && it.fileId != null }.ifEmpty {
        Regex("!\\[([^\\]]*)]\\((https://[^)\\s]+)\\)").findAll(content)
            .map { ChatReference(type = "image", title = it.groupValues[1], sourceUrl = it.groupValues[2]) }.toList()
    }
