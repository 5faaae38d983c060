package com.bravador.ai.chat.skills

import app.util.createHttpClient
import com.bravador.ai.auth.SuspendCall
import debug.DebugComposables
import io.sentry.config.a_2

class ChatSkillsApi(
    authRefresher: SuspendCall? = null,
) : ChatSkillsDataSource {
    init {
        a_2.b(ChatSkillsActionLambda(1))
    }

    private val api = SkillManagementApi(
        engine = createHttpClient(ChatSkillsActionLambda(2)),
        baseUrlProvider = DebugComposables::baseUrl,
        authRefresher = authRefresher,
    )

    override suspend fun fetchPlaza(token: String, query: ChatSkillsPlazaQuery): ApiResponse {
        // Filters other than these three send no category, so the plaza is searched across every
        // category.
        val category = when (query.filter) {
            ChatSkillFilter.Prompt -> "prompt"
            ChatSkillFilter.WebScript -> "script"
            ChatSkillFilter.Task -> "runtime_skill"
            else -> null
        }
        // Cursors already followed. If one comes back, the walk fails rather than looping forever.
        val seenCursors = linkedSetOf<String>()
        var cursor = query.cursor
        // Pages without any supported skill are skipped; a repeated cursor stops the walk.
        while (true) {
            val result = api.plaza(
                token = token,
                category = category,
                keyword = query.keyword,
                random = query.sort == ChatSkillsPlazaSort.Latest,
                cursor = cursor,
            )
            // A missing body passes the server's message and error code through unchanged.
            val data = result.data
                ?: return ApiResponse(success = false, data = null, paramsMessage = result.paramsMessage, errorCode = result.errorCode)

            val supported = data.items
                .map { it.toSummary() }
                .filter { summary ->
                    val type = summary.type
                    // Only prompt types, 4 and 2 are kept. Items of any other type are dropped, so
                    // a non-empty server page can end up empty here.
                    val kind = when {
                        promptSkillTypes.contains(type) -> ChatSkillKind.Prompt
                        type == 4 -> ChatSkillKind.RuntimeTask
                        type == 2 -> ChatSkillKind.WebScript
                        else -> null
                    }
                    kind != null
                }
            // Returns the first page with a supported item, or the last page even when it is
            // empty. total counts only this filtered page.
            if (supported.isNotEmpty() || !data.hasMore) {
                return ApiResponse(
                    success = true,
                    data = ChatSkillsPage(
                        items = supported,
                        total = supported.size,
                        page = query.page,
                        nextCursor = data.nextCursor,
                        hasMore = data.hasMore,
                    ),
                    errorCode = 200,
                )
            }

            // An empty page that reports more items but gives no cursor cannot be followed.
            val nextCursor = data.nextCursor
                ?: return ApiResponse(success = false, data = null, paramsMessage = "操作失败，请稍后重试", errorCode = null)
            if (!seenCursors.add(nextCursor)) {
                return ApiResponse(success = false, data = null, paramsMessage = "操作失败，请稍后重试", errorCode = null)
            }
            cursor = nextCursor
        }
    }

    override suspend fun forkSkill(token: String, skillId: String): ApiResponse {
        return a_2.D(api.install(token, skillId), ChatSkillsActionLambda(0))
    }

    override suspend fun upgradeSkill(token: String, skillId: String): ApiResponse {
        return a_2.D(api.upgrade(token, skillId)) { it.toSummary() }
    }

    override suspend fun fetchMineCategory(token: String, category: Int): ApiResponse {
        // Only codes 1 to 4 map to a category name. Any other code fails without a request.
        val categoryName = when (category) {
            1 -> "prompt"
            2 -> "script"
            3 -> "agent_skill"
            4 -> "runtime_skill"
            else -> return ApiResponse(success = false, data = null, paramsMessage = "操作失败，请稍后重试", errorCode = null)
        }
        // The list endpoint pages by cursor only (first page here); rows are told apart by kind downstream.
        val result = api.list(token, cursor = "")
        return a_2.D(result, ChatSkillsActionLambda(4))
    }

    override suspend fun fetchDetail(token: String, skillId: String): ApiResponse {
        return a_2.D(api.detail(token, skillId)) { it.toSummary() }
    }

    override suspend fun fetchSharedDetail(token: String, shareCode: String): ApiResponse {
        return a_2.D(api.shared(token, shareCode)) { it.toSummary() }
    }

    override suspend fun prepareForUse(token: String, skillId: String, target: String): ApiResponse {
        val result = api.prepare(token, skillId, target)
        return a_2.D(result) { it.toSummary() }
    }
}
