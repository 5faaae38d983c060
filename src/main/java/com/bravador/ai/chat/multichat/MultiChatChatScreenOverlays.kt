package com.bravador.ai.chat.multichat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatParallelInsightKind
import com.bravador.ai.chat.ChatReference
import com.bravador.ai.chat.ChatReplyWaitingDots
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.rendering.ui.ChatReplyContent
import com.bravador.ai.chat.ChatState
import com.bravador.ai.user.UserProfile

/**
 * The group-chat layers over a chat screen, as the home's multi-chat overlays (HomeV2MultiChatOverlays) draw them over
 * the home: the info page while [infoPresented] and the chat is a group chat, and the model sheet while [sheetMode] is
 * set ([draft] holds its picks). A confirmed 2-5 models make this chat a group chat of them (ConfirmMultiChatModels'
 * way for the current chat: the sheet stays open on another count). [proMember] opens members-only models;
 * [requestPremiumModelAccess] is asked for one otherwise.
 */
@Composable
fun BoxScope.MultiChatChatScreenOverlays(
    controller: ChatController,
    chatState: ChatState,
    userProfile: UserProfile,
    infoPresented: MutableState<Boolean>,
    sheetMode: MutableState<MultiChatModelSheetMode?>,
    draft: MutableState<List<String>>,
    proMember: Boolean,
    renameSession: (String) -> Unit,
    requestPremiumModelAccess: (Any?) -> Unit,
    onOpenMembershipPlan: () -> Unit,
) {
    if (infoPresented.value && chatState.mode == ChatMode.MultiModel) {
        val historyTitle = chatState.history.sessions.firstOrNull { it.id == chatState.sessionId }?.title
        MultiChatInfoPage(
            chatState.selectedModels, chatState.availableModels, chatState.selectedModel, chatState.title, historyTitle,
            chatState.sessionId, userProfile,
            onDismiss = { infoPresented.value = false },
            updateMultiChatModels = { models -> models?.let(controller::setSelectedModels) },
            updateMultiChatTitle = { title -> title?.let(renameSession) },
            proMember,
            requestPremiumModelAccess = requestPremiumModelAccess,
            openSettings = onOpenMembershipPlan,
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
        )
    }
    val mode = sheetMode.value ?: return
    val close = {
        sheetMode.value = null
        draft.value = emptyList()
    }
    MultiChatModelSheet(
        mode, chatState.availableModels, chatState.selectedModel, draft.value, { draft.value = it }, close,
        { models ->
            val picked = MultiChatSelectionPolicy.suggestedModels(chatState.selectedModel, false, models, chatState.availableModels)
            if (MultiChatSelectionPolicy.isSelectionCountValid(picked)) {
                controller.setSelectedModels(picked)
                controller.setChatMode(ChatMode.MultiModel)
                AnalyzeTracker.trackMultiChatFlow("create", "model_sheet", "success", picked.size)
                infoPresented.value = false
                close()
            }
        },
        proMember, requestPremiumModelAccess, onOpenMembershipPlan, Modifier.fillMaxSize().align(Alignment.Center),
        !chatState.isLoadingModels,
        // The chat's request shows its members-only notice and decides nothing, so the sheet's click is dropped (null).
        { click -> @Suppress("UNCHECKED_CAST") (click as? (Boolean?) -> Unit)?.invoke(null); requestPremiumModelAccess(click) },
    )
}

/** A group chat's background, the picture its info page keeps (nothing while none is picked). */
@Composable
fun BoxScope.MultiChatChatBackground() {
    val store = MultiChatModelProfileStore.getInstance(LocalContext.current)
    store.chatBackground.value?.let { Image(it, contentDescription = null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop) }
}

/** Above a group chat's reply: its model's avatar and nickname (else its name), as the info page keeps them. */
@Composable
fun MultiChatReplyHeader(modelName: String) {
    val store = MultiChatModelProfileStore.getInstance(LocalContext.current)
    val revision = store.profile(modelName).avatarRevision
    val avatar = remember(modelName, revision) { store.avatar(modelName) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        MultiChatBubbles.modelAvatar(modelName, 24.dp, avatar)
        Spacer(Modifier.width(6.dp))
        Text(store.displayName(modelName), fontSize = 13.sp)
    }
}

/**
 * A group chat's reply (its parallel group): each model's answer under its avatar and nickname, a summary or comparison
 * under "kind · model" (as ChatMultiModelHeaderEntryContent names it), then, once the models are done, the insights it
 * can still take under 继续提问 (ChatParallelInsightSuggestions' chips), for [onGenerateInsight].
 */
@Composable
internal fun MultiChatGroupReply(
    message: ChatMessage,
    onOpenLink: (String) -> Unit,
    onDownloadArtifact: (ChatReference) -> Unit,
    onGenerateInsight: (ChatParallelInsightKind) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column {
        if (message.subMessages.isEmpty() && message.generating) ChatReplyWaitingDots("正在思考")
        message.subMessages.filter { it.type == ChatSubMessageType.Text }.forEach { sub ->
            val kind = ChatParallelInsightKind.fromWireValue(sub.parallelSubType)
            if (kind != null) Text("${kind.title} · ${sub.modelName.orEmpty()}", fontSize = 13.sp) else MultiChatReplyHeader(sub.modelName.orEmpty())
            // Each answer is drawn as a reply of its own.
            val branch = message.copy(id = sub.id, content = sub.content, modelName = sub.modelName, subMessages = listOf(sub),
                parallelGroupId = null, generating = sub.status.isActive())
            if (sub.content.isEmpty() && branch.generating) ChatReplyWaitingDots("正在思考") else ChatReplyContent(branch, onOpenLink, onDownloadArtifact, modifier)
        }
        val kinds = ChatParallelInsightKind.entries.filter { it.canCreate(message) }
        if (kinds.isNotEmpty()) Text("继续提问", fontSize = 13.sp)
        kinds.forEach { kind -> TextButton(onClick = { onGenerateInsight(kind) }) { Text("${kind.title}，${kind.description}") } }
    }
}
