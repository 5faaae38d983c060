/*
 * Builds the user's skill list by fetching each category in turn and appending its rows. The first
 * failed response, or one with null data, ends the whole load with that response's message and
 * status. A second call fetches only category 4 and keeps its runtime tasks.
 */
package com.bravador.ai.chat.skills

/**
 * Default [ChatSkillsRepository]. Loads the user's skills per category and dedupes them by
 * skill id.
 */
internal class DefaultChatSkillsRepository(
    override val service: SkillService,
) : ChatSkillsRepository {

    override suspend fun loadMine(userId: String): ApiResponse<List<ChatSkillSummary>> {
        val combined = mutableListOf<ChatSkillSummary>()
        for (category in ChatSkillCategories.allCategories) {
            val response = service.fetchMineCategory(token = userId, category = category)
            // If any one category fails, the rows already gathered are dropped.
            if (!response.success) {
                return ApiResponse(success = false, message = response.message, httpStatus = response.httpStatus)
            }
            val rows = response.data ?: return ApiResponse(
                success = false,
                message = response.message,
                httpStatus = response.httpStatus,
            )
            combined += rows
        }
        // Rows with a null kind are removed. distinctBy keeps the first row for each id, so a
        // skill from an earlier category wins.
        val deduped = combined
            .filter { it.kind != null }
            .distinctBy { it.id }
        return ApiResponse(success = true, data = deduped, httpStatus = 200)
    }

    override suspend fun loadMineTasks(userId: String): ApiResponse<List<ChatSkillSummary>> {
        val response = service.fetchMineCategory(
            token = userId,
            category = 4,
        )
        if (!response.success || response.data == null) {
            return ApiResponse(
                success = false,
                message = response.message,
                httpStatus = response.httpStatus,
            )
        }
        // Only RuntimeTask rows are kept, and the first occurrence of each id wins.
        val tasks = response.data
            .filter { it.kind == ChatSkillKind.RuntimeTask }
            .distinctBy { it.id }
        return ApiResponse(success = true, data = tasks, httpStatus = response.httpStatus)
    }
}
