package com.bravador.ai.chat.skills

/** The skills backend as the store and repository use it (ChatSkillsApi). */
interface ChatSkillsDataSource {
    suspend fun fetchPlaza(token: String, query: ChatSkillsPlazaQuery): ApiResponse<ChatSkillsPage>
    suspend fun forkSkill(token: String, skillId: String): ApiResponse<String>
    suspend fun upgradeSkill(token: String, skillId: String): ApiResponse<ChatSkillSummary>
    suspend fun fetchMineCategory(token: String, category: Int): ApiResponse<List<ChatSkillSummary>>
    suspend fun fetchDetail(token: String, skillId: String): ApiResponse<ChatSkillDetail>
    suspend fun fetchSharedDetail(token: String, shareCode: String): ApiResponse<ChatSkillDetail>
}

typealias SkillService = ChatSkillsDataSource

/** The user's own skills, gathered over the categories, plus the data source for the plaza and details. */
interface ChatSkillsRepository {
    val service: ChatSkillsDataSource
    suspend fun loadMine(userId: String): ApiResponse<List<ChatSkillSummary>>
    suspend fun loadMineTasks(userId: String): ApiResponse<List<ChatSkillSummary>>
}
