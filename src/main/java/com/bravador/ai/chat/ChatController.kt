package com.bravador.ai.chat

import android.util.Log
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import com.bravador.ai.review.AppReviewOpportunity

/**
 * The chat view model: holds the conversation state ([uiState]) and runs every turn against
 * [service]: send and stream a reply, stop, regenerate, edit and resend, open and list history,
 * delete messages, branch, attachments and the model pick (premium models need a member level
 * that [memberLevelLookup] confirms).
 */
class ChatController(
    val service: ChatApi,
    val scope: CoroutineScope,
    val userId: String = "",
    private val memberLevelLookup: (suspend (accessToken: String) -> ApiResult<String>)? = null,
) {
    /** The running jobs of this controller, by generation token. */
    class JobRegistry {
        private val jobs = ConcurrentHashMap<String, Job>()

        fun register(token: String, job: Job) {
            jobs[token] = job
        }

        fun unregister(token: String) {
            jobs.remove(token)
        }

        fun get(token: String): Job? = jobs[token]

        fun cancelAll() {
            jobs.values.forEach { it.cancel() }
            jobs.clear()
        }

        val activeCount: Int get() = jobs.count { it.value.isActive }

        /** Browser tasks: the current delivery attempt and the job of each task key. */
        val deliveryAttempts = ConcurrentHashMap<String, UUID>()
        val subJobs = ConcurrentHashMap<String, Job>()
    }

    /** The run a reply is streaming from, so that it can be stopped. */
    data class ActiveRun(val roomId: String, val runId: String?, val assistantMessageId: String, val token: String)

    val uiState: MutableStateFlow<ChatState> = MutableStateFlow(ChatState())
    val uiStateFlow: StateFlow<ChatState> get() = uiState
    val jobRegistry = JobRegistry()
    val repository: ChatApi get() = service
    /** Models and runtime skills (the coupon and image modes' skills), with their caches. */
    val apiProvider: ChatCapabilityController = ChatCapabilityController(service, uiState.value.selectedModel) { model ->
        settings.ChatModelSettings.selectedModel = model
        uiState.update { it.copy(selectedModel = model) }
    }

    @Volatile
    var generation: Long = 0
        private set

    @Volatile
    var activeRun: ActiveRun? = null
        private set

    val currentSessionId: String? get() = uiState.value.sessionId

    /** Browser tasks that replies offered (agent_v2_task_started), newest last; the task card starts one. */
    val browserTaskOffers = MutableStateFlow<List<BrowserUseStart>>(emptyList())

    fun isCurrentConversation(sessionId: String?): Boolean =
        sessionId != null && sessionId == uiState.value.sessionId

    /** The rating prompt's chance: a reply completed in the shown conversation, for [userId]; the review host presents it. */
    private val reviewOpportunity = MutableStateFlow<AppReviewOpportunity?>(null)
    internal val pendingStateFlow: StateFlow<AppReviewOpportunity?> get() = reviewOpportunity

    /** The prompt was answered, closed or left: its chance is spent. */
    fun dismissAppReviewPresentation() {
        reviewOpportunity.value = null
    }

    // ---- composer ----

    fun setDraftText(text: String) {
        uiState.update { it.copy(input = it.input.copy(text = text)) }
    }

    /** The task skill the next turn runs as (null: none). */
    fun setRuntimeSkill(skill: ChatRuntimeSkill?) {
        uiState.update { it.copy(input = it.input.copy(runtimeSkill = skill)) }
    }

    fun toggleWebSearch(enabled: Boolean) {
        uiState.update { it.copy(input = it.input.copy(webSearchEnabled = enabled)) }
    }

    fun toggleWebPageCreation(enabled: Boolean) {
        uiState.update { it.copy(input = it.input.copy(webPageCreationEnabled = enabled)) }
    }

    /** The captured web page the next turns ask about; null when none is attached. */
    @Volatile
    var webPageContext: com.bravador.ai.webcontext.WebPageChatContextPayload? = null
        private set

    /** Attaches a captured page (its chip shows in the composer) or, with null, takes it off. */
    fun attachWebPageContext(payload: com.bravador.ai.webcontext.WebPageChatContextPayload?) {
        webPageContext = payload
        uiState.update { it.copy(input = it.input.copy(webPageContextReference = payload?.uiReference)) }
    }

    fun setChatMode(mode: ChatMode) {
        uiState.update { it.copy(mode = mode) }
    }

    fun setSelectedModels(models: List<String>) {
        uiState.update { it.copy(selectedModels = models) }
    }

    /** Hold-to-talk: recording starts (a fresh voice state). */
    fun startVoiceRecognition() {
        uiState.update { it.copy(voice = ChatVoiceRecognitionState(phase = ChatVoiceRecognitionPhase.Recording)) }
    }

    /** Hold-to-talk: the hold ended, the recording is being recognised. */
    fun markVoiceRecognizing() {
        uiState.update {
            if (it.voice.phase != ChatVoiceRecognitionPhase.Recording) it
            else it.copy(voice = it.voice.copy(phase = ChatVoiceRecognitionPhase.Recognizing, isCanceling = false))
        }
    }

    /** Hold-to-talk: the recording is discarded (idle again), as the home composer's reset. */
    fun cancelVoiceInput() {
        uiState.update { it.copy(voice = ChatVoiceRecognitionState()) }
        com.bravador.ai.analyze.AnalyzeTracker.trackVoiceInputCancelled()
    }

    /** Hold-to-talk could not go on: idle again, [message] is the chat's error. */
    fun resetWithMessage(message: String) {
        uiState.update { it.copy(voice = ChatVoiceRecognitionState(), error = message) }
    }

    /** Sends text handed over from the home input as this chat's next turn; without a token the user is asked to log in. */
    fun submitPendingHome(accessToken: String?, text: String, onRequestLogin: () -> Unit) {
        if (accessToken.isNullOrBlank()) {
            onRequestLogin()
            return
        }
        setDraftText(text)
        sendMessage(accessToken, onAuthRequired = onRequestLogin)
    }

    /** The attachment flow being measured (plus sheet entry, picker, picked files), as the home composer keeps it. */
    private var attachmentFlow: com.bravador.ai.analyze.MeasurementFlow? = null

    fun startAttachmentFlow(source: String) {
        com.bravador.ai.analyze.PageTracker.trackClick(source)
        attachmentFlow = com.bravador.ai.analyze.MeasurementFlow("chat_attachment_flow", "chat", source).also { it.logStep("entry", "started") }
    }

    /** Logs how a picker ended (count picked, "success" or "cancelled"); any end but a success closes the flow. */
    fun endSelection(count: Int, status: String) {
        attachmentFlow?.logStep("selection", status, count)
        if (status != "success") attachmentFlow = null
    }

    fun showNotice(message: String) {
        uiState.update { withSelectedModel(it, message) }
    }

    /** Why the composer can't be sent now, as the text shown to the user; null when it can. */
    /** The screen has shown the toast [eventId]; a newer one stays. */
    fun consumeToast(eventId: Long) {
        uiState.update { if (it.toastEvent?.id == eventId) it.copy(toastEvent = null) else it }
    }

    fun validateComposer(state: ChatState = uiState.value): String? {
        val input = state.input
        return when {
            state.isGenerating -> "正在生成..."
            input.text.isBlank() && input.attachments.isEmpty() -> "请输入内容后再发送"
            input.text.length > MAX_INPUT_LENGTH -> "输入不能超过2万字"
            input.countPendingAttachments() > 0 -> "附件上传完成后再发送"
            state.mode == ChatMode.MultiModel && state.selectedModels.size < 2 -> "请至少选择 2 个模型"
            state.mode == ChatMode.MultiModel && state.selectedModels.size > 5 -> "最多选择 5 个模型"
            else -> null
        }
    }

    // ---- send, stream, stop ----

    /**
     * Sends the composer as a new user turn and streams the reply into an assistant message.
     * Returns the session id the turn runs in, or null when nothing was sent.
     */
    fun sendMessage(accessToken: String?, onSubmitted: (() -> Unit)? = null, onAuthRequired: () -> Unit = {}): String? {
        val state = uiState.value
        val invalid = validateComposer(state)
        if (invalid != null) {
            uiState.update { withComposerError(it, invalid) }
            return null
        }
        if (accessToken.isNullOrBlank()) {
            onAuthRequired()
            return null
        }
        val input = state.input
        // 创建网页: the turn's text goes with the page skill's prefix, as SkillPromptParser reads a sent turn back.
        val pageSkill = SkillPromptParser.searchAndPageSkills().first { it.kind == ChatPromptSkillKind.WebPageCreation }
        val content = (if (input.webPageCreationEnabled) pageSkill.inputPrefix.orEmpty() else "") + input.text.trim()
        val userMessage = ChatMessage(
            id = LOCAL_PREFIX + UUID.randomUUID(),
            role = ChatMessageRole.User,
            content = content,
            references = input.getAttachmentReferences(),
            clientMessageId = UUID.randomUUID().toString(),
        )
        val assistant = pendingAssistant(userMessage.id, state)
        uiState.update {
            it.copy(
                messages = it.messages + userMessage + assistant,
                input = ComposerState(),
                isGenerating = true,
                error = null,
                canRetry = false,
            )
        }
        val body = runBody(content, input.getAttachmentReferences(), state, userMessage.clientMessageId) {
            put("parent_message_id", state.messages.lastOrNull { m -> !m.id.startsWith(LOCAL_PREFIX) }?.id)
            assistant.parallelGroupId?.let { put("parallel_group_id", it) }
        }
        startRun(accessToken, body, assistant.id, userMessage.id, onAuthRequired)
        onSubmitted?.invoke()
        return state.sessionId
    }

    @Volatile
    private var lastAccessToken: String? = null

    private fun pendingAssistant(parentId: String?, model: String): ChatMessage {
        val id = LOCAL_PREFIX + UUID.randomUUID()
        return ChatMessage(
            id = id,
            parentId = parentId,
            role = ChatMessageRole.Assistant,
            subMessages = listOf(ChatSubMessage(id = "$id-text", type = ChatSubMessageType.Text, status = ChatMessageStatus.Thinking)),
            modelName = model,
            generating = true,
        )
    }

    /**
     * A group chat's turn (2 or more models) is one reply, its parallel group, that holds a sub-message per model
     * (their parallel branches, added as each model starts); any other turn is one model's reply.
     */
    private fun pendingAssistant(parentId: String?, state: ChatState): ChatMessage {
        val reply = pendingAssistant(parentId, state.selectedModel)
        if (state.mode != ChatMode.MultiModel || state.selectedModels.size < 2) return reply
        return reply.copy(parallelGroupId = UUID.randomUUID().toString(), selectedModels = state.selectedModels, subMessages = emptyList())
    }

    /**
     * Asks for a summary (博采众长) or comparison (对比分析) of the group reply [messageId]: one run whose answer streams
     * into that reply as a sub-message of [kind], by the kind's synthesis model. False (nothing sent) when the chat is
     * another one, a turn runs, no one has signed in yet, or the reply can't take it ([ChatParallelInsightKind.canCreate]).
     */
    fun createParallelInsight(conversationId: String, messageId: String, kind: ChatParallelInsightKind, onSubmitted: () -> Unit): Boolean {
        val state = uiState.value
        val accessToken = lastAccessToken
        val message = state.messages.firstOrNull { it.id == messageId }
        if (message == null || accessToken == null || state.isGenerating || !isCurrentConversation(conversationId) || !kind.canCreate(message)) return false
        val model = kind.synthesisModel(message)
        val insight = ChatSubMessage(id = LOCAL_PREFIX + UUID.randomUUID(), type = ChatSubMessageType.Text, modelName = model, parallelSubType = kind.wireValue)
        updateMessage(messageId) { it.copy(generating = true, subMessages = it.subMessages + insight) }
        uiState.update { it.copy(isGenerating = true, error = null, canRetry = false) }
        val body = runBody(kind.description, emptyList(), state, null) {
            put("model", model)
            put("task_name", kind.taskName)
            put("parallel_group_id", message.parallelGroupId)
            put("parent_message_id", messageId)
        }
        startRun(accessToken, body, messageId, null) {}
        onSubmitted()
        return true
    }

    private fun runBody(
        content: String,
        references: List<ChatReference>,
        state: ChatState,
        clientMessageId: String?,
        extra: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit,
    ): JsonObject = buildJsonObject {
        put("client_run_id", UUID.randomUUID().toString())
        put("client_message_id", clientMessageId ?: UUID.randomUUID().toString())
        put("content", content)
        put("model", state.selectedModel)
        putJsonArray("models") { state.selectedModels.forEach { add(it) } }
        put("mode", state.mode.wireValue)
        put("web_search", state.input.webSearchEnabled)
        put("execution_mode", if (state.executionMode == ChatExecutionMode.Task) "task" else "conversation")
        // The picked models' thinking levels (ThinkingLevelStore, by model key): one level, or a group's map by model.
        val picked = if (state.mode == ChatMode.MultiModel) kotlinx.serialization.json.JsonArray(state.selectedModels.map { JsonPrimitive(it) })
        else JsonPrimitive(state.availableModels.firstOrNull { it.modelKey == state.selectedModel }?.displayName ?: state.selectedModel)
        ChatMessageStatusUtils.buildModelSelection(state.availableModels, picked,
            ThinkingLevelStore.thinkingLevels.value.mapNotNull { (key, level) -> level?.let { key to it } }.toMap())?.let { put("thinking", it) }
        putJsonArray("references") {
            references.forEach { ref ->
                addJsonObject {
                    put("type", ref.type)
                    put("title", ref.title)
                    put("content", ref.content)
                    ref.fileId?.let { put("file_id", it) }
                }
            }
            webPageContext?.let { add(kotlinx.serialization.json.Json.encodeToJsonElement(ChatReferencePayload.serializer(), it.requestReference)) }
        }
        // The coupon assistant's turns name its runtime skill; a turn run as a picked task skill names that one.
        (state.input.runtimeSkill ?: apiProvider.cachedPrimarySkill?.takeIf { state.mode == ChatMode.MeituanCoupon })?.let {
            put("runtime_skill_id", it.id); put("runtime_skill_title", it.title)
        }
        // An attached page goes with the turn: its text as a reference (above), its address as the current page.
        webPageContext?.let { page ->
            put("metadatas", buildJsonObject { put("current_webpage", kotlinx.serialization.json.Json.encodeToJsonElement(ChatCompletionCurrentWebpage.serializer(), page.currentWebpage)) })
            put("entity", kotlinx.serialization.json.Json.encodeToJsonElement(ChatCompletionEntity.serializer(), page.entity))
        }
        extra()
    }

    /** Creates the room if needed, submits the run and streams its events into [assistantId]. */
    private fun startRun(
        accessToken: String,
        body: JsonObject,
        assistantId: String,
        userMessageId: String?,
        onAuthRequired: () -> Unit,
    ) {
        lastAccessToken = accessToken
        val token = UUID.randomUUID().toString()
        val revision = ++generation
        // Keeps the reply streaming while the app is in the background (foreground service, wake lock).
        val lease = ChatRuntime.sessionManager?.createLease()
        val job = scope.launch {
            try {
                val roomId = uiState.value.sessionId ?: run {
                    val created = service.createRoom(accessToken)
                    val id = created.value
                    if (!created.isSuccess || id == null) {
                        failTurn(assistantId, created, onAuthRequired)
                        return@launch
                    }
                    uiState.update { it.copy(sessionId = id) }
                    id
                }
                activeRun = ActiveRun(roomId, null, assistantId, token)
                var runId: String? = null
                var submitFailure: ApiResult<*>? = null
                var currentAssistant = assistantId
                var currentUser = userMessageId
                var completed = false
                // The room is subscribed first and the run submitted once the stream is open, so
                // none of the run's events is missed; events of other runs are skipped.
                val streamed = service.subscribeRoomV3(
                    roomId,
                    accessToken,
                    onOpen = {
                        val ack = service.submitRun(accessToken, roomId, body)
                        runId = ack.value?.runId
                        if (!ack.isSuccess || runId == null) {
                            submitFailure = ack
                            false
                        } else {
                            activeRun = ActiveRun(roomId, runId, assistantId, token)
                            true
                        }
                    },
                ) { event ->
                    val eventRunId = ChatApi.getStringField("run_id", event.payload)
                    if (eventRunId != null && eventRunId != runId) return@subscribeRoomV3 true
                    if (eventRunId == null && event.eventType != ChatRoomEventType.SessionTitleUpdated) return@subscribeRoomV3 true
                    val ids = applyRoomEvent(event, currentAssistant, currentUser)
                    currentAssistant = ids.first
                    currentUser = ids.second
                    if (event.eventType == ChatRoomEventType.RunCompleted) {
                        completed = !ChatApi.getStringField("status", event.payload).equals("CANCELLED", ignoreCase = true)
                    }
                    event.eventType != ChatRoomEventType.RunCompleted && event.eventType != ChatRoomEventType.RunFailed
                }
                // A stopped reply ends here (the closed stream is no failure).
                ensureActive()
                val failure = submitFailure ?: streamed.takeUnless { it.isSuccess }
                if (failure != null) {
                    failTurn(currentAssistant, failure, onAuthRequired)
                    return@launch
                }
                finishMessage(currentAssistant, null)
                // A completed reply of the shown conversation records the rating prompt's chance (as ChatControllerStreamJob does).
                if (completed && isCurrentConversation(roomId)) {
                    reviewOpportunity.value = AppReviewOpportunity(userId, roomId, runId, System.currentTimeMillis())
                }
            } finally {
                jobRegistry.unregister(token)
                if (activeRun?.token == token) activeRun = null
                lease?.close()
                if (generation == revision) {
                    ChatRuntime.runFinished(uiState.value)
                    uiState.update { it.copy(isGenerating = false) }
                }
            }
        }
        jobRegistry.register(token, job)
    }

    /**
     * Applies one room event of the streaming run; answers the assistant and user message ids,
     * which the server may replace with its own.
     */
    private fun applyRoomEvent(event: ChatRoomEvent, assistantId: String, userId: String?): Pair<String, String?> {
        val payload = event.payload ?: JsonObject(emptyMap())
        fun field(name: String) = ChatApi.getStringField(name, payload)
        var assistant = assistantId
        var user = userId
        when (event.eventType) {
            ChatRoomEventType.UserMessageCreated -> {
                val serverId = field("message_id")
                if (serverId != null && user != null) {
                    replaceMessage(user) { it.copy(id = serverId) }
                    updateMessage(assistant) { it.copy(parentId = serverId) }
                    user = serverId
                }
            }
            ChatRoomEventType.AssistantMessageStarted -> {
                val serverId = field("message_id")
                if (serverId != null && uiState.value.messages.any { it.id == assistant && it.parallelGroupId != null }) {
                    // A group reply takes each model's answer as a branch; an insight's answer takes its waiting sub-message.
                    val model = field("model_name") ?: field("model")
                    val subType = field("parallel_sub_type")
                    replaceMessage(assistant) { message ->
                        val subs = message.subMessages.filterIsInstance<ChatSubMessage>()
                        val waiting = subs.indexOfLast { subType != null && it.parallelSubType == subType && it.id.startsWith(LOCAL_PREFIX) }
                        message.copy(
                            id = if (assistant.startsWith(LOCAL_PREFIX)) serverId else message.id,
                            subMessages = if (waiting >= 0) subs.mapIndexed { i, sub -> if (i == waiting) sub.copy(id = serverId, modelName = model ?: sub.modelName) else sub }
                            else subs + ChatSubMessage(id = serverId, type = ChatSubMessageType.Text, modelName = model, parallelChainId = serverId),
                        )
                    }
                    if (assistant.startsWith(LOCAL_PREFIX)) {
                        activeRun?.takeIf { it.assistantMessageId == assistant }?.let { activeRun = it.copy(assistantMessageId = serverId) }
                        assistant = serverId
                    }
                } else if (serverId != null) {
                    activeRun?.takeIf { it.assistantMessageId == assistant }?.let { activeRun = it.copy(assistantMessageId = serverId) }
                    replaceMessage(assistant) { it.copy(id = serverId, modelName = field("model_name") ?: field("model") ?: it.modelName) }
                    assistant = serverId
                }
            }
            ChatRoomEventType.AssistantMessageDelta, ChatRoomEventType.EventMessageChunk -> {
                val delta = field("delta") ?: field("content").orEmpty()
                val reasoning = field("reasoning_delta").orEmpty()
                updateMessage(assistant) { message ->
                    if (message.parallelGroupId != null) return@updateMessage message.copy(subMessages = branchOf(message, field("message_id")) { sub ->
                        val text = sub.content + delta
                        sub.copy(content = text, reasoningContent = sub.reasoningContent + reasoning, status = if (text.isEmpty()) ChatMessageStatus.Thinking else ChatMessageStatus.Streaming)
                    })
                    val text = message.content + delta
                    message.copy(
                        content = text,
                        subMessages = textSubMessages(message) { sub ->
                            sub.copy(
                                content = text,
                                reasoningContent = sub.reasoningContent + reasoning,
                                status = if (text.isEmpty()) ChatMessageStatus.Thinking else ChatMessageStatus.Streaming,
                            )
                        },
                    )
                }
            }
            ChatRoomEventType.AssistantMessageFinished -> {
                val status = ChatMessageStatus.fromWire(field("status")) ?: ChatMessageStatus.Finished
                if (uiState.value.messages.any { it.id == assistant && it.parallelGroupId != null }) {
                    // One model of the group is done; the reply goes on until the run ends.
                    updateMessage(assistant) { message -> message.copy(subMessages = branchOf(message, field("message_id")) { it.copy(status = status) }) }
                } else if (status == ChatMessageStatus.Risky) {
                    uiState.update(ChatRiskyResponseUpdate(RiskyMessage(content = field("message"), reason = field("reason"), modelName = field("model_name"))))
                    updateMessage(assistant) { it.copy(generating = false) }
                } else {
                    // The finished reply's stored message carries its references (the files it wrote) and its metadata (the
                    // picture it made, which its 下载图片 link saves), as history does.
                    (payload["message"] as? JsonObject)?.let(service::toMessage)?.let { stored ->
                        updateMessage(assistant) { it.copy(references = stored.references, metadata = stored.metadata ?: it.metadata) }
                    }
                    finishMessage(assistant, status)
                }
            }
            // A tool call of the reply (an iFinD lookup, say): one Tool sub-message per call id, its result JSON as metadata;
            // its content the tool's name while it runs, then its result (as ToolStart and ToolFinish fill it).
            ChatRoomEventType.ToolStarted, ChatRoomEventType.ToolFinished -> {
                val callId = field("tool_call_id") ?: return assistant to user
                val finished = event.eventType == ChatRoomEventType.ToolFinished
                val tool = ChatSubMessage(
                    id = callId, type = ChatSubMessageType.Tool, content = field("content")?.takeIf { finished } ?: field("tool_call_name").orEmpty(),
                    status = if (finished) ChatMessageStatus.ToolFinished else ChatMessageStatus.ToolCalling,
                    toolCallId = callId, toolName = field("tool_call_name"), metadata = field("content"),
                    searchResults = service.parseSearchResults(field("content")),
                )
                updateMessage(assistant) { message ->
                    val subs = message.subMessages.filterIsInstance<ChatSubMessage>()
                    message.copy(subMessages = if (subs.any { it.id == callId }) subs.map { if (it.id == callId) tool else it } else subs + tool)
                }
            }
            ChatRoomEventType.AgentV2TaskStarted -> {
                val start = BrowserUseStart(field("task_id"), field("request_message_id") ?: user, assistant, field("refine_query"),
                    null, ChatApi.getBooleanField("needs_agent", payload), payload.toString())
                browserTaskOffers.update { it + start }
                // In task mode the task runs at once; otherwise it waits for the user's go.
                if (start.needsAgent == false) lastAccessToken?.let { startBrowserTask(it, start) }
            }
            ChatRoomEventType.SessionTitleUpdated -> {
                field("title")?.let { title -> uiState.update { it.copy(title = title) } }
            }
            ChatRoomEventType.RunCompleted -> {
                val cancelled = field("status").equals("CANCELLED", ignoreCase = true)
                finishMessage(assistant, if (cancelled) ChatMessageStatus.Cancelled else ChatMessageStatus.Finished)
            }
            ChatRoomEventType.RunFailed -> {
                if (field("status").equals("CANCELLED", ignoreCase = true)) {
                    finishMessage(assistant, ChatMessageStatus.Cancelled)
                    return assistant to user
                }
                val message = field("message") ?: ChatApi.NETWORK_ERROR
                failMessage(assistant, message)
                if (ApiErrorChecks.isQuotaExceeded(429, field("code"))) {
                    requestEntitlementCheck(ChatEntitlementIssue.WeeklyQuotaExceeded, emptyList())
                }
            }
            else -> Unit
        }
        return assistant to user
    }

    /** A group reply's sub-messages with the one of [id] (else the last) changed. */
    private fun branchOf(message: ChatMessage, id: String?, change: (ChatSubMessage) -> ChatSubMessage): List<ChatSubMessage> {
        val subs = message.subMessages.filterIsInstance<ChatSubMessage>()
        val at = subs.indexOfLast { it.id == id }.takeIf { it >= 0 } ?: subs.lastIndex
        return subs.mapIndexed { i, sub -> if (i == at) change(sub) else sub }
    }

    private fun textSubMessages(message: ChatMessage, change: (ChatSubMessage) -> ChatSubMessage): List<ChatSubMessage> {
        val subs = message.subMessages.filterIsInstance<ChatSubMessage>()
        val text = subs.lastOrNull { it.type == ChatSubMessageType.Text }
            ?: ChatSubMessage(id = "${message.id}-text", type = ChatSubMessageType.Text)
        val changed = change(text)
        return if (subs.any { it.id == text.id }) subs.map { if (it.id == text.id) changed else it } else subs + changed
    }

    /** Ends the reply; a null status keeps a status the stream already set, else Finished. */
    private fun finishMessage(messageId: String, status: ChatMessageStatus?) {
        updateMessage(messageId) { message ->
            val current = message.subMessages.filterIsInstance<ChatSubMessage>().lastOrNull()?.status
            val finalStatus = status ?: current?.takeUnless { it.isActive() } ?: ChatMessageStatus.Finished
            // A reply held back as risky keeps only its notice.
            if (message.isRisky) return@updateMessage message.copy(generating = false)
            message.copy(
                generating = false,
                isRisky = message.isRisky || finalStatus == ChatMessageStatus.Risky && message.parallelGroupId == null,
                // A group reply ends the branches still running.
                subMessages = if (message.parallelGroupId != null) message.subMessages.map { if (it.status.isActive()) it.copy(status = finalStatus) else it }
                else textSubMessages(message) { it.copy(status = finalStatus) },
            )
        }
    }

    private fun failMessage(messageId: String, text: String) {
        updateMessage(messageId) { message ->
            message.copy(
                generating = false,
                subMessages = textSubMessages(message) { it.copy(status = ChatMessageStatus.Error) } +
                    ChatSubMessage(id = "${message.id}-error", type = ChatSubMessageType.Error, content = text, status = ChatMessageStatus.Error),
            )
        }
        uiState.update { it.copy(error = text, canRetry = true) }
    }

    private fun failTurn(assistantId: String, result: ApiResult<*>, onAuthRequired: () -> Unit) {
        if (result.statusCode == 401) onAuthRequired()
        failMessage(assistantId, result.message ?: ChatApi.NETWORK_ERROR)
        if (ApiErrorChecks.isQuotaExceeded(result.statusCode, result.code)) {
            requestEntitlementCheck(ChatEntitlementIssue.WeeklyQuotaExceeded, emptyList())
        }
    }

    private val entitlementIds = AtomicLong()

    /** Asks the screen to check the member's usage (the quota dialogs of ChatEntitlementEffect). */
    fun requestEntitlementCheck(issue: ChatEntitlementIssue, requestModelAccessTypes: List<String>) {
        uiState.update {
            it.copy(entitlementEvent = ChatEntitlementEvent(entitlementIds.incrementAndGet(), issue, requestModelAccessTypes))
        }
    }

    /** Marks the entitlement event [eventId] as handled (the screen checked the usage for it). */
    fun clearBrowserSteps(eventId: Long) {
        uiState.update { if (it.entitlementEvent?.id == eventId) it.copy(entitlementEvent = null) else it }
    }

    /** Stops the reply that is streaming: sends the run a cancel command (reason user_stop). */
    fun stopGenerating(accessToken: String?) {
        val run = activeRun ?: return
        val token = accessToken ?: lastAccessToken ?: return
        scope.launch {
            val runId = run.runId
            if (runId != null) {
                val result = service.sendRunCommand(token, run.roomId, runId, "cancel", "user_stop")
                if (!result.isSuccess) {
                    Log.w(TAG, "stop failed status=${result.statusCode}")
                }
            }
            jobRegistry.get(run.token)?.cancel()
            finishMessage(run.assistantMessageId, ChatMessageStatus.Cancelled)
            uiState.update { it.copy(isGenerating = false) }
        }
    }

    // ---- regenerate and edit ----

    /** Streams a new reply in place of the assistant message [messageId]. */
    fun regenerate(accessToken: String, messageId: String, onAuthRequired: () -> Unit = {}) {
        val state = uiState.value
        if (state.isGenerating) return
        val target = state.messages.firstOrNull { it.id == messageId && it.role == ChatMessageRole.Assistant } ?: return
        val fresh = pendingAssistant(target.parentId, state)
        uiState.update { current ->
            current.copy(
                messages = current.messages.map { if (it.id == messageId) fresh else it },
                isGenerating = true,
                error = null,
            )
        }
        val body = runBody("", emptyList(), state, null) {
            put("regenerate_message_id", messageId)
            put("parent_message_id", target.parentId)
            fresh.parallelGroupId?.let { put("parallel_group_id", it) }
        }
        startRun(accessToken, body, fresh.id, null, onAuthRequired)
    }

    /** Starts editing a user message: its text goes into the composer. */
    fun beginEditing(messageId: String) {
        uiState.update { state ->
            val message = state.messages.firstOrNull { it.id == messageId && it.role == ChatMessageRole.User } ?: return@update state
            state.copy(
                editingMessage = ChatMessageEditingState(messageId, state.input, message.content),
                input = state.input.copy(text = message.content),
            )
        }
    }

    fun cancelEditing() {
        uiState.update { state ->
            val editing = state.editingMessage ?: return@update state
            state.copy(editingMessage = null, input = editing.originalInput)
        }
    }

    /**
     * Sends the edited text in place of the message being edited: it replaces the old message,
     * and the turns after it are cleared before the new reply streams.
     */
    fun submitEdited(accessToken: String, onAuthRequired: () -> Unit = {}) {
        val state = uiState.value
        val editing = state.editingMessage ?: return
        val text = state.input.text.trim()
        val invalid = validateComposer(state)
        if (invalid != null) {
            uiState.update { withComposerError(it, invalid) }
            return
        }
        val index = state.messages.indexOfFirst { it.id == editing.messageId }
        if (index < 0) return
        val edited = state.messages[index].copy(content = text)
        val assistant = pendingAssistant(edited.id, state)
        uiState.update {
            it.copy(
                messages = it.messages.take(index) + edited + assistant,
                editingMessage = null,
                input = editing.originalInput.copy(text = ""),
                isGenerating = true,
                error = null,
            )
        }
        val body = runBody(text, edited.references.filterIsInstance<ChatReference>(), state, edited.clientMessageId) {
            put("edit_message_id", editing.messageId)
            assistant.parallelGroupId?.let { put("parallel_group_id", it) }
        }
        startRun(accessToken, body, assistant.id, edited.id, onAuthRequired)
    }

    // ---- browser tasks ----

    /**
     * Runs an offered browser task ("以任务模式执行"): its steps stream into the reply that offered
     * it, and the task's answer ends it. Null when the offer names no task or the chat has no session.
     */
    fun startBrowserTask(accessToken: String, start: BrowserUseStart, onAuthRequired: (() -> Unit)? = null): Job? {
        val taskId = start.taskId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val sessionId = uiState.value.sessionId ?: return null
        val assistantId = start.assistantMessageId ?: return null
        val attempt = UUID.randomUUID()
        jobRegistry.deliveryAttempts[taskId] = attempt
        browserTaskMessages[taskId] = assistantId
        browserTaskOffers.update { offers -> offers.filterNot { it.taskId == taskId } }
        updateMessage(assistantId) { it.copy(generating = true) }
        val job = scope.launch {
            BrowserTaskStartJob(this@ChatController, accessToken, sessionId, taskId, start.requestMessageId.orEmpty(), taskId, attempt, onAuthRequired, assistantId)
                .run(this)
        }
        jobRegistry.subJobs[taskId] = job
        return job
    }

    private val browserTaskMessages = ConcurrentHashMap<String, String>()

    /** Applies one task message to its reply: steps by id, an error, and the task's answer at the end. */
    fun onTerminalMessage(sessionId: String, messageId: String, result: ChatBrowserTaskWebSocketEvent, success: Boolean) {
        if (!isCurrentConversation(sessionId)) return
        updateMessage(messageId) { message ->
            val subs = message.subMessages.toMutableList()
            for (sub in result.subMessages) {
                val at = subs.indexOfFirst { it.id == sub.id }
                if (at >= 0) subs[at] = sub else subs += sub
            }
            val answer = result.subMessages.lastOrNull { it.type == ChatSubMessageType.Text }?.content
            message.copy(
                subMessages = subs,
                content = if (answer != null) message.content + "\n\n" + answer else message.content,
                generating = message.generating && result.terminalType == null,
            )
        }
        if (result.terminalType != null) jobRegistry.subJobs.remove(result.taskId)
    }

    /** Ends a task that could not run: its reply stops waiting and says so. */
    fun handleTaskCompletion(sessionId: String, key: String, reason: String, detail: String?) {
        jobRegistry.deliveryAttempts.remove(key)
        jobRegistry.subJobs.remove(key)
        Log.w(TAG, "browser task ended reason=$reason detail=$detail taskIdSuffix=${shortId(key)}")
        val messageId = browserTaskMessages.remove(key) ?: return
        if (!isCurrentConversation(sessionId)) return
        updateMessage(messageId) { message ->
            message.copy(
                subMessages = message.subMessages + ChatSubMessage(id = "browser_task_error_$key", type = ChatSubMessageType.Error, content = "任务启动失败，请重试", status = ChatMessageStatus.Error),
                generating = false,
            )
        }
    }

    // ---- history ----

    /** Loads a page of the history list (page 1 replaces the list, later pages append). */
    fun loadHistory(accessToken: String, page: Int = 1, query: String? = null, onAuthRequired: () -> Unit = {}): Job =
        scope.launch {
            uiState.update { it.copy(history = it.history.copy(isLoading = true, query = query)) }
            val result = service.fetchHistory(accessToken, page, HISTORY_PAGE_SIZE, query)
            val loaded = result.value
            if (!result.isSuccess || loaded == null) {
                if (result.statusCode == 401) onAuthRequired()
                uiState.update { it.copy(history = it.history.copy(isLoading = false, error = result.message)) }
                return@launch
            }
            uiState.update { state ->
                val sessions = if (page <= 1) loaded.sessions else (state.history.sessions + loaded.sessions).distinctBy { it.id }
                state.copy(
                    history = state.history.copy(
                        sessions = sessions,
                        pinnedSessionIds = loaded.pinnedSessionIds,
                        page = loaded.page,
                        totalPages = loaded.totalPages,
                        isLoading = false,
                        error = null,
                    ),
                )
            }
        }

    fun loadMoreHistory(accessToken: String): Job? {
        val history = uiState.value.history
        if (!history.hasMore || history.isLoading) return null
        return loadHistory(accessToken, history.page + 1, history.query)
    }

    /**
     * Opens a past conversation: its messages replace the current ones. A group chat ([multiChat]: the history's flag)
     * opens in the group mode, its models those that answered its last group turn.
     */
    fun openSession(accessToken: String, sessionId: String, onAuthRequired: () -> Unit = {}, multiChat: Boolean = false): Job {
        jobRegistry.cancelAll()
        activeRun = null
        generation++
        uiState.update {
            ChatState(
                sessionId = sessionId,
                title = it.history.sessions.firstOrNull { s -> s.id == sessionId }?.title ?: it.title,
                history = it.history.copy(pendingSessionId = sessionId),
                availableModels = it.availableModels,
                modelCatalogLoaded = it.modelCatalogLoaded,
                selectedModel = it.selectedModel,
                mode = if (multiChat) ChatMode.MultiModel else ChatMode.Ask,
            )
        }
        return scope.launch {
            val result = service.fetchSessionMessages(accessToken, sessionId)
            val detail = result.value
            if (!isCurrentConversation(sessionId)) return@launch
            if (!result.isSuccess || detail == null) {
                if (result.statusCode == 401) onAuthRequired()
                val error = if (result.statusCode == 404) "会话不存在或已被删除" else result.message ?: ChatApi.NETWORK_ERROR
                uiState.update { it.copy(history = it.history.copy(pendingSessionId = null, error = error)) }
                return@launch
            }
            val groupModels = detail.messages.lastOrNull { m -> m.parallelGroupId != null }?.subMessages
                ?.filter { m -> m.parallelSubType == null }?.mapNotNull { m -> m.modelName }.orEmpty()
            uiState.update {
                it.copy(
                    title = detail.session.title,
                    messages = detail.messages,
                    history = it.history.copy(pendingSessionId = null, error = null),
                    selectedModels = if (multiChat) groupModels else it.selectedModels,
                )
            }
        }
    }

    fun startNewChat(focusInput: Boolean = true) {
        jobRegistry.cancelAll()
        activeRun = null
        generation++
        uiState.update {
            ChatState(
                history = it.history,
                availableModels = it.availableModels,
                modelCatalogLoaded = it.modelCatalogLoaded,
                selectedModel = it.selectedModel,
            )
        }
    }

    fun renameSession(accessToken: String, sessionId: String, title: String): Job = scope.launch {
        val result = service.updateSessionTitle(accessToken, sessionId, title)
        if (!result.isSuccess) {
            showNotice(result.message ?: ChatApi.NETWORK_ERROR)
            return@launch
        }
        val trimmed = title.trim()
        uiState.update { state ->
            state.copy(
                title = if (state.sessionId == sessionId) trimmed else state.title,
                history = state.history.copy(sessions = state.history.sessions.map { if (it.id == sessionId) it.copy(title = trimmed) else it }),
            )
        }
    }

    fun deleteSession(accessToken: String, sessionId: String): Job = scope.launch {
        val result = service.deleteSession(accessToken, sessionId)
        if (!result.isSuccess) {
            showNotice(result.message ?: ChatApi.NETWORK_ERROR)
            return@launch
        }
        uiState.update { state ->
            state.copy(history = state.history.copy(sessions = state.history.sessions.filterNot { it.id == sessionId }))
        }
        if (isCurrentConversation(sessionId)) startNewChat(false)
    }

    // ---- delete messages and branch ----

    /** Deletes the selected messages of the current session (1 to 100). */
    fun deleteMessages(accessToken: String, messageIds: List<String>): Job? {
        val sessionId = uiState.value.sessionId ?: return null
        return scope.launch {
            val result = service.deleteMessages(accessToken, sessionId, messageIds)
            val deleted = result.value
            if (!result.isSuccess || deleted == null) {
                showNotice(result.message ?: "删除失败，请重试")
                return@launch
            }
            val gone = deleted.toSet()
            uiState.update { state -> state.copy(messages = state.messages.filterNot { it.id in gone }) }
        }
    }

    fun deleteMessage(accessToken: String, messageId: String): Job? = deleteMessages(accessToken, listOf(messageId))

    /** Reloads the shown session's messages after a deletion; a run that started meanwhile keeps its own list. */
    suspend fun refreshAfterMessageDeletion(sessionId: String, accessToken: String, onAuthRequired: () -> Unit) {
        val result = service.fetchSessionMessages(accessToken, sessionId)
        val detail = result.value
        if (!isCurrentConversation(sessionId) || activeRun != null) return
        if (!result.isSuccess || detail == null) {
            if (result.statusCode == 401) onAuthRequired() else showNotice(result.message ?: ChatApi.NETWORK_ERROR)
            return
        }
        uiState.update { it.copy(messages = detail.messages) }
    }

    /** Whether a reply is known to stream in [sessionId]: the run this controller follows, or the shown turn. */
    fun isSessionKnownGenerating(sessionId: String): Boolean =
        activeRun?.roomId == sessionId || (uiState.value.sessionId == sessionId && uiState.value.isGenerating)

    /** Branches a new conversation that ends with the reply [messageId], then opens it. */
    fun forkFromMessage(accessToken: String, messageId: String, onAuthRequired: () -> Unit = {}): Job? {
        val state = uiState.value
        val sessionId = state.sessionId ?: return null
        val message = state.messages.firstOrNull { it.id == messageId } ?: return null
        if (state.isGenerating || message.role != ChatMessageRole.Assistant || message.generating) return null
        return scope.launch {
            val result = service.forkSession(accessToken, sessionId, messageId)
            val fork = result.value
            if (!result.isSuccess || fork == null) {
                if (result.statusCode == 401) onAuthRequired()
                showNotice(result.message ?: "创建分支失败，请稍后重试")
                return@launch
            }
            uiState.update { s ->
                s.copy(history = s.history.copy(sessions = listOf(ChatSession(fork.sessionId, fork.title)) + s.history.sessions))
            }
            openSession(accessToken, fork.sessionId, onAuthRequired).join()
        }
    }

    /**
     * Resolves a stored file to a presigned download URL (the result's value); a 401 asks for sign-in.
     * [consumeDownloadQuota]: the download counts against the member's download quota.
     */
    suspend fun resolveFileReference(accessToken: String, fileId: String, onAuthRequired: () -> Unit = {}): ChatServiceResult =
        resolveFileReference(accessToken, fileId, false, onAuthRequired)

    suspend fun resolveFileReference(accessToken: String, fileId: String, consumeDownloadQuota: Boolean, onAuthRequired: () -> Unit): ChatServiceResult {
        val result = ChatApiPresignedDownloadUrlLambda(service, accessToken, fileId, consumeDownloadQuota)()
        if (result.statusCode == 401) onAuthRequired()
        return result
    }

    // ---- attachments ----

    /** Adds a picked file to the composer and uploads it (a zip archive: each member). */
    fun addAttachment(accessToken: String, upload: ChatAttachmentUpload, onAuthRequired: () -> Unit = {}): Job {
        val attachment = ChatAttachment(
            id = upload.attachmentId,
            title = upload.title,
            kind = upload.kind,
            contentType = upload.contentType,
            sizeBytes = upload.sizeBytes,
            status = ChatAttachmentStatus.Uploading,
            upload = upload,
        )
        uiState.update { it.copy(input = it.input.copy(attachments = it.input.attachments + attachment)) }
        return scope.launch {
            val parts = upload.archiveMembers.ifEmpty { listOf(upload) }
            val references = ArrayList<ChatReference>()
            var failure: ApiResult<*>? = null
            for (part in parts) {
                val result = service.uploadAttachment(accessToken, part, uiState.value.sessionId)
                if (result.statusCode == 401) onAuthRequired()
                val ref = result.value
                if (!result.isSuccess || ref == null) {
                    failure = result
                    break
                }
                references += ref
            }
            updateAttachment(upload.attachmentId) {
                if (failure != null) {
                    it.copy(status = ChatAttachmentStatus.Failed, errorMessage = failure.message ?: ChatApi.NETWORK_ERROR)
                } else if (upload.archiveMembers.isNotEmpty()) {
                    it.copy(status = ChatAttachmentStatus.Uploaded, archiveReferences = references)
                } else {
                    it.copy(status = ChatAttachmentStatus.Uploaded, reference = references.first())
                }
            }
        }
    }

    fun removeAttachment(attachmentId: String) {
        uiState.update { it.copy(input = it.input.copy(attachments = it.input.attachments.filterNot { a -> a.id == attachmentId })) }
    }

    private fun updateAttachment(id: String, change: (ChatAttachment) -> ChatAttachment) {
        uiState.update { state ->
            state.copy(input = state.input.copy(attachments = state.input.attachments.map { if (it.id == id) change(it) else it }))
        }
    }

    // ---- models ----

    fun loadModels(accessToken: String, scene: String = "chat"): Job = scope.launch {
        uiState.update { it.copy(isLoadingModels = true) }
        val result = service.fetchModels(accessToken, scene, false, "fetchModels")
        uiState.update {
            if (result.isSuccess) {
                it.copy(availableModels = result.value.orEmpty(), modelCatalogLoaded = true, isLoadingModels = false)
            } else {
                it.copy(isLoadingModels = false)
            }
        }
    }

    /**
     * Picks the model for the next turns. A premium_only model is picked only when the member
     * level is pro, max or ultra; otherwise the PremiumModel dialog is asked for. Answers whether
     * the model was picked.
     */
    suspend fun selectModel(accessToken: String, model: ChatModel, onAuthRequired: () -> Unit = {}): ChatModelPickResult {
        if (ApiErrorChecks.isPremiumOnly(model)) {
            val lookup = memberLevelLookup
            val level = lookup?.invoke(accessToken)
            if (level?.statusCode == 401) {
                onAuthRequired()
                return ChatModelPickResult.AuthRequired
            }
            if (level == null || !level.isSuccess || level.value == null) {
                showNotice(level?.message ?: "网络连接失败")
                return ChatModelPickResult.LookupFailed
            }
            if (!ApiErrorChecks.isProModel(level.value)) {
                return ChatModelPickResult.PremiumRequired
            }
        }
        uiState.update { it.copy(selectedModel = model.modelKey) }
        return ChatModelPickResult.Selected
    }

    /**
     * The execution mode of the next turns (the model sheet's 对话 / 云端任务, as the composer's send reselects Task):
     * a task's models are the "agent" scene's, a conversation's the "chat" scene's; the mode's list is loaded.
     */
    fun selectExecutionMode(mode: ChatExecutionMode, accessToken: String): Job {
        uiState.update { it.copy(executionMode = mode) }
        return loadModels(accessToken, if (mode == ChatExecutionMode.Task) "agent" else "chat")
    }

    /** A model picked in the sheet once its gate passed: the next turns use it, and the pick is recorded. */
    fun recordModelSelection(modelName: String, actionId: String) {
        val model = uiState.value.availableModels.firstOrNull { it.displayName == modelName || it.modelKey == modelName }
        uiState.update { it.copy(selectedModel = model?.modelKey ?: modelName) }
        com.bravador.ai.analyze.AnalyzeTracker.trackChatModelSelected(modelName, "selected", actionId)
    }

    /**
     * A branch stream's event for the run registered as [generationToken]: the room it names (ActiveRuns) becomes the
     * shown session and the answer; an event of a run that is gone (stopped, replaced) changes nothing.
     */
    fun applySessionEvent(generationToken: String, sessionId: String?, event: BranchStreamEvent): String? {
        if (jobRegistry.get(generationToken) == null) return sessionId
        val roomId = (event as? ActiveRuns)?.roomId?.takeIf { it.isNotBlank() } ?: return sessionId
        uiState.update { if (it.sessionId == null || it.sessionId == sessionId) it.copy(sessionId = roomId) else it }
        return roomId
    }

    // ---- state helpers ----

    private fun updateMessage(id: String, change: (ChatMessage) -> ChatMessage) {
        uiState.update { state -> state.copy(messages = state.messages.map { if (it.id == id) change(it) else it }) }
    }

    private fun replaceMessage(id: String, change: (ChatMessage) -> ChatMessage) = updateMessage(id, change)

    fun onClose() {
        jobRegistry.cancelAll()
    }

    companion object {
        private const val TAG = "ChatController"
        const val MAX_INPUT_LENGTH = 20_000
        const val HISTORY_PAGE_SIZE = 20
        const val LOCAL_PREFIX = "local_"
        private val toastIds = AtomicLong()

        /** The state with a toast that shows [message] (the callers' name for it). */
        fun withSelectedModel(state: ChatState, message: String): ChatState =
            state.copy(toastEvent = ChatToastEvent(toastIds.incrementAndGet(), message))

        /** The state with a composer error, shown as a toast. */
        fun withComposerError(state: ChatState, message: String): ChatState = withSelectedModel(state, message)

        /** Rewrites the assistant replies still being generated; other messages stay as they are. */
        fun transformPendingAssistants(messages: List<ChatMessage>, transform: (ChatMessage) -> ChatMessage): List<ChatMessage> =
            messages.map { if (it.role == ChatMessageRole.Assistant && it.generating) transform(it) else it }

        @JvmStatic
        fun shortId(id: String?): String = id?.takeLast(8) ?: "null"

        @JvmStatic
        fun idSuffix(id: String?): String = shortId(id)
    }
}

/** How a model pick ended. */
enum class ChatModelPickResult { Selected, PremiumRequired, LookupFailed, AuthRequired }

fun ChatState.withSelectedModel(message: String): ChatState = ChatController.withSelectedModel(this, message)
