/*
 * Adapts SkillManagementApi calls into ApiResponse results for the skills data source. Most
 * methods call one endpoint and map its ApiResult through toResponse. toResponse turns a failure,
 * null data or a thrown transform into a failure response. fetchPlaza runs its own loop over
 * cursor pages instead. The only shared state is the api client, which each instance builds once.
 */
package com.bravador.ai.chat.skills

import app.util.createHttpClient
import com.bravador.ai.auth.SuspendCall
import debug.DebugComposables
import com.bravador.ai.chat.ApiResult

class ChatSkillsApi(
    authRefresher: SuspendCall? = null,
) : ChatSkillsDataSource {
    /**
     * Built once per instance and used by every call; the base URL is supplied as a function
     * reference rather than a fixed string, and authRefresher is passed through unchanged.
     */
    internal val api = SkillManagementApi(
        ktorClient = createHttpClient { ChatSkillsActionLambda(2)(it) },
        baseUrlProvider = DebugComposables::baseUrl,
        authRefresher = authRefresher,
    )

    override suspend fun fetchPlaza(token: String, query: ChatSkillsPlazaQuery): ApiResponse<ChatSkillsPage> {
        // Any filter other than these three sends a null category.
        val category = when (query.filter) {
            ChatSkillFilter.Prompt -> "prompt"
            ChatSkillFilter.WebScript -> "script"
            ChatSkillFilter.Task -> "runtime_skill"
            else -> null
        }
        // Holds every next cursor the loop has followed so that a cycle can be detected. The
        // starting query.cursor is never added.
        val seenCursors = linkedSetOf<String>()
        var cursor = query.cursor
        // Pages without any supported skill are skipped; a repeated cursor stops the walk.
        while (true) {
            // The first request uses query.cursor, or the page number as text when it is null. For
            // example, page 1 with no cursor sends "1". Later rounds send the cursor from the
            // previous page.
            val result = api.plaza(
                accessToken = token,
                keyword = query.keyword,
                page = cursor ?: query.page.toString(),
                popularOnly = query.sort == ChatSkillsPlazaSort.Popular,
                sort = query.sort.queryValue,
                category = category,
            )
            val data = result.data
                ?: return ApiResponse(success = false, data = null, message = result.message, httpStatus = result.statusCode)

            val supported = data.items
                .map { it.toSummary() }
                // Only prompt categories, 4 and 2 are kept. Items of any other category are
                // dropped, so a non-empty server page can end up empty here.
                .filter { summary -> summary.kind != null }
            // total is the number of kept items, not a server count. page stays query.page even
            // after the loop has advanced past empty pages.
            if (supported.isNotEmpty() || !data.hasMore) {
                return ApiResponse(
                    success = true,
                    data = ChatSkillsPage(
                        items = ArrayList(supported),
                        total = supported.size,
                        page = query.page,
                        nextCursor = data.nextCursor,
                        hasMoreOverride = data.hasMore,
                    ),
                    httpStatus = 200,
                )
            }

            // hasMore is true here, so a missing cursor leaves nothing to follow. The call fails
            // with no HTTP status.
            val nextCursor = data.nextCursor
                ?: return ApiResponse(success = false, data = null, message = "操作失败，请稍后重试", httpStatus = null)
            // For example, if two empty pages both return cursor "a", the second add returns false
            // and the call fails.
            if (!seenCursors.add(nextCursor)) {
                return ApiResponse(success = false, data = null, message = "操作失败，请稍后重试", httpStatus = null)
            }
            cursor = nextCursor
        }
    }

    override suspend fun forkSkill(token: String, skillId: String): ApiResponse<String> {
        // On success the result is the installed item's reference key.
        return api.install(token, skillId).toResponse { it.reference.key }
    }

    override suspend fun upgradeSkill(token: String, skillId: String): ApiResponse<ChatSkillSummary> {
        return api.upgrade(token, skillId).toResponse { it.toSummary() }
    }

    override suspend fun fetchMineCategory(token: String, category: Int): ApiResponse<List<ChatSkillSummary>> {
        // Codes 1 to 4 map to resource types; any other code fails without a request.
        val categoryName = when (category) {
            1 -> "prompt"
            2 -> "script"
            3 -> "agent_skill"
            4 -> "runtime_skill"
            else -> return ApiResponse(success = false, data = null, message = "操作失败，请稍后重试", httpStatus = null)
        }
        // The list endpoint pages by cursor only (first page here); this category's rows are kept.
        val result = api.list(token, cursor = "")
        // Rows of this category that appear only on later pages are not returned, so the list can
        // be empty even when such skills exist.
        return result.toResponse { page -> page.items.filter { it.reference.resourceType == categoryName }.map { it.toSummary() } }
    }

    override suspend fun fetchDetail(token: String, skillId: String): ApiResponse<ChatSkillDetail> {
        return api.detail(token, skillId).toResponse { it.toCard() }
    }

    override suspend fun fetchSharedDetail(token: String, shareCode: String): ApiResponse<ChatSkillDetail> {
        return api.shared(token, shareCode).toResponse { it.toCard() }
    }

    suspend fun prepareForUse(token: String, skillId: String, target: String): ApiResponse<ChatSkillDetail> {
        val result = api.prepare(token, skillId, target)
        return result.toResponse { it.toCard() }
    }

    /**
     * A failure or a null result keeps the message and status. An exception thrown by transform
     * becomes a failure with a fixed message and the original status.
     */
    private fun <T, R> ApiResult<T>.toResponse(transform: (T) -> R): ApiResponse<R> {
        val value = data
        return try {
            // A response marked successful but with null data still becomes a failure, keeping its
            // message.
            if (!success || value == null) ApiResponse(false, message = message, httpStatus = statusCode)
            else ApiResponse(true, transform(value), httpStatus = statusCode)
        } catch (error: Exception) {
            // Cancellation is rethrown so that coroutine cancellation propagates instead of
            // becoming a failure response.
            if (error is kotlinx.coroutines.CancellationException) throw error
            ApiResponse(false, message = "操作失败，请稍后重试", httpStatus = statusCode)
        }
    }
}
