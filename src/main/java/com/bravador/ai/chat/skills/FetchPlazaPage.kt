/*
 * Fetches one marketplace skills page, sorted hot or latest and optionally filtered, and caches
 * each returned item before returning the page with its cursor state.
 */
package com.bravador.ai.chat.skills

suspend fun fetchPlazaPage(
    api: SkillManagementApi,
    token: String,
    latest: Boolean,
    displayType: String?,
    query: String,
    cursor: String?,
): SkillManagementPage {
    val params = mutableMapOf<String, String>(
        "view" to if (latest) "latest" else "hot",
    )
    if (displayType != null) params["display_type"] = displayType
    // A whitespace-only query is dropped, so it acts like no search.
    if (query.isNotBlank()) params["query"] = query
    if (cursor != null) params["cursor"] = cursor
    val page = api.parseListPage(
        api.call(
            token = token,
            path = listOf("marketplace", "skills"),
            query = params,
        ),
    )
    page.items.forEach { api.cacheDetail(token, it) }
    return page
}
