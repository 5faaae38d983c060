/*
 * Gathers skills from the official, installed and custom scopes by following each scope's cursor
 * pages, then caches every item and resolves the combined list into deduplicated, detailed
 * envelopes.
 */
package com.bravador.ai.chat.skills

suspend fun fetchAllSkills(
    api: SkillManagementApi,
    token: String,
    resourceType: String?,
): List<SkillEnvelope> {
    val collected = mutableListOf<SkillEnvelope>()
    listOf("official", "installed", "custom").forEach { scope ->
        var cursor: String? = null
        // Records the cursors already requested in this scope, so a repeated cursor fails the
        // require below instead of looping forever.
        val seen = linkedSetOf<String>()
        do {
            val params = mutableMapOf<String, String>("scope" to scope)
            if (resourceType != null) params["resource_type"] = resourceType
            if (cursor != null) params["cursor"] = cursor
            val page = api.parseListPage(
                api.call(
                    token = token,
                    path = listOf("skills"),
                    query = params,
                ),
            )
            collected += page.items
            // A page that reports more results but gives no cursor throws here.
            cursor = if (page.hasMore) requireNotNull(page.nextCursor) else null
            if (cursor != null) {
                require(seen.add(cursor))
            }
        } while (cursor != null)
    }
    collected.forEach { api.cacheDetail(token, it) }
    return collected.resolveListDetails(api, token)
}
