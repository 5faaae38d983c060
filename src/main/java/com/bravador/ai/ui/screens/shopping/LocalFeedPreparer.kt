/*
 * Effect body that triggers city loading only when the local feed is to be prepared.
 */
package com.bravador.ai.ui.screens.shopping

import kotlinx.coroutines.CoroutineScope

class LocalFeedPreparer(
    private val preparesLocalFeed: Boolean,
    private val loadCities: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (preparesLocalFeed) loadCities.invoke()
    }
}
