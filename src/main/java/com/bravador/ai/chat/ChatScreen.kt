package com.bravador.ai.chat

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import com.bravador.ai.auth.AuthNone
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.chat.multichat.MultiChatChatBackground
import com.bravador.ai.chat.multichat.MultiChatChatScreenOverlays
import com.bravador.ai.chat.multichat.MultiChatGroupReply
import com.bravador.ai.chat.multichat.MultiChatReplyHeader
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.chat.multichat.MultiChatCompactModelPanel
import com.bravador.ai.chat.multichat.thinkingLevelsByName
import com.bravador.ai.chat.rendering.ui.ChatReplyContent
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi
import com.bravador.ai.chat.share.ChatHtmlPagePublishResult
import com.bravador.ai.chat.share.ChatShareImageSheet
import com.bravador.ai.chat.share.ChatShareRequest
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.home.webbrowser.WebPageTranslationClient
import com.bravador.ai.chat.share.ChatShareTurn
import com.bravador.ai.chat.voice.TencentVoiceCredentialsApi
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.chat.voice.TencentVoiceCredentialsStore
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile
import com.bravador.ai.webview.ProtectedWidgetWebView
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.ActionCallback
import navigation.ValueCallback2

/**
 * The chat screen of one conversation ([controller]): the message list with each message's actions (copy, edit a
 * question, regenerate or read aloud a reply, its sources, share the chat as a long image), the header of a composer
 * mode that is on (ChatComposerStateHeader: an edit, 深度搜索, 创建网页, a task skill) and the composer (attachments, text,
 * send or stop). Its effects show the controller's toasts, give haptics and the completion notice
 * (ChatScreenHapticEffect) and read replies aloud while they stream when [streamTtsEnabled] is on
 * (ChatStreamTtsEffect, ChatScreenTtsEffect). A call that needs a signed-in user asks [onRequestLogin]. A turn the
 * server refused for quota is checked against the member's usage (ChatEntitlementEffect); its dialog offers the
 * membership plans ([onOpenMembershipPlan]) or, to a member, the usage details ([onOpenUsageDetails]).
 */
@Composable
fun ChatScreen(
    controller: ChatController,
    accessToken: () -> String?,
    onRequestLogin: () -> Unit,
    modifier: Modifier = Modifier,
    streamTtsEnabled: Boolean = false,
    onStreamTtsEnabledChange: (Boolean) -> Unit = {},
    onOpenLink: (String) -> Unit = {},
    onOpenMembershipPlan: () -> Unit = {},
    onOpenUsageDetails: () -> Unit = {},
    userProfile: UserProfile = UserProfile(null, "", "", null, "", false),
    onOpenSavings: () -> Unit = {},
    onVideoSearch: (VideoSearchIntent) -> Boolean = { false },
) {
    val context = LocalContext.current
    val rootView = LocalView.current
    val scope = rememberCoroutineScope()
    val state = controller.uiState.collectAsState()
    val currentToken = rememberUpdatedState(accessToken)
    val token: () -> String? = { currentToken.value()?.takeIf { it.isNotBlank() } }

    val chatToastMessage = remember { mutableStateOf<String?>(null) }
    val toastRevision = remember { mutableStateOf(0) }
    val plusSheetState = remember { mutableStateOf(ChatComposerPlusSheetState()) }
    val plusSheetVisible = remember { mutableStateOf(false) }
    val isVoiceInputMode = remember { mutableStateOf(false) }
    val hasEmittedStartedHaptic = remember { mutableStateOf(false) }
    val previousIsGeneratingForHaptics = remember { mutableStateOf<Boolean?>(null) }
    val lastCompletionNotificationMessageId = remember { mutableStateOf<String?>(null) }
    val streamTtsMessageId = remember { mutableStateOf<String?>(null) }
    val streamTtsSpokenText = remember { mutableStateOf("") }
    val isStreamTtsPlaybackActive = remember { mutableStateOf(false) }
    val readAloudMessageId = remember { mutableStateOf<String?>(null) }
    val readAloudPhase = remember { mutableStateOf(ChatReadAloudPhase.Preparing) }
    val interruptedStreamTtsMessageId = remember { mutableStateOf<String?>(null) }
    val shareRequest = remember { mutableStateOf<ChatShareRequest?>(null) }
    val deleteRequest = remember { mutableStateOf<ChatMessageDeleteRequest?>(null) }
    val cachedMemberLevel = remember { mutableStateOf("") }
    val entitlementDialog = remember { mutableStateOf<ChatEntitlementDialogType?>(null) }
    val memberApi = remember { MemberApi() }
    val artifactDownloadsInFlight = remember { mutableStateMapOf<String, Boolean>() }
    val pendingImageDownload = remember { mutableStateOf<ChatReference?>(null) }
    // A generated page's 发布 (F6) publishes its HTML file for the chat's current session with the user's token.
    val htmlPagePublishApi = remember { ChatHtmlPagePublishApi() }
    val publishHtmlPage = HtmlPagePublishCallback(htmlPagePublishApi, token().orEmpty(), onRequestLogin, state)
    // Group chat (F2, F3): the model sheet's mode and picks, and whether the group's info page is shown.
    val multiChatSheetMode = remember { mutableStateOf<MultiChatModelSheetMode?>(null) }
    val multiChatDraft = remember { mutableStateOf<List<String>>(emptyList()) }
    val multiChatInfoPresented = remember { mutableStateOf(false) }
    // The model sheet (C6): its request while open, the thinking picker as the request's draft; the pick's gate.
    val modelSheet = remember { ModelSelectionSheetState() }
    val modelSheetRequests = remember { mutableStateOf(0) }
    val membershipCheckInFlight = remember { mutableStateOf(false) }
    val pickedMemberLevel = remember { mutableStateOf<String?>(null) }

    val preferences = remember(context) { ChatPreferences(context) }
    val ttsSynthesizer = remember(context) {
        TencentTtsSpeechSynthesizer(
            context,
            { token().orEmpty() },
            TencentVoiceCredentialsRepository(TencentVoiceCredentialsApi(), TencentVoiceCredentialsStore(context)),
            { preferences.loadTtsSettings() },
        )
    }
    DisposableEffect(ttsSynthesizer) { onDispose { ttsSynthesizer.release() } }

    // The controller's notices (validation, failures) show in the toast pill.
    LaunchedEffect(state.value.toastEvent?.id) { handleChatToast(state, controller, chatToastMessage, toastRevision) }
    val hasObservedInitialStreamTtsEnabled = remember { mutableStateOf(false) }
    LaunchedEffect(streamTtsEnabled) {
        ChatTtsEnabledToastEffect(streamTtsEnabled, ttsSynthesizer, hasObservedInitialStreamTtsEnabled, chatToastMessage, toastRevision)()
    }
    LaunchedEffect(chatToastMessage.value, toastRevision.value) { ChatScreenToastEffect(chatToastMessage) }
    LaunchedEffect(state.value.isGenerating, state.value.messages) {
        ChatScreenHapticEffect(
            rootView, context, hasEmittedStartedHaptic, state, previousIsGeneratingForHaptics, streamTtsEnabled,
            lastCompletionNotificationMessageId, plusSheetState,
        )
    }
    LaunchedEffect(streamTtsEnabled, state.value.isGenerating, state.value.messages) {
        ChatStreamTtsEffect(
            streamTtsEnabled, ttsSynthesizer, onStreamTtsEnabledChange, chatToastMessage, toastRevision, state,
            streamTtsMessageId, isStreamTtsPlaybackActive, streamTtsSpokenText, readAloudMessageId, readAloudPhase,
            interruptedStreamTtsMessageId,
        )()
    }
    LaunchedEffect(state.value.history.pendingSessionId, state.value.isGenerating, state.value.messages.isEmpty()) {
        ChatScreenTtsEffect(
            state, ttsSynthesizer, streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive,
            readAloudMessageId, readAloudPhase, interruptedStreamTtsMessageId,
        )
    }

    // C24: the composer draft is kept (bravador_chat draft_text): read back into an empty composer when the screen opens
    // (PreferenceReader), written as it changes (ChatDraftPersistEffect).
    LaunchedEffect(controller) {
        if (state.value.input.text.isEmpty()) controller.setDraftText(PreferenceReader(preferences.preferences, 0).invoke() as String)
    }
    LaunchedEffect(state.value.input.text) { persistChatDraft(true, preferences.preferences, state) }

    // The member's level, read when the screen opens (ChatMemberLevelEffect), is the last fallback of the quota check.
    LaunchedEffect(controller, token()) {
        val session = SessionStore(context).snapshot()
        loadChatMemberLevel(session.isLoggedIn && token() != null, token().orEmpty(), session.userId, memberApi, cachedMemberLevel)
    }
    LaunchedEffect(state.value.entitlementEvent?.id) {
        val session = SessionStore(context).snapshot()
        handleChatEntitlement(
            session.isLoggedIn && token() != null, token().orEmpty(), session.userId, onRequestLogin, memberApi,
            controller, state, cachedMemberLevel, entitlementDialog,
        )
    }

    fun withToken(action: (String) -> Unit) {
        val current = token()
        if (current == null) onRequestLogin() else action(current)
    }

    // A WeChat import left waiting (the mini program was opened) is picked up each time the screen resumes.
    WechatImportEffect(true, token().orEmpty(), controller, onRequestLogin)

    val stop = remember(controller) { StopChatHandler(controller) }
    // The send (ChatSubmitAction): a video request ("我要看：…", C21) goes to [onVideoSearch], else the turn is sent; the
    // notification permission is asked for once, as the voice send asks.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val notificationGate = remember(preferences) {
        ChatNotificationPermissionRequestGate(
            { preferences.preferences.getBoolean("notification_permission_request_attempted", false) },
            { preferences.preferences.edit().putBoolean("notification_permission_request_attempted", true).apply() },
        )
    }
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    val ui = state.value
    val browserTaskOffers = controller.browserTaskOffers.collectAsState()
    val listState = rememberLazyListState()
    LaunchedEffect(ui.messages.size, ui.messages.lastOrNull()?.content?.length) {
        if (ui.messages.isNotEmpty()) listState.scrollToItem(ui.messages.lastIndex)
    }
    val lastAssistantId = ui.messages.lastOrNull { it.role == ChatMessageRole.Assistant }?.id
    // A group reply's summary/comparison (F2) goes through ParallelInsightSubmit: it drops the text selection, has the
    // list follow the insight that starts (FollowStartingInsightScroll) and closes the composer's keyboard.
    val startingInsight = remember { mutableStateOf<Pair<String, ChatParallelInsightKind>?>(null) }
    val shouldFollowMessages = remember { mutableStateOf(true) }
    val shouldRequestComposerFocus = remember { mutableStateOf(false) }
    val composerFocused = remember { mutableStateOf(false) }
    val shouldRestoreComposerKeyboard = remember { mutableStateOf(false) }
    val replyTarget = remember { mutableStateOf<ChatMessage?>(null) }
    val retryTarget = remember { mutableStateOf<ChatMessage?>(null) }
    FollowStartingInsightScroll(startingInsight.value, listState, ui.messages.lastIndex) { shouldFollowMessages.value }
    // The messages' text selection (C15 选取文字): a tap outside the selected text drops it, so does another chat.
    val inlineSelection = remember { ChatSelectionState() }
    // The message a 翻译 opened the translation dialog for (C14).
    val translationSource = remember { mutableStateOf<String?>(null) }
    val messageListBounds = remember { mutableStateOf<Rect?>(null) }
    // A selection handle held past the list's top or bottom scrolls it (the list's area on screen).
    val messageListCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val edgeScrollTarget = remember(listState) {
        EdgeScrollTarget(listState) { messageListCoordinates.value?.takeIf { it.isAttached }?.let { Rect(it.localToScreen(Offset.Zero), it.size.toSize()) } }
    }
    LaunchedEffect(ui.sessionId) { resetInlineSelection(inlineSelection) }
    val generateInsight = ParallelInsightSubmit(
        controller, ui.sessionId.orEmpty(), {}, startingInsight, replyTarget, inlineSelection, retryTarget, shouldFollowMessages,
        LocalFocusManager.current, LocalSoftwareKeyboardController.current, shouldRequestComposerFocus, composerFocused, shouldRestoreComposerKeyboard,
    )
    Box(modifier = modifier.fillMaxSize().onGloballyPositioned { inlineSelection.bounds.value = it.boundsInRoot() }) {
        if (ui.mode == ChatMode.MultiModel) MultiChatChatBackground()
        Column(modifier = Modifier.fillMaxSize()) {
            if (ui.mode == ChatMode.MultiModel) Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                Text(MultiChatMessageSemanticsPolicy.multiModelTitle(ui.selectedModels.size, ui.title, null), maxLines = 1, modifier = Modifier.weight(1f))
                TextButton(onClick = { multiChatInfoPresented.value = true }) { Text("更多设置") }
            }
            CompositionLocalProvider(LocalChatInlineTextScope provides inlineSelection, LocalEdgeScrollTarget provides edgeScrollTarget) { LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f).fillMaxWidth().testTag("chat_message_list")
                    .onGloballyPositioned { messageListBounds.value = it.boundsInRoot(); messageListCoordinates.value = it }
                    .pointerInput(inlineSelection, ChatSelectionGestureHandler(inlineSelection, messageListBounds)),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(ui.messages, key = { it.stableListKey ?: it.id }) { message ->
                    ChatScreenMessageRow(
                        message = message,
                        busy = ui.isGenerating,
                        isLastAssistant = message.id == lastAssistantId,
                        groupModel = message.modelName.takeIf { ui.mode == ChatMode.MultiModel && message.role == ChatMessageRole.Assistant && message.parallelGroupId == null },
                        onGenerateInsight = { kind -> generateInsight(message, kind) },
                        readingAloud = readAloudMessageId.value == message.id,
                        onCopy = { text -> copyChatTextToClipboard(context, chatToastMessage, toastRevision, text, "复制") },
                        onSelectText = { inlineSelection.activate(message.id) },
                        onTranslate = { text -> translationSource.value = text },
                        // 搜索网页: the selection is dropped, the text's Bing search opens (as the menu's search action does).
                        onSearchWeb = { text -> inlineSelection.reset(); onOpenLink(BrowserUtils.buildBingSearchUrl(text)) },
                        onEdit = { controller.beginEditing(message.id) },
                        onRegenerate = { withToken { controller.regenerate(it, message.id, onRequestLogin) } },
                        onFork = { withToken { controller.forkFromMessage(it, message.id, onRequestLogin) } },
                        // The chat's messages, all selected (a turn each), go to the share sheet.
                        onShare = { withToken { shareRequest.value = ChatShareRequest(ui.sessionId.orEmpty(), ui.title,
                            ArrayList(ui.messages.map { ChatShareTurn(it.id, linkedSetOf(it.id), arrayListOf(it.id), listOf(it.id)) }),
                            ui.messages.map { it.id }.toSet(), ui.messages) } },
                        // The chat's stored messages, one row each, go to the delete picker with this one selected (C8).
                        onDelete = { withToken { deleteRequest.value = ChatMessageDeleteRequest(UUID.randomUUID(), ui.sessionId.orEmpty(),
                            UUID.randomUUID(), 0L, 0L, ui.messages.map { ChatNamedItem(it.id, listOfNotNull(it.id.takeUnless { id -> id.startsWith(ChatController.LOCAL_PREFIX) })) },
                            ui.messages, setOf(message.id), ui.messages.map { it.id }.toSet()) } },
                        onReadAloud = { text ->
                            readAloud(
                                {}, ttsSynthesizer, readAloudMessageId, readAloudPhase, streamTtsMessageId,
                                streamTtsSpokenText, isStreamTtsPlaybackActive, interruptedStreamTtsMessageId,
                                chatToastMessage, toastRevision, message.id, text,
                            )
                        },
                        // A generated picture's download link (下载图片) saves it after a confirmation (C17), other links open.
                        onOpenLink = { url -> ChatLinkActions.buildGeneratedImageAttachment(url, message)?.let { pendingImageDownload.value = it } ?: onOpenLink(url) },
                        onDownloadArtifact = { reference ->
                            // One download per artifact at a time, through its presigned URL (a file id) or its own link.
                            val key = referenceKey(reference)
                            if (artifactDownloadsInFlight[key] != true) withToken { accessToken ->
                                artifactDownloadsInFlight[key] = true
                                scope.launch {
                                    startAgentArtifactDownload(context, controller, accessToken, onRequestLogin, {}, chatToastMessage, toastRevision,
                                        reference.fileId?.takeIf { it.isNotBlank() }, findUrl(reference), reference, false, artifactDownloadsInFlight, key)
                                }
                            }
                        },
                        onPublishHtmlPage = publishHtmlPage,
                    )
                    // A reply that offers a browser task asks first (C20): 以任务模式执行 runs it, 直接回答 keeps the chat's answer.
                    browserTaskOffers.value.firstOrNull { it.assistantMessageId == message.id && it.needsAgent != false }?.let { offer ->
                        ChatBrowserTaskConfirmationCard(!ui.isGenerating, { controller.browserTaskOffers.update { it - offer } },
                            { withToken { controller.startBrowserTask(it, offer, onRequestLogin) } })
                    }
                }
            } }
            // The composer's header while a mode is on: the message being edited (取消编辑), else the skill the next turn is
            // sent with (深度搜索, 创建网页 or a picked 妙招), whose 退出输入模式 turns it off.
            ui.composerTopState()?.let { header ->
                ChatComposerStateHeader(header, controller::cancelEditing, { closed ->
                    if (closed is ChatComposerTopState.Skill) when (closed.skill.kind) {
                        ChatPromptSkillKind.WebSearch -> controller.toggleWebSearch(false)
                        ChatPromptSkillKind.WebPageCreation -> controller.toggleWebPageCreation(false)
                        else -> controller.setRuntimeSkill(null)
                    }
                })
            }
            ui.input.attachments.forEach { attachment ->
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    val status = when (attachment.status) {
                        ChatAttachmentStatus.Uploading -> "上传中"
                        ChatAttachmentStatus.Uploaded -> "已上传"
                        ChatAttachmentStatus.Failed -> attachment.errorMessage ?: "上传失败"
                    }
                    Text("${attachment.title} · $status", maxLines = 1, modifier = Modifier.weight(1f))
                    TextButton(onClick = { controller.removeAttachment(attachment.id) }) { Text("移除") }
                }
            }
            val primary = ChatComposerHelper.resolvePrimaryAction(ui.input.text, ui.input.attachments, ui.isGenerating)
            // The composer's buttons take one row and the text field (or the hold-to-talk area) with 发送 the row below,
            // so the field keeps its width on a narrow screen.
            Column(Modifier.fillMaxWidth().padding(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The composer's model button (ChatComposerInputBar's onModelClick; the group's models go through F2's
                    // sheet): it shows the selected model and opens the model sheet with the chat's model and execution mode.
                    if (ui.mode != ChatMode.MultiModel) TextButton(enabled = !ui.isGenerating, onClick = {
                        if (!ui.modelCatalogLoaded) withToken { controller.loadModels(it, if (ui.executionMode == ChatExecutionMode.Task) "agent" else "chat") }
                        modelSheetRequests.value++
                        modelSheet.currentRequest = ChatModelSelectionSheetRequest(
                            modelSheetRequests.value, true, true, ui.selectedModel, ui.executionMode, null,
                            object : ActionCallback { override fun invoke(): Any? = state.value.isGenerating }, null, null,
                            // The sheet's result (ChatModelSelectionResult) goes through the membership gate; an allowed pick closes it.
                            object : ValueCallback2 { override fun invoke(p1: Any?): Any? = (p1 as? ChatModelSelectionResult)?.let { result ->
                                SelectModelRespectingEntitlementHandler(
                                    modelSheet, controller, token() != null, token().orEmpty(),
                                    userProfile, onRequestLogin, scope, membershipCheckInFlight, memberApi, chatToastMessage, toastRevision,
                                    pickedMemberLevel, entitlementDialog,
                                )(result.model) { modelSheet.cancel() }
                            } },
                            null, null,
                        )
                    }) { Text(ui.availableModels.firstOrNull { it.modelKey == ui.selectedModel }?.displayName ?: ui.selectedModel, maxLines = 1) }
                    TextButton(onClick = {
                        plusSheetState.value = ChatComposerPlusSheetState(isOpen = true)
                        plusSheetVisible.value = true
                    }, enabled = !ui.isGenerating) { Text("添加附件") }
                    // 语音输入 switches the text field for the hold-to-talk area (ChatScreenVoiceHold) and back.
                    TextButton(onClick = { isVoiceInputMode.value = !isVoiceInputMode.value }) { Text("语音输入") }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (isVoiceInputMode.value) {
                        ChatScreenVoiceHold(
                            controller, state, token().orEmpty(), onRequestLogin, plusSheetState, isVoiceInputMode, streamTtsEnabled,
                            ttsSynthesizer, streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, readAloudMessageId,
                            readAloudPhase, interruptedStreamTtsMessageId, chatToastMessage, toastRevision, Modifier.weight(1f),
                        )
                    } else OutlinedTextField(
                        value = ui.input.text,
                        onValueChange = remember(controller) { UpdateInputHandler(controller) },
                        placeholder = { Text("发消息") },
                        modifier = Modifier.weight(1f).testTag("chat_composer_input").onFocusChanged { composerFocused.value = it.isFocused },
                    )
                    TextButton(
                        enabled = primary != ChatComposerPrimaryAction.Disabled,
                        onClick = {
                            when {
                                primary == ChatComposerPrimaryAction.Stop -> stop()
                                ui.editingMessage != null -> withToken { controller.submitEdited(it, onRequestLogin) }
                                else -> withToken {
                                    ChatSubmitAction(
                                        controller, { _: Any? -> }, onVideoSearch, {}, it, 0, null, plusSheetVisible, plusSheetState, state, focusManager,
                                        keyboardController, shouldRequestComposerFocus, composerFocused, shouldRestoreComposerKeyboard,
                                        mutableStateOf(null), mutableStateOf(null), mutableStateOf(null), shouldFollowMessages, notificationGate,
                                        context, streamTtsEnabled, notificationPermission, mutableStateOf(0), mutableStateOf(0), onRequestLogin,
                                    )()
                                }
                            }
                        },
                    ) { Text(if (primary == ChatComposerPrimaryAction.Stop) "停止" else "发送") }
                }
            }
        }
        // The selected text's toolbar: 复制 copies the selected part, 全选 selects the whole message again, 取消 drops it.
        ChatSelectedTextToolbar(
            inlineSelection,
            onCopy = { selected ->
                val range = selected.selection
                val text = selected.selectedText
                if (range != null && text != null) copyChatTextToClipboard(context, chatToastMessage, toastRevision, text.substring(range.min, range.max), "复制")
                selected.reset()
            },
            onSelectAll = { selected -> selected.selectedKey.value?.let(selected::activate) },
            onDismiss = { selected -> selected.reset() },
        )
        // The empty chat's entries (ChatHomeEntry): AI群聊 opens the group-chat model sheet, the other the shopping feed (onOpenSavings).
        // A chat about a web page (C22) offers the page's questions instead: a pick is sent as the first turn, with the page.
        if (ui.messages.isEmpty() && ui.input.webPageContextReference != null) ChatWebContextStartPanel(
            onSuggestionClick = { suggestion ->
                val text = ChatWebContextSuggestions.trimSuggestion(suggestion)
                if (text.isNotBlank()) withToken { controller.setDraftText(text); controller.sendMessage(it, onAuthRequired = onRequestLogin) }
            },
            modifier = Modifier.align(Alignment.Center).padding(horizontal = 16.dp),
            fillHeight = false,
            enabled = !ui.isGenerating,
        )
        else if (ui.messages.isEmpty() && ui.mode != ChatMode.MultiModel) ChatHomeSuggestions(Modifier.align(Alignment.CenterStart)) { entry ->
            if (entry != ChatHomeEntry.MultiChat) return@ChatHomeSuggestions onOpenSavings()
            if (!ui.modelCatalogLoaded) withToken { controller.loadModels(it) }
            multiChatSheetMode.value = MultiChatModelSheetMode.Create
        }
        MultiChatChatScreenOverlays(
            controller, ui, userProfile, multiChatInfoPresented, multiChatSheetMode, multiChatDraft, ApiErrorChecks.isProModel(cachedMemberLevel.value),
            { title -> withToken { token -> ui.sessionId?.let { controller.renameSession(token, it, title) } } },
            { entitlementDialog.value = ChatEntitlementDialogType.PremiumModel }, onOpenMembershipPlan,
        )
        ChatScreenModelSheet(modelSheet, ui, onOpenMembershipPlan) { mode -> withToken { controller.selectExecutionMode(mode, it) } }
        LaunchedEffect(ui.executionMode, ui.selectedModel) { syncModelSelectionSheet(modelSheet, state) }
        // The plus sheet: photos, camera, files and the tools (ChatComposerPlusSheetHandler).
        ChatScreenPlusSheet(controller, state, plusSheetState, plusSheetVisible, token().orEmpty(), onRequestLogin, chatToastMessage, toastRevision, isVoiceInputMode)
        chatToastMessage.value?.let { text ->
            Text(
                text,
                color = Color.White,
                modifier = Modifier.align(Alignment.Center)
                    .background(Color(0xCC000000), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            )
        }
        entitlementDialog.value?.let { dialogType ->
            // The dialog closes first; an upgrade (premium model, quota) opens the plans, a member's quota the usage.
            ChatComposables2.ChatEntitlementDialog(dialogType, {
                entitlementDialog.value = null
                if (dialogType == ChatEntitlementDialogType.QuotaUsage) onOpenUsageDetails() else onOpenMembershipPlan()
            }, { entitlementDialog.value = null })
        }
        // The translation runs on the host's page translator, else on one over this chat's session refresher.
        translationSource.value?.let { text ->
            val translator = LocalTranslationHost.current
                ?: remember(controller) { WebPageTranslationClient(controller.service.tokenRefreshHandler
                    ?: object : SuspendCall { override suspend fun call(accessToken: String) = AuthNone }) }
            CompositionLocalProvider(LocalTranslationHost provides translator) {
                ChatMessageTranslationDialog(text, token().orEmpty()) { translationSource.value = null }
            }
        }
        shareRequest.value?.let { ChatShareImageSheet(it, token().orEmpty(), onRequestLogin) { shareRequest.value = null } }
        // Saving a generated picture uses one of the day's downloads, so it is confirmed first.
        if (pendingImageDownload.value != null) AlertDialog(
            onDismissRequest = { pendingImageDownload.value = null },
            title = { Text("下载图片") },
            text = { Text("下载将消耗今日的一次下载次数") },
            confirmButton = { TextButton(onClick = ConfirmGeneratedImageDownloadHandler(pendingImageDownload, artifactDownloadsInFlight, scope,
                chatToastMessage, toastRevision, {}, controller, token(), onRequestLogin, context)) { Text("下载") } },
            dismissButton = { TextButton(onClick = { pendingImageDownload.value = null }) { Text("取消") } },
        )
        deleteRequest.value?.let { request ->
            ChatMessageDeleteSelectionDialog(request, { _, ids -> controller.deleteMessages(token().orEmpty(), ids)?.join() }) { deleteRequest.value = null }
        }
    }
}

/**
 * The composer's header for this state: an edit in progress first, then 深度搜索 or 创建网页 while on (the skills of
 * SkillPromptParser.searchAndPageSkills), then the task skill the composer holds; null while no mode is on.
 */
private fun ChatState.composerTopState(): ChatComposerTopState? {
    editingMessage?.let { return ChatComposerTopState.Editing(it.originalMessagePreview) }
    val modes = SkillPromptParser.searchAndPageSkills()
    val skill = when {
        input.webSearchEnabled -> modes.first { it.kind == ChatPromptSkillKind.WebSearch }
        input.webPageCreationEnabled -> modes.first { it.kind == ChatPromptSkillKind.WebPageCreation }
        else -> input.runtimeSkill?.let { SkillPromptParser.selectedSkill(it.title, null) }
    }
    return skill?.let { ChatComposerTopState.Skill(it) }
}

/**
 * The model sheet while [sheet] has a request (C6): at its top the execution mode (ChatExecutionModeButtons, where the
 * sheet host places ExecutionModePicker for a request with a mode; [onExecutionModeChange]), then the models in the
 * compact panel's 选择模型 mode. A row hands its model to the request's result (the membership gate); a row's thinking
 * level opens the thinking picker over the panel, whose confirmed level is kept for that model (ThinkingLevelStore, the
 * model's default as none); a row's name shows the model's information. Back and the scrim close the top layer.
 */
@Composable
private fun ChatScreenModelSheet(
    sheet: ModelSelectionSheetState,
    ui: ChatState,
    onOpenMembershipPlan: () -> Unit,
    onExecutionModeChange: (ChatExecutionMode) -> Unit,
) {
    val request = sheet.currentRequest ?: return
    val models = ui.availableModels
    val stored = ThinkingLevelStore.thinkingLevels.collectAsState()
    fun named(name: String) = models.firstOrNull { it.displayName == name }
    ChatModelBottomSheet(sheet::dismissCurrentLayer, 0, false) {
        Column {
            request.executionMode?.let { mode -> ChatExecutionModeButtons(mode, onExecutionModeChange) }
            MultiChatCompactModelPanel(
                models = models,
                selectedModels = listOfNotNull(models.firstOrNull { it.modelKey == request.selectedModel }?.displayName),
                levels = thinkingLevelsByName(models, stored.value),
                premiumAccess = false,
                selectedModel = null,
                confirmEnabled = !ui.isLoadingModels,
                onDismiss = sheet::dismissCurrentLayer,
                onModelInfo = { name -> sheet.currentRequest = request.copy(expandedDescriptionModelName = name) },
                onSelect = { name -> named(name)?.let { request.onResult.invoke(ChatModelSelectionResult(it)) } },
                onEditThinking = { name ->
                    named(name)?.let { model ->
                        model.findThinkingSelection()?.let { selection ->
                            sheet.currentRequest = request.copy(thinkingDraft = ChatModelThinkingDraft(model, selection.findLevel(stored.value[model.modelKey]), false))
                        }
                    }
                },
                onConfirm = {},
                overlay = request.thinkingDraft?.let { draft ->
                    {
                        ChatModelThinkingDialog(draft.model, draft.level, {}, sheet::cancelThinkingSelection, { level ->
                            ThinkingLevelStore.setThinkingLevel(draft.model, level.takeIf { it != draft.model.thinking?.defaultLevel })
                            sheet.cancelThinkingSelection()
                        })
                    }
                },
                onOpenMembershipPlan = onOpenMembershipPlan,
                showFooter = false,
                isCreateMode = false,
                selectionOnly = true,
            )
        }
        request.expandedDescriptionModelName?.let(::named)?.let { ChatModelInformationDialog(it, sheet::dismissCurrentLayer) }
    }
}

/**
 * A generated page in a reply (a show_widget call): its title, the page in a protected web view (B26) once it is
 * complete, and its actions. 展开 shows the whole page, scrollable; 发布 publishes the page's HTML file and shares the
 * page's link (F6: [ChatPublishWidgetAction], then [ChatShowWidgetPublishAction] through [onPublishHtmlPage]), which
 * folds the page back. The line under the actions says how publishing went, then the link.
 */
@Composable
internal fun ChatShowWidgetContent(block: ChatShowWidgetBlock, onPublishHtmlPage: (suspend (String, String) -> ChatHtmlPagePublishResult)?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val payload = block.payload
    val renderState = remember(block) {
        val code = payload.widgetCode
        ChatShowWidgetRenderState(
            title = payload.title ?: "网页",
            widgetCode = code,
            document = code?.let { WidgetHtmlExtractor.wrapWidgetHtml(it, false) },
            fullPreviewDocument = code?.let { WidgetHtmlExtractor.wrapWidgetHtml(it, true) },
            isStreaming = block.isStreaming,
            hasDocument = code != null,
            shouldRenderWebView = code != null && block.isComplete,
        )
    }
    val isExpanded = remember(block.id) { mutableStateOf(false) }
    val isPublishing = remember(block.id) { mutableStateOf(false) }
    val statusMessage = remember(block.id) { mutableStateOf<String?>(null) }
    val errorMessage = remember(block.id) { mutableStateOf<String?>(null) }
    val publishedUrl = remember(block.id) { mutableStateOf(WidgetHtmlExtractor.normalizeHttpUrl(payload.publishedUrl)) }
    if (!renderState.shouldRenderWebView) return
    val document = (if (isExpanded.value) renderState.fullPreviewDocument else renderState.document) ?: return
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(renderState.title, fontSize = 15.sp)
        ProtectedWidgetWebView(document, Modifier.fillMaxWidth().height(if (isExpanded.value) 480.dp else 240.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            showActionButton("展开", ChatShowWidgetActionIcon.Open, enabled = true, selected = isExpanded.value) { isExpanded.value = !isExpanded.value }
            val fileId = payload.htmlFileId
            if (onPublishHtmlPage != null && fileId != null) {
                @Suppress("UNCHECKED_CAST")
                val publish = ChatPublishWidgetAction(fileId, scope, isPublishing, isExpanded, errorMessage, statusMessage,
                    onPublishHtmlPage as Function3<Any?, Any?, Any?, Any?>, renderState, context, publishedUrl)
                showActionButton("发布", ChatShowWidgetActionIcon.Publish, enabled = !isPublishing.value, selected = publishedUrl.value != null) { publish() }
            }
        }
        (errorMessage.value ?: statusMessage.value)?.let { Text(it, color = if (errorMessage.value != null) Color(0xFFD93025) else Color.Unspecified, fontSize = 13.sp) }
        publishedUrl.value?.let { Text(it, fontSize = 13.sp) }
    }
}

/** One message: a question (copy, edit, share) or a reply (its text, sources, copy, regenerate, read aloud, branch, share). */
@Composable
private fun ChatScreenMessageRow(
    message: ChatMessage,
    busy: Boolean,
    isLastAssistant: Boolean,
    readingAloud: Boolean,
    onCopy: (String) -> Unit,
    onSelectText: () -> Unit,
    onTranslate: (String) -> Unit,
    onSearchWeb: (String) -> Unit,
    onEdit: () -> Unit,
    onRegenerate: () -> Unit,
    onFork: () -> Unit,
    onShare: () -> Unit,
    onDelete: () -> Unit,
    onReadAloud: (String) -> Unit,
    onOpenLink: (String) -> Unit,
    onDownloadArtifact: (ChatReference) -> Unit,
    onPublishHtmlPage: suspend (String, String) -> ChatHtmlPagePublishResult,
    groupModel: String? = null,
    onGenerateInsight: (ChatParallelInsightKind) -> Unit = {},
) {
    val isUser = message.role == ChatMessageRole.User
    Column(
        horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
    ) {
        // A group chat's reply names its model by the nickname and avatar the info page keeps.
        groupModel?.let { MultiChatReplyHeader(it) }
        // A question's files by name; a reply's documents are its artifact cards.
        val files = message.references.filterIsInstance<ChatReference>().filter { isUser && it.fileId != null }
        files.forEach { Text(it.title) }
        // A group reply's text (copy, read aloud) is its answers'; a question's is as its display reads it (a skill's label, then its text).
        val text = if (message.parallelGroupId == null) (if (isUser) getPreviewText(message) else message.content)
        else message.subMessages.filter { it.type == ChatSubMessageType.Text }.joinToString("\n\n") { it.content }
        // The message's text registers with the list's selection under its id (its 选取文字 selects it).
        CompositionLocalProvider(LocalChatSelectionKey provides message.id) { ChatInlineTextScope(AnnotatedString(text)) { when {
            message.isRisky -> Text("响应异常")
            // A group chat's reply: each model's answer, its summary/comparison and the ones it can still take (F2).
            message.parallelGroupId != null -> MultiChatGroupReply(message, onOpenLink, onDownloadArtifact, onGenerateInsight, Modifier.widthIn(max = 320.dp).padding(10.dp))
            text.isEmpty() && message.generating -> ChatReplyWaitingDots("正在思考")
            // A reply's thought and browser-run rows and its body go through its render descriptor (F1, C20).
            !isUser -> ChatReplyContent(message, onOpenLink, onDownloadArtifact, Modifier.widthIn(max = 320.dp).padding(10.dp), onPublishHtmlPage)
            else -> Text(
                text,
                modifier = Modifier.widthIn(max = 320.dp)
                    .background(if (isUser) Color(0xFFEFF1F5) else Color.Transparent, RoundedCornerShape(12.dp))
                    .padding(10.dp),
            )
        } } }
        // A failed reply keeps what streamed and says why (its error sub-message); a risky reply's notice shows once.
        message.subMessages.filterIsInstance<ChatSubMessage>().lastOrNull { it.type == ChatSubMessageType.Error }
            ?.content?.takeIf { it.isNotBlank() && !(message.isRisky && it == "响应异常") }?.let { Text(it, color = Color(0xFFD93025)) }
        // The reply's sources are its web-search tool results (deduplicated).
        val sources = ArrayList(message.subMessages.filterIsInstance<ChatSubMessage>()).getSearchKeywordStats()?.results.orEmpty().filterIsInstance<ChatSearchResult>()
        if (!isUser && sources.isNotEmpty()) ChatReplySourceSummary(sources, onOpenLink)
        if (message.generating) return@Column
        // The actions keep their widths and scroll sideways where the row is wider than the screen.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            TextButton(onClick = { onCopy(text) }) { Text("复制") }
            TextButton(onClick = onSelectText) { Text("选取文字") }
            TextButton(onClick = { onTranslate(text) }) { Text("翻译") }
            if (text.isNotBlank()) TextButton(onClick = { onSearchWeb(text) }) { Text("搜索网页") }
            if (isUser) {
                TextButton(onClick = onEdit, enabled = !busy) { Text("编辑") }
            } else {
                if (isLastAssistant) TextButton(onClick = onRegenerate, enabled = !busy) { Text("重新生成") }
                TextButton(onClick = { onReadAloud(text) }) { Text(if (readingAloud) "停止朗读" else "朗读") }
                if (!message.id.startsWith(ChatController.LOCAL_PREFIX)) TextButton(onClick = onFork, enabled = !busy) { Text("分支") }
            }
            TextButton(onClick = onShare, enabled = !busy) { Text("分享") }
            TextButton(onClick = onDelete, enabled = !busy) { Text("删除") }
        }
    }
}

/** The hold-to-talk area's gesture ([handlers]: press, hold start, cancel change, move, end), VoiceHoldGesture composed on. */
internal fun Modifier.voiceHoldGesture(handlers: HoldDragHandlers, consumeTouches: Boolean): Modifier =
    composed { VoiceHoldGesture(handlers, consumeTouches).invoke(this, currentComposer, 0) as Modifier }

/** The speech callbacks as ChatScreen's effects write them: plain functions. */
internal fun StreamTtsCallbacks(
    onError: (String) -> Unit,
    onStarted: () -> Unit,
    onFinished: () -> Unit,
    onInterrupted: () -> Unit,
): Callbacks = Callbacks(
    object : ValueCallback2 { override fun invoke(p1: Any?): Any? = onError(p1?.toString().orEmpty()) },
    object : ActionCallback { override fun invoke(): Any? = onStarted() },
    object : ActionCallback { override fun invoke(): Any? = onFinished() },
    object : ActionCallback { override fun invoke(): Any? = onInterrupted() },
)

/** The part of [target] past what was already handed to synthesis ([processed]); all of it when the text changed. */
internal fun trimRepeatedPrefix(processed: String, target: String): String =
    target.substring(target.commonPrefixWith(processed).length)

/** Forgets the streamed reply being read aloud (its audio has stopped already). */
internal fun resetStreamTtsState(
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
) {
    streamTtsMessageId.value = null
    streamTtsSpokenText.value = ""
    isPlaybackActive.value = false
    readAloudMessageId.value = null
    readAloudPhase.value = ChatReadAloudPhase.Preparing
}

/** Stops all speech and forgets every read-aloud state, the interrupted reply too. */
internal fun resetStreamTtsState(
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    interruptedStreamTtsMessageId: MutableState<String?>,
) {
    if (streamTtsMessageId.value != null || isPlaybackActive.value || readAloudMessageId.value != null) ttsSynthesizer.cancelAll()
    resetStreamTtsState(streamTtsMessageId, streamTtsSpokenText, isPlaybackActive, readAloudMessageId, readAloudPhase)
    interruptedStreamTtsMessageId.value = null
}

/** Stops reading the streamed reply aloud; it is marked interrupted, so it is not started again. */
internal fun stopStreamTts(
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    interruptedStreamTtsMessageId: MutableState<String?>,
) {
    val stopped = streamTtsMessageId.value
    ttsSynthesizer.cancelAll()
    resetStreamTtsState(streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, readAloudMessageId, readAloudPhase)
    interruptedStreamTtsMessageId.value = stopped
}

/**
 * Reads the reply [messageId] ([text]) aloud, or stops it when it is the one being read. Any streamed reading is
 * interrupted first; an unconfigured synthesizer or a blank reply says so in the toast.
 */
internal fun readAloud(
    onTtsVoiceDiscoveryEligibleInteraction: () -> Unit,
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    interruptedStreamTtsMessageId: MutableState<String?>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    messageId: String,
    text: String,
) {
    if (readAloudMessageId.value == messageId) {
        ttsSynthesizer.cancelAll()
        resetStreamTtsState(streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, readAloudMessageId, readAloudPhase)
        return
    }
    if (!ttsSynthesizer.isConfigured()) {
        showChatToast(chatToastMessage, chatToastRevision, "语音播报未配置")
        return
    }
    if (text.isBlank()) {
        showChatToast(chatToastMessage, chatToastRevision, "暂无可朗读的内容")
        return
    }
    onTtsVoiceDiscoveryEligibleInteraction()
    // A reply read while streaming stops there and is not picked up again.
    streamTtsMessageId.value?.let { interruptedStreamTtsMessageId.value = it }
    ttsSynthesizer.cancelAll()
    streamTtsMessageId.value = null
    streamTtsSpokenText.value = ""
    readAloudMessageId.value = messageId
    readAloudPhase.value = ChatReadAloudPhase.Preparing
    val done = {
        if (readAloudMessageId.value == messageId) {
            resetStreamTtsState(streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, readAloudMessageId, readAloudPhase)
        }
    }
    ttsSynthesizer.speak(
        text,
        StreamTtsCallbacks(
            { message -> done(); showChatToast(chatToastMessage, chatToastRevision, message) },
            { if (readAloudMessageId.value == messageId) readAloudPhase.value = ChatReadAloudPhase.Playing },
            done,
            done,
        ),
    )
}
