package com.bravador.ai.homev2.container

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatComposerPlusSheetAction
import com.bravador.ai.chat.ChatImageTemplateApi
import com.bravador.ai.chat.ChatImageTemplateFilter
import com.bravador.ai.chat.ChatImageTemplateGenerationMode
import com.bravador.ai.chat.ChatImageTemplateListItem
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatNotificationPermissionRequestGate
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.PlusActionSheet
import com.bravador.ai.chat.isSelectableSkill
import com.bravador.ai.chat.pickFallbackSkill
import com.bravador.ai.chat.selectSkill
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.NotificationPermissionLambda
import kotlinx.coroutines.launch

/**
 * The home composer's "+" sheet and the panels its tools open, as PlusSheetActionHandler does them (it waits
 * out of the build with HomeV2InputFeatureHost); the coupon flow and the uploads are [runtime]'s:
 * - 创意生图: image mode (startImageGeneration) and the template gallery; a template's prompt goes
 *   into the composer (onImageTemplateActivated). Image-to-image templates are offered only with an
 *   image attached, since they need a reference picture.
 * - 美团生活助手: the coupon flow (startCouponFlow: coupon mode, "帮我领券" sent), after the
 *   notification prompt (requestNotificationPermission), so the result can be announced.
 * - 妙招: the runtime-skill shortcuts (fetchRuntimeSkills); the coupon assistant's skill starts the
 *   coupon flow, the image-generation skill the image mode.
 * A blank token asks for login first.
 */
@Composable
internal fun BoxScope.HomeV2PlusSheetHost(
    visible: MutableState<Boolean>,
    inputState: HomeV2InputState,
    runtime: HomeV2ComposerRuntime,
    chatApi: ChatApi,
    accessToken: String,
    onRequestLogin: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val templateApi = remember { ChatImageTemplateApi() }
    val templates = remember { mutableStateOf<List<ChatImageTemplateListItem>?>(null) }
    val skills = remember { mutableStateOf<List<ChatRuntimeSkill>?>(null) }
    val draft by inputState.uiState.collectAsState()
    val hasImageAttachment = draft.composer.attachments.any { it.kind == ChatAttachmentKind.Image }
    val notificationGate = remember(context) {
        val preferences = context.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        ChatNotificationPermissionRequestGate(NotificationPermissionLambda(preferences, 0), NotificationPermissionLambda(preferences, 1))
    }
    val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }

    fun startImageGeneration() {
        inputState.setChatMode(ChatMode.ImageGeneration)
        templates.value = emptyList()
        scope.launch {
            val page = templateApi.fetchTemplates(1, if (hasImageAttachment) ChatImageTemplateFilter.ImageToImage else ChatImageTemplateFilter.All)
            if (!page.isSuccess) {
                templates.value = null
                inputState.setError(page.message ?: "图片模板加载失败")
                return@launch
            }
            templates.value = page.value?.items.orEmpty()
                .filter { hasImageAttachment || it.generationMode != ChatImageTemplateGenerationMode.ImageToImage }
        }
    }

    fun startCouponFlow() {
        // Asked once, below API 33 or once granted never.
        val granted = Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (notificationGate.shouldRequest(Build.VERSION.SDK_INT, granted, true)) {
            notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        runtime.startCouponFlow(accessToken, onRequestLogin)
    }

    fun onAction(action: ChatComposerPlusSheetAction) {
        visible.value = false
        inputState.incrementSendNonce()
        if (accessToken.isBlank()) return onRequestLogin()
        when (action) {
            ChatComposerPlusSheetAction.CreateImage -> startImageGeneration()
            ChatComposerPlusSheetAction.MeituanCoupon -> {
                AnalyzeTracker.trackMeituanCouponClicked("composer_plus_sheet")
                startCouponFlow()
            }
            ChatComposerPlusSheetAction.Skills -> {
                skills.value = emptyList()
                scope.launch {
                    val result = chatApi.fetchRuntimeSkills(accessToken)
                    if (result.statusCode == 401) {
                        skills.value = null
                        return@launch onRequestLogin()
                    }
                    @Suppress("UNCHECKED_CAST")
                    val loaded = (result.value as? List<ChatRuntimeSkill>).orEmpty().filter { it.isSelectableSkill() }
                    if (!result.isSuccess) inputState.setError(result.message ?: "妙招加载失败")
                    skills.value = loaded.takeIf { result.isSuccess }
                }
            }
            else -> Unit
        }
    }

    PlusActionSheet(visible.value, { visible.value = false }, com.bravador.ai.homev2.input.rememberHomeV2AttachmentRow(inputState, runtime, accessToken, onRequestLogin, ::onAction), hasImageAttachment, Modifier.fillMaxSize())

    templates.value?.let { items ->
        HomeV2PlusPanel("创意生图", { templates.value = null }) {
            items.forEach { item ->
                HomeV2PlusPanelRow(item.title) {
                    templates.value = null
                    scope.launch {
                        val detail = templateApi.fetchTemplateDetail(item.id)
                        val prompt = detail.value?.prompt
                        if (prompt == null) inputState.setError(detail.message ?: "图片模板加载失败")
                        else inputState.updateDraftFromInput(prompt)
                    }
                }
            }
        }
    }

    skills.value?.let { items ->
        HomeV2PlusPanel("妙招", { skills.value = null }) {
            val couponSkill = pickFallbackSkill(items)
            val imageSkill = selectSkill(items, emptyList(), emptyList())
            items.forEach { skill ->
                val start: (() -> Unit)? = when (skill.id) {
                    couponSkill?.id -> ::startCouponFlow
                    imageSkill?.id -> ::startImageGeneration
                    else -> null
                }
                if (start != null) {
                    HomeV2PlusPanelRow((couponSkill?.takeIf { it.id == skill.id } ?: skill).title) {
                        skills.value = null
                        start()
                    }
                }
            }
        }
    }
}

@Composable
private fun BoxScope.HomeV2PlusPanel(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Box(Modifier.matchParentSize().background(Color(0x66000000)).clickable(onClick = onDismiss)) {
        Column(Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Color.White).padding(vertical = 12.dp)) {
            Text(title, fontSize = 17.sp, color = Color(0xFF111111), modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp))
            content()
        }
    }
}

@Composable
private fun HomeV2PlusPanelRow(label: String, onClick: () -> Unit) {
    Text(
        label,
        fontSize = 16.sp,
        color = Color(0xFF202124),
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
    )
}
