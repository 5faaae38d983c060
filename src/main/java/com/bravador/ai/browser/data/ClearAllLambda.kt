/*
 * Empties the icons table of one profile's database when run as a coroutine block.
 */
package com.bravador.ai.browser.data

import kotlinx.coroutines.CoroutineScope

/** Coroutine block run by AndroidBrowserFaviconRepository.clearAll. */
internal class ClearAllLambda(
    private val repository: AndroidBrowserFaviconRepository,
    private val profileId: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        // A null where clause matches every row, and use closes the database afterwards.
        repository.database(profileId).use { it.delete("icons", null, null) }
        return Unit
    }
}
