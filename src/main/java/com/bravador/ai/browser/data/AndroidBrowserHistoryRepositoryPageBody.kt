/*
 * Reads one page of a profile's visible URLs, newest visit first.
 */
package com.bravador.ai.browser.data

internal suspend fun AndroidBrowserHistoryRepository.pageBody(
    profileId: String,
    limit: Int,
    offset: Int
): BrowserHistoryPage {
    val pageLimit = limit.coerceAtLeast(0)
    val pageOffset = offset.coerceAtLeast(0)
    // Fetching limit+1 rows shows whether a next page exists. With limit 20 and offset 40,
    // nextOffset is 60 only if 21 rows come back, and just 20 are returned.
    val items = openHelper.readableDatabase.queryUrls(
        "profile_id = ? AND hidden = 0",
        arrayOf(profileId),
        "last_visit_time DESC",
        "$pageOffset, ${pageLimit + 1}"
    )
    return BrowserHistoryPage(
        urls = items.take(pageLimit),
        nextOffset = if (items.size > pageLimit) pageOffset + pageLimit else null
    )
}
