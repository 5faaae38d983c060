/*
 * Searches a profile's visible URLs for a substring of the URL or title. Results are ranked by
 * typed count, then visit count, then recency, and a blank query returns nothing.
 */
package com.bravador.ai.browser.data

internal suspend fun AndroidBrowserHistoryRepository.searchBody(
    query: String,
    profileId: String,
    limit: Int
): List<BrowserHistoryUrlEntry> {
    val normalizedQuery = query.trim()
    if (normalizedQuery.isBlank()) return emptyList()
    val like = "%$normalizedQuery%"
    return openHelper.readableDatabase.queryUrls(
        "profile_id = ? AND hidden = 0 AND (url LIKE ? OR title LIKE ?)",
        arrayOf(profileId, like, like),
        "typed_count DESC, visit_count DESC, last_visit_time DESC",
        "${limit.coerceAtLeast(0)}"
    )
}
