package com.bravador.ai.chat

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger

/**
 * The chat hosts of the home: the home chat ("home.chat", created with the registry and never
 * closed) and one more [ChatController] per other host id, created on first use. The models list
 * is loaded once and given to every host; the history list is the home host's.
 */
class ChatHostRegistry(
    val factory: ChatHostFactory,
    initialState: ChatHostInitialState?,
) {
    /**
     * The map keeps insertion order, so the home host, registered in init, is always visited
     * first.
     */
    private val hosts = linkedMapOf<ChatHostId, ChatHostEntry>()
    val homeHost = factory.createHost(HOME_HOST_ID, initialState)

    private var preloadJob: Job? = null
    private var searchJob: Job? = null
    private val deletingSessionIds = mutableSetOf<String>()

    init {
        hosts[ChatHostId(HOME_HOST_ID)] = homeHost
    }

    val hostCount: Int get() = hosts.size

    fun loadModels(
        accessToken: String,
        controller: ChatController? = null,
        onAuthRequired: (() -> Unit)? = null,
        onLoadError: ((String) -> Unit)? = null,
    ): Job? {
        if (accessToken.isBlank()) return null
        AppLogger.log("Chat") { "Load models for ${hosts.size} chat hosts" }
        // Every host is shown the loading state before the request.
        hosts.values.forEach { entry -> entry.controller.uiState.update { it.copy(isLoadingModels = true) } }
        return factory.scope.launch {
            ChatHostRegistryLoadModels(this@ChatHostRegistry, accessToken, controller ?: homeHost.controller, onAuthRequired, onLoadError)()
        }
    }

    fun getStateFlow() = homeHost.controller.uiStateFlow

    fun getOrCreateHost(
        hostId: String,
        initialState: ChatHostInitialState? = ChatHostInitialState(),
    ): ChatController {
        // The home host is created in the constructor and is never stored under any other key.
        if (hostId == HOME_HOST_ID) return homeHost.controller
        ChatHostId(hostId).let { existingHost ->
            hosts[existingHost]
                ?.let {
                    AppLogger.log("Chat") { "Reuse chat host for $hostId" }
                    return it.controller
                }
        }

        // initialState is only used when a host is created and is ignored on reuse. A new host
        // takes the models the home host has.
        return hosts.getOrPut(ChatHostId(hostId)) {
            AppLogger.log("Chat") { "Create chat host for $hostId" }
            factory.createHost(hostId, initialState).also { entry ->
                val home = homeHost.controller.uiState.value
                if (home.modelCatalogLoaded) applyModels(entry.controller, home.availableModels, null)
            }
        }.controller
    }

    /** The controller of [hostId], created with the default initial state when it is new. */
    fun obtain(hostId: String): ChatController = getOrCreateHost(hostId)

    fun closeHost(ownerId: String) {
        // The home host is never closed.
        if (ownerId != HOME_HOST_ID) {
            hosts.remove(ChatHostId(ownerId))?.let {
                AppLogger.log("Chat") { "Close chat host for $ownerId" }
                it.controller.onClose()
            }
        }
    }

    fun preloadRuntimeSkills(accessToken: String, onAuthRequired: () -> Unit) {
        if (accessToken.isBlank()) return
        // A preload starts only if no earlier preload is still running; the capability
        // controller answers from its cache when the skills are loaded.
        if (preloadJob?.isActive != true) {
            preloadJob = factory.scope.launch {
                ChatHostRegistryPreloadRuntimeSkills(this@ChatHostRegistry, accessToken, onAuthRequired)()
            }
        }
    }

    suspend fun refreshExecutionModels(
        accessToken: String,
        executionMode: ChatExecutionMode,
    ): ApiResult<List<ChatModel>> {
        // In Task mode the agent models are returned and no host state changes.
        if (executionMode == ChatExecutionMode.Task) {
            return factory.service.fetchModels(accessToken, "agent", false, "fetchAgentModels")
        }

        val result = factory.service.fetchModels(accessToken, "chat", false, "fetchModels")
        if (result.isSuccess) {
            applyStateUpdate(result.value.orEmpty(), null, null)
        }
        return result
    }

    /** After a sign-out: every host stops its work and starts blank; all but the home host close. */
    fun resetAll() {
        preloadJob?.cancel()
        preloadJob = null
        searchJob?.cancel()
        searchJob = null
        deletingSessionIds.clear()

        hosts.values.forEach {
            it.controller.startNewChat(false)
            it.controller.uiState.value = ChatState()
        }

        // filterNot copies the keys into a new list first, so removing from the map inside forEach
        // does not disturb the iteration. The home host is cleared above but stays registered.
        hosts.keys
            .filterNot { it.value == HOME_HOST_ID }
            .forEach {
                hosts.remove(it)
                    ?.controller
                    ?.onClose()
            }
    }

    /** Gives every host the loaded [models] (null: the load failed, the hosts keep theirs). */
    fun applyStateUpdate(
        models: List<ChatModel>?,
        targetController: ChatController?,
        targetSessionId: String?,
    ) {
        hosts.values.forEach { entry ->
            // Only the controller that asked for the update takes the new session id.
            val sessionId = targetSessionId?.takeIf { targetController === entry.controller && it.isNotBlank() }
            applyModels(entry.controller, models, sessionId)
        }
    }

    private fun applyModels(controller: ChatController, models: List<ChatModel>?, sessionId: String?) {
        controller.uiState.update { state ->
            if (models == null) {
                state.copy(isLoadingModels = false)
            } else {
                state.copy(
                    availableModels = models,
                    modelCatalogLoaded = true,
                    isLoadingModels = false,
                    sessionId = sessionId ?: state.sessionId,
                )
            }
        }
    }

    fun renameSession(accessToken: String, session: ChatSession, title: String, onAuthRequired: () -> Unit) {
        val homeController = homeHost.controller

        // The token is checked before the title, so a missing token always leads to
        // onAuthRequired.
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }

        val trimmed = title.trim()
        val error = when {
            // Validation runs on the trimmed title, so surrounding whitespace does not count
            // toward the 500-character limit.
            trimmed.isBlank() -> "对话名称不能为空"
            trimmed.length > 500 -> "对话名称不能超过 500 个字符"
            else -> null
        }

        if (error != null) {
            publishHistoryState { it.copy(error = error) }
            return
        }

        homeController.renameSession(accessToken, session.id, trimmed)
    }

    /** Leaves the history search: the home host's list is the account's chats again. */
    fun resetHomeHistory() {
        searchJob?.cancel()
        searchJob = null
        publishHistoryState { it.copy(query = null, isLoading = false, error = null) }
    }

    fun loadMoreHistory(accessToken: String, onAuthRequired: () -> Unit) {
        val homeController = homeHost.controller

        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        val state = homeController.uiState.value.history
        if (!state.isLoading && state.query.isNullOrBlank() && state.hasMore) {
            // For example, with page 2 the next request asks for page 3.
            homeController.loadHistory(accessToken, state.page + 1, null, onAuthRequired)
        }
    }

    fun loadMoreHistorySearch(accessToken: String, onAuthRequired: () -> Unit) {
        val homeController = homeHost.controller

        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        val search = homeController.uiState.value.history
        val query = search.query
        if (!search.isLoading && !query.isNullOrBlank() && search.hasMore) {
            searchJob?.cancel()
            searchJob = homeController.loadHistory(accessToken, search.page + 1, query, onAuthRequired)
        }
    }

    /**
     * Deletes [session] from the account; a delete of the same session already running blocks
     * this one. [onDeleted] runs when the delete has finished; every host showing the session
     * starts a new chat.
     */
    fun deleteSession(
        accessToken: String,
        session: ChatSession,
        onAuthRequired: () -> Unit,
        onDeleted: (() -> Unit)?,
    ) {
        val homeController = homeHost.controller
        val sessionId = session.id
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        if (deletingSessionIds.add(sessionId)) {
            val job = homeController.deleteSession(accessToken, sessionId)
            job.invokeOnCompletion { cause ->
                deletingSessionIds.remove(sessionId)
                if (cause != null) return@invokeOnCompletion
                hosts.values
                    .filter { it.controller !== homeController && it.controller.isCurrentConversation(sessionId) }
                    .forEach { it.controller.startNewChat(false) }
                onDeleted?.invoke()
            }
            return
        }
        AppLogger.log("Chat") { "Delete of ${ChatController.shortId(sessionId)} already running" }
    }

    fun searchHistory(
        accessToken: String,
        query: String,
        onAuthRequired: () -> Unit,
        onSearched: ((String) -> Unit)?,
    ) {
        val homeController = homeHost.controller
        val normalizedQuery = query.trim()
        if (normalizedQuery.isBlank()) {
            resetHomeHistory()
            return
        }
        // Queries over 100 characters stop pending loads and only record the text. No request is
        // made.
        if (normalizedQuery.length > 100) {
            searchJob?.cancel()
            publishHistoryState { it.copy(query = normalizedQuery, isLoading = false) }
            return
        }
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        // A newer search replaces the one in flight, so an earlier query's results never land.
        searchJob?.cancel()
        val job = homeController.loadHistory(accessToken, 1, normalizedQuery, onAuthRequired)
        searchJob = job
        job.invokeOnCompletion { cause ->
            if (cause == null) onSearched?.invoke(normalizedQuery)
        }
    }

    private fun publishHistoryState(change: (ChatHistory) -> ChatHistory) {
        homeHost.controller.uiState.update { it.copy(history = change(it.history)) }
    }

    private companion object {
        const val HOME_HOST_ID = "home.chat"
    }
}
