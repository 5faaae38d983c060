package com.bravador.ai.chat

import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.chat.skills.ChatSkillsApi
import com.bravador.ai.homev2.container.HomeV2CallbackDispatcher
import com.bravador.ai.homev2.container.HomeV2ClosureLambda
import com.bravador.ai.homev2.container.effects.ContainerCallbackFunction
import com.bravador.ai.homev2.container.presentation.HomeV2Callback
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger

class ChatHostRegistry(
    private val factory: ChatHostFactory,
    private val skillsService: ChatSkillsApi,
    initialState: ChatHostInitialState?,
) {
    /**
     * The map keeps insertion order, so the home host, registered in init, is always visited
     * first.
     */
    private val hosts = linkedMapOf<ChatHostId, ChatHostEntry>()
    private val homeHost = factory.createHost(HOME_HOST_ID, initialState)

    private var visible = true
    private var paused = false
    private var preloadJob: Job? = null

    private val backgroundStreamingCoordinator = PlaybackVisibilityTracker(
        ChatStreamRegistry(factory.scope)
    ) { updateHostVisibility() }

    init {
        hosts[ChatHostId(HOME_HOST_ID)] = homeHost
    }

    fun loadModels(
        accessToken: String,
        controller: ChatController? = null,
        closure: HomeV2ClosureLambda? = null,
        callback: HomeV2CallbackDispatcher? = null,
    ) {
        val capabilityController = factory.capabilityController
        if (accessToken.isBlank()) return
        AppLogger.log("Chat") { "Load models for ${hosts.size} chat hosts" }
        // Every host is shown the loading state before the request. The fresh state is applied
        // only when the load succeeds.
        applyStateUpdate(capabilityController.buildState(true), null, null)
        factory.scope.launch {
            val result = capabilityController.loadModels(accessToken)
            if (result.isSuccess) {
                applyStateUpdate(capabilityController.buildState(false), controller, null)
            }
        }
    }

    fun getStateFlow() = factory.sessionController.uiState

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
        // takes the current visible and paused flags so it matches the existing hosts.
        return hosts.getOrPut(ChatHostId(hostId)) {
            AppLogger.log("Chat") { "Create chat host for $hostId" }
            factory.createHost(hostId, initialState).also {
                it.controller.onVisibilityChanged(visible, paused)
            }
        }.controller
    }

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
        val capabilityController = factory.capabilityController
        capabilityController.pruneExpiredSkills()
        // A preload starts only if no runtime skills are cached and no earlier preload is still
        // running. Expired skills are pruned before this check.
        if (capabilityController.runtimeSkills == null && preloadJob?.isActive != true) {
            preloadJob = factory.scope.launch {
                skillsService.loadRuntimeSkills(accessToken, onAuthRequired)
            }
        }
    }

    suspend fun refreshExecutionModels(
        accessToken: String,
        executionMode: ChatExecutionMode,
    ): ModelLoadResult {
        val capabilityController = factory.capabilityController
        // Task mode loads the agent models and leaves the hosts' model state untouched.
        if (executionMode == ChatExecutionMode.Task) {
            // In Task mode the agent models are returned and no host state changes. The cast
            // throws if the api is not a ChatApi.
            val chatApi = capabilityController.api as ChatApi
            return chatApi.fetchModels(accessToken, "agent", false, "fetchAgentModels")
        }

        val result = capabilityController.loadModels(accessToken)
        if (result.isSuccess) {
            applyStateUpdate(capabilityController.buildState(false), null, null)
        }
        return result
    }

    fun resetAll() {
        preloadJob?.cancel()
        preloadJob = null

        val sessionController = factory.sessionController
        val api = sessionController.api as ChatApi
        sessionController.onCleared.invoke()
        val sessionTracker = sessionController.sessionTracker
        // The generation changes under the tracker's lock. Deletes capture it when they start, so
        // their results can be told apart from work started after this reset.
        synchronized(sessionTracker) {
            sessionTracker.generation = UUID.randomUUID()
            sessionTracker.entries.clear()
            sessionTracker.notifyChanged()
        }
        sessionController.operationTracker.reset()
        sessionController.deletingSessionIds.clear()
        sessionController.streamJobs.values.forEach { it.cancel() }
        sessionController.streamJobs.clear()
        for ((key, job) in sessionController.taskJobs) {
            job.cancel()
            api.cancelTask(key)
        }
        sessionController.taskJobs.clear()
        sessionController.pollingJobs.values.forEach { it.cancel() }
        sessionController.pollingJobs.clear()
        sessionController.streamBuffers.clear()
        sessionController.streamStates.clear()
        sessionController.pendingRequests.clear()
        sessionController.retryCounts.clear()
        sessionController.lastEventIds.clear()
        sessionController.completedRequests.clear()
        sessionController.failedRequests.clear()
        sessionController.publishState()

        // Streams are released once per (sessionId, streamId) pair.
        val activeStreams = api.activeStreams.values
            .flatMap { it.values }
            .distinctBy { Pair(it.sessionId, it.streamId) }
        // The two-argument remove succeeds only if the entry still maps to this connection, so
        // only connections this call actually took out are disconnected, and none twice.
        val connections = api.activeConnections.entries.mapNotNull { (key, connection) ->
            connection.takeIf { api.activeConnections.remove(key, it) }
        }
        AppLogger.log("ChatV3") {
            "Cancel all streams: connections=${connections.size}, streams=${activeStreams.size}"
        }
        api.activeStreams.clear()
        connections.forEach { connection ->
            api.ioRunner.submit("all_rooms") { connection.disconnect() }
        }
        // Task ids are marked cancelled before their sockets close. 1000 is the WebSocket
        // normal-closure code.
        api.cancelledBrowserTaskIds.addAll(api.browserTaskSockets.keys)
        api.browserTaskSockets.values.forEach { it.close(1000, "Cancel all streams") }
        api.browserTaskSockets.clear()
        api.browserTaskCallbacks.clear()
        // The stream snapshot was taken before activeStreams was cleared, so each distinct stream
        // is still released once the sockets are gone.
        activeStreams.forEach { api.releaseStream(it) }

        sessionController.loadJobs.values.forEach { it.cancel() }
        sessionController.loadJobs.clear()
        sessionController.activeSessions.clear()
        sessionController.pendingRequests.clear()
        sessionController.retryCounts.clear()
        sessionController.lastEventIds.clear()
        sessionController.completedRequests.clear()
        sessionController.failedRequests.clear()
        sessionController.publishState()

        val historyController = factory.historyController
        // Bumping the token invalidates search and page loads already in flight, because they
        // carry the token value they started with.
        historyController.requestToken += 1L
        historyController.historyRefreshJob?.cancel()
        historyController.historyRefreshJob = null
        historyController.historyLoadMoreJob?.cancel()
        historyController.historyLoadMoreJob = null
        historyController.historyIndexLoadJob?.cancel()
        historyController.historyIndexLoadJob = null
        historyController.historySearchLoadJob?.cancel()
        historyController.historySearchLoadJob = null
        historyController.allKnownContent.values.forEach { it.cancel() }
        historyController.allKnownContent.clear()
        historyController.knownMissingSessions.clear()
        historyController.historyCursor = null
        historyController.searchCursor = null
        historyController.lastSearchQuery = null
        historyController.hasPendingRefresh = false
        historyController.lastLoadedAt = 0L
        historyController.isCacheRestored = false
        factory.historyController.clearPersistentCache()

        val capabilityController = factory.capabilityController
        capabilityController.modelCatalog = null
        capabilityController.runtimeSkills = null
        capabilityController.agentModelCatalog = null
        capabilityController.skillCatalog = null

        hosts.values.forEach { it.controller.clearState() }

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

    fun updateHostVisibility() {
        hosts.values.forEach {
            it.controller.onVisibilityChanged(visible, paused)
        }
    }

    fun applyStateUpdate(
        favoritePlaybackState: ModelSelectionState,
        targetController: ChatController?,
        targetSessionId: String?,
    ) {
        hosts.values.forEach { entry ->
            // Only the controller that asked for the update takes the new session id.
            val sessionId = targetSessionId?.takeIf { targetController === entry.controller && it.isNotBlank() }
            val snapshot = entry.controller.uiState

            snapshot.update { state ->
                val resolvedModel = if (state.activeContent == ChatExecutionMode.Task) {
                    state.selectedModel
                } else {
                    favoritePlaybackState.selectedMusicRequest
                }

                val resolvedModels = if (state.pendingPlaybackVisibilitySync == ChatMode.MultiModel) {
                    state.selectedModels
                } else {
                    favoritePlaybackState.selectedRoleModelIds
                }

                state.copy(
                    selectedModel = resolvedModel,
                    availableModels = favoritePlaybackState.availableModels,
                    modelCatalogLoaded = favoritePlaybackState.modelCatalogLoaded,
                    selectedModels = resolvedModels,
                    isLoadingModels = favoritePlaybackState.isLoadingModels,
                    sessionId = if (sessionId != null) {
                        ChatController.incrementVersion(state, sessionId)
                    } else {
                        state.sessionId
                    },
                )
            }
        }
    }

    fun renameSession(accessToken: String, session: ChatSession, title: String, onAuthRequired: () -> Unit) {
        val historyController = factory.historyController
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
            homeController.publishHistoryState { it.copy(historyError = error) }
            return
        }

        val renamed = title.trim().take(500)

        val measurement = MeasurementFlow("app_feature_result", "history", "history.rename")
        measurement.logStep("request", "started")
        historyController.scope.launch {
            historyController.renameSession(
                accessToken,
                session,
                renamed,
                measurement,
                onAuthRequired,
                homeController,
            )
        }
    }

    fun resetHomeHistory() {
        factory.historyController.resetSearch(homeHost.controller)
    }

    fun loadMoreHistory(accessToken: String, onAuthRequired: () -> Unit) {
        val historyController = factory.historyController
        val homeController = homeHost.controller

        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        val state = homeController.historyState()
        if (!state.isHistoryLoading && !state.isHistoryLoadingMore && !state.isSearchActive && state.historyHasMore) {
            // For example, with historyPage 2 the next request asks for page 3. The earlier
            // load-more job is cancelled before it is replaced.
            val nextPage = state.historyPage + 1
            historyController.historyLoadMoreJob?.cancel()
            historyController.historyLoadMoreJob = historyController.scope.launch {
                historyController.loadHistoryPage(homeController, accessToken, nextPage, onAuthRequired, state)
            }
        }
    }

    fun loadMoreHistorySearch(accessToken: String, onAuthRequired: () -> Unit) {
        val historyController = factory.historyController
        val homeController = homeHost.controller

        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        val search = homeController.historyState().search
        if (!homeController.historyState().isHistoryLoading &&
            search.query.isNotBlank() &&
            !search.isLoading &&
            !search.isLoadingMore &&
            search.hasMore
        ) {
            // The token is read here, not bumped. A new search bumps it, and this page's results
            // then no longer apply.
            val searchToken = historyController.requestToken
            val query = search.query
            val nextPage = search.page + 1
            historyController.historySearchLoadJob?.cancel()
            historyController.historySearchLoadJob = historyController.scope.launch {
                historyController.loadSearchPage(
                    homeController,
                    accessToken,
                    nextPage,
                    query,
                    searchToken,
                    onAuthRequired,
                )
            }
        }
    }

    fun deleteSession(
        accessToken: String,
        session: ChatSession,
        onAuthRequired: () -> Unit,
        callback: HomeV2Callback?,
    ) {
        val historyController = factory.historyController
        val homeController = homeHost.controller
        val sessionController = historyController.sessionController
        val sessionId = session.id
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        val operationTracker = sessionController.operationTracker
        if (!sessionController.sessionTracker.isTracked(sessionId) &&
            !operationTracker.isDeleting(sessionId) &&
            !operationTracker.isRenaming(sessionId) &&
            sessionController.deletingSessionIds.add(sessionId)
        ) {
            // Captured before launch, so a resetAll that runs meanwhile changes the generation
            // this delete carries.
            val generation = sessionController.sessionTracker.generation
            val measurement = MeasurementFlow("app_feature_result", "history", "history.delete")
            measurement.logStep("request", "started")
            historyController.scope.launch {
                historyController.deleteSession(
                    accessToken,
                    session,
                    generation,
                    measurement,
                    onAuthRequired,
                    homeController,
                    callback,
                )
            }
            return
        }
        homeController.publishHistoryState { it.copy(isHistoryActionBlocked = true) }
    }

    fun inspectVisibleSession(accessToken: String, session: ChatSession, onAuthRequired: () -> Unit) {
        val historyController = factory.historyController
        val homeController = homeHost.controller
        val targetId = session.id.trim()
        if (accessToken.isBlank() ||
            targetId.isEmpty() ||
            session.isExpired == true ||
            historyController.isForkingSession(targetId) ||
            historyController.hasPendingSession(targetId) ||
            !historyController.knownMissingSessions.add(targetId)
        ) {
            return
        }
        val job = historyController.scope.launch {
            historyController.inspectVisibleSession(targetId, onAuthRequired, homeController, accessToken)
        }
        historyController.allKnownContent[targetId] = job
        // If the job has already finished, the handler runs at once. Removing by key and job
        // leaves a newer job stored under the same id in place.
        job.invokeOnCompletion {
            historyController.allKnownContent.remove(targetId, job)
        }
    }

    fun searchHistory(
        accessToken: String,
        query: String,
        onAuthRequired: () -> Unit,
        callback: ContainerCallbackFunction?,
    ) {
        val historyController = factory.historyController
        val homeController = homeHost.controller
        val normalizedQuery = query.trim()
        if (homeController.historyState().isHistoryLoading) {
            return
        }
        if (normalizedQuery.isBlank()) {
            historyController.resetSearch(homeController)
            return
        }
        // The token is bumped even for an over-long query, so results from an earlier search are
        // dropped.
        val searchToken = ++historyController.requestToken
        // Queries over 100 characters stop pending loads and only record the text. No request is
        // made and no token is needed.
        if (normalizedQuery.length > 100) {
            historyController.historyIndexLoadJob?.cancel()
            historyController.historySearchLoadJob?.cancel()
            homeController.publishHistoryState {
                it.copy(search = it.search.copy(query = normalizedQuery))
            }
            return
        }
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        historyController.historySearchLoadJob?.cancel()
        historyController.historyIndexLoadJob?.cancel()
        homeController.publishHistoryState {
            it.copy(search = it.search.copy(query = normalizedQuery, isLoading = true))
        }
        historyController.historyIndexLoadJob = historyController.scope.launch {
            historyController.searchHistory(
                accessToken,
                normalizedQuery,
                searchToken,
                homeController,
                onAuthRequired,
                callback,
            )
        }
    }

    private companion object {
        const val HOME_HOST_ID = "home.chat"
    }
}
