/*
 * Keeps the chat's selected model, the model catalog and a cache of runtime skills in step with
 * remote fetches. loadModels lets identical in-flight requests share one CompletableDeferred under
 * modelsMutex, and it drops results once a newer request or a settings change has replaced them.
 * loadRuntimeSkills runs one call at a time on skillsMutex and ties its cache to a preferences
 * cache key, which resolveRequest checks on every call. Every change to the selected model goes
 * through updateSelectedModel, which normalizes the name and calls onSelectedModelChanged only on
 * a real change. buildState turns the current fields into a ChatCapabilitySnapshot.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatSelectionPolicy
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.ChatLog
import settings.ChatModelSettings

class ChatCapabilityController(
    private val service: ChatEventSource,
    initialSelectedModel: String,
    private val onSelectedModelChanged: (String) -> Unit
) {
    /**
     * Read fresh on every resolveRequest call, and the key it returns decides whether the skill
     * caches survive.
     */
    private val cacheKeyProvider: () -> ChatRuntimeSkillEnvironment = { ChatRuntimeSkillPreferences.snapshot() }
    /**
     * Read twice per loadModels call, once before and once after the fetch, to detect a model
     * change in settings while the request was in flight.
     */
    private val selectedModelProvider: () -> String = ChatModelSettings::selectedModel

    /**
     * Normalized at construction, so blank input or a default alias starts as "Default".
     */
    private var selectedModel = normalizeModel(initialSelectedModel)
    private var availableModels: List<ModelInfo> = emptyList()
    private var mergedModelList: List<String> = emptyList()
    private var modelsLoaded = false

    /**
     * Identity of the request behind activeJob. A call with an equal key joins that job instead of
     * fetching again, but only while the job is unfinished.
     */
    private var lastRequestKey: ModelLoadIdentity? = null
    /**
     * Written only under modelsMutex. After await it is compared by identity to tell whether a
     * later call replaced it, and buildState reads it for the loading flag.
     */
    private var activeJob: CompletableDeferred<ChatServiceResult>? = null
    private val modelsMutex = Mutex()
    private var pendingModel: String? = null
    /**
     * null means nothing is cached for the current cache key, while an empty list is a valid
     * cached result.
     */
    private var cachedRuntimeSkills: List<ChatRuntimeSkill>? = null
    private val skillsMutex = Mutex()
    /**
     * null until the first resolveRequest, so the first call always counts as a key change and
     * clears the caches.
     */
    private var cacheKey: String? = null
    /** The image-generation skill (selectSkill), once runtime skills are loaded. */
    internal var cachedMergedSkills: ChatRuntimeSkill? = null
        private set
    /**
     * Result of pickFallbackSkill over the last list that loaded successfully.
     */
    internal var cachedPrimarySkill: ChatRuntimeSkill? = null
        private set

    /**
     * loadRuntimeSkills calls this twice, before and after the fetch, and compares the two
     * returned keys to detect a preference change during the fetch.
     */
    internal fun resolveRequest(): ChatRuntimeSkillEnvironment {
        val snapshot = cacheKeyProvider()
        // Trimmed so that keys differing only in surrounding whitespace, such as "k1" and " k1 ",
        // share one cache.
        val normalizedKey = snapshot.cacheKey.trim()
        // 缓存键变化时清空已缓存的 runtime skill 数据
        if (normalizedKey != cacheKey) {
            cacheKey = normalizedKey
            cachedRuntimeSkills = null
            cachedMergedSkills = null
            cachedPrimarySkill = null
        }
        return ChatRuntimeSkillEnvironment(
            cacheKey = normalizedKey,
            imageGenerationPreferredIds = snapshot.imageGenerationPreferredIds,
            imageGenerationExcludedIds = snapshot.imageGenerationExcludedIds
        )
    }

    private fun normalizeModel(modelName: String): String {
        // Only the trimmed copy is checked against the aliases. Any other name is returned exactly
        // as passed in, so callers that want it trimmed must trim first, as updateSelectedModel
        // does.
        val trimmed = modelName.trim()
        // 空值及各种默认模式的别名统一归为 Default
        if (trimmed.isBlank() ||
            trimmed.equals("Default", ignoreCase = true) ||
            trimmed.equals("快速模式", ignoreCase = true) ||
            trimmed == "默认" ||
            trimmed.equals("Defalut", ignoreCase = true)
        ) {
            return "Default"
        }
        return modelName
    }

    /**
     * The request identity is the selected model from settings, the default locale tag and the
     * model argument. If any of these differs, a new fetch starts and replaces activeJob.
     */
    suspend fun loadModels(model: String): ChatServiceResult {
        val modelAtStart = selectedModelProvider()
        val requestKey = ModelLoadIdentity(
            environmentKey = modelAtStart,
            language = Locale.getDefault().toLanguageTag(),
            accessToken = model
        )
        // 相同请求仍在进行中时复用已有的 deferred，否则由本次调用发起请求
        val (deferred, created) = modelsMutex.withLock {
            val current = activeJob
            if (current != null && !current.isCompleted && lastRequestKey == requestKey) {
                current to false
            } else {
                CompletableDeferred<ChatServiceResult>().also {
                    lastRequestKey = requestKey
                    activeJob = it
                } to true
            }
        }
        // Only the caller that created the deferred fetches. On an exception it fails the
        // deferred, so the await of joined callers rethrows, and then it rethrows itself.
        if (created) {
            try {
                deferred.complete(service.fetchModels(model, "chat", false, "loadModels").let {
                    ChatServiceResult(it.isSuccess, value = it.value, message = it.message, statusCode = it.statusCode)
                })
            } catch (error: Throwable) {
                deferred.completeExceptionally(error)
                throw error
            }
        }
        val result = deferred.await()
        // Every caller, creator or joiner, returns a bare failure if a newer request took over
        // activeJob or the settings model changed during the wait, so a stale catalog is not
        // applied.
        if (activeJob !== deferred || selectedModelProvider() != modelAtStart) {
            return ChatServiceResult(false)
        }
        if (!result.isSuccess) return result
        @Suppress("UNCHECKED_CAST")
        val models = result.value as List<ModelInfo>? ?: emptyList()
        availableModels = models
        modelsLoaded = true
        // Keeps the current selection if the catalog lists it by display name, else takes the
        // first entry. For example, selected "A" with catalog [B, C] becomes "B" and fires
        // onSelectedModelChanged, while an empty catalog leaves "A".
        val nextModel = when {
            models.any { it.displayName == selectedModel } -> selectedModel
            models.isNotEmpty() -> models.first().displayName
            else -> selectedModel
        }
        updateSelectedModel(normalizeModel(nextModel))
        // Recomputed after the selection settles, passing the previous merged list as
        // selectedModels.
        mergedModelList = MultiChatSelectionPolicy.suggestedModels(selectedModel, true, mergedModelList, availableModels)
        return result
    }

    suspend fun loadRuntimeSkills(model: String, forceRefresh: Boolean): ChatServiceResult {
        // The whole check, fetch and store sequence runs under skillsMutex, so concurrent callers
        // queue, and a later caller without forceRefresh can reuse the list an earlier one stored.
        return skillsMutex.withLock {
            val snapshot = resolveRequest()
            // resolveRequest has already cleared the cache if the key changed, so a cache hit
            // belongs to the current key.
            if (!forceRefresh) {
                cachedRuntimeSkills?.let { return@withLock ChatServiceResult(true, value = it, statusCode = 200) }
            }
            val complete = service.fetchRuntimeSkills(model)
            val latestSnapshot = resolveRequest()
            // The fetched result is still returned to the caller but is not cached, since it was
            // made for the old key.
            if (latestSnapshot.cacheKey != snapshot.cacheKey) {
                ChatLog.d("Chat") { "runtime skills result discarded after cache key change" }
                return@withLock complete
            }
            // A failure leaves any earlier cache untouched; for example, a failed forceRefresh
            // keeps serving the previous list.
            if (!complete.isSuccess) {
                ChatLog.e("Chat") { "runtime skills failed message=${complete.message ?: "unknown"}" }
                return@withLock complete
            }
            @Suppress("UNCHECKED_CAST")
            val allSkills = complete.value as List<ChatRuntimeSkill>? ?: emptyList()
            cachedRuntimeSkills = allSkills
            // 预计算 merged / primary 并缓存
            cachedMergedSkills = selectSkill(allSkills, latestSnapshot.imageGenerationPreferredIds, latestSnapshot.imageGenerationExcludedIds)
            cachedPrimarySkill = pickFallbackSkill(allSkills)
            ChatLog.d("Chat") { "runtime skills loaded total=${allSkills.size} merged=${cachedMergedSkills?.id.orEmpty()} primary=${cachedPrimarySkill?.id.orEmpty()}" }
            complete
        }
    }

    suspend fun resolveRuntimeSkill(
        model: String,
        skillId: String,
        forceRefresh: Boolean
    ): ChatServiceResult {
        val complete = loadRuntimeSkills(model, forceRefresh)
        // Failures are wrapped again with only the message and status code, dropping any value.
        if (!complete.isSuccess) {
            return ChatServiceResult(false, message = complete.message, statusCode = complete.statusCode)
        }
        @Suppress("UNCHECKED_CAST")
        val skills = complete.value as List<ChatRuntimeSkill>? ?: emptyList()
        // A blank or whitespace-only id becomes null and always ends in the not-found failure.
        // Otherwise ids compare after trimming both sides, and only skills passing
        // isSelectableSkill can match.
        val target = skillId.trim().ifEmpty { null }
        val matched = target?.let { id ->
            skills.firstOrNull { it.id.trim() == id && it.isSelectableSkill() }
        }
        return if (matched != null) {
            ChatServiceResult(true, value = matched, statusCode = complete.statusCode)
        } else {
            // This failure still carries the status code of the successful load.
            ChatServiceResult(false, message = "未找到对应的妙招", statusCode = complete.statusCode)
        }
    }

    /** One runtime skill by id, from the cached list (fetched once); the value is the ChatRuntimeSkill. */
    suspend fun fetchRuntimeSkill(accessToken: String, skillId: String, enableDebugLog: Boolean): ChatServiceResult {
        // Never forces a refresh, so once a list exists for the current cache key the answer comes
        // from that cached list.
        val result = resolveRuntimeSkill(accessToken, skillId, forceRefresh = false)
        if (enableDebugLog) ChatLog.d("Chat") { "runtime skill id=$skillId success=${result.isSuccess} status=${result.statusCode}" }
        return result
    }

    /**
     * The suggested list is rebuilt from modelNames with inviteOnboardingPending fixed to true.
     * Its first entry becomes the selected model, and an empty result leaves the selection
     * unchanged.
     */
    fun selectModels(modelNames: List<String>): ChatCapabilitySnapshot {
        mergedModelList = MultiChatSelectionPolicy.suggestedModels(
            selectedModel = selectedModel,
            inviteOnboardingPending = true,
            selectedModels = modelNames,
            availableModels = availableModels
        )
        mergedModelList.firstOrNull()?.let { updateSelectedModel(it) }
        return buildState()
    }

    fun buildState(multiModelEnabled: Boolean = false): ChatCapabilitySnapshot {
        return ChatCapabilitySnapshot(
            selectedModel = selectedModel,
            availableModels = availableModels.map { it.displayName },
            selectedModels = mergedModelList,
            isLoadingModels = activeJob?.isCompleted == false,
            modelCatalogLoaded = modelsLoaded
        )
    }

    private fun updateSelectedModel(modelName: String) {
        // Trims and normalizes again so that input from any caller is canonical. For example, "
        // default " becomes "Default", and the callback fires only if that differs from the
        // current selection.
        val normalized = normalizeModel(modelName.trim())
        if (selectedModel != normalized) {
            selectedModel = normalized
            onSelectedModelChanged(normalized)
        }
    }
}
