package com.bravador.ai.savings

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Fetches one provider's page; any failure other than cancellation yields a null page.
internal suspend fun SavingsOrderListState.fetchPage(
    provider: String,
    cursor: String?,
    append: Boolean,
): Triple<String, Boolean, SavingsOrderPage?> =
    try {
        Triple(provider, append, this.fetchPage.invoke(provider, cursor))
    } catch (e: CancellationException) {
        // Cancellation must propagate, or the catch below would turn a cancelled fetch into an
        // ordinary failed page.
        throw e
    } catch (e: Exception) {
        // A failed provider still reports its provider and append flag, so one failure does not
        // abort the other concurrent fetches.
        Triple(provider, append, null)
    }

// Requests are (provider, cursor, append); all pages are fetched concurrently.
internal suspend fun CoroutineScope.fetchAll(
    state: SavingsOrderListState,
    requests: List<Triple<String, String?, Boolean>>,
): List<Triple<String, Boolean, SavingsOrderPage?>> =
    requests
        .map { (provider, cursor, append) ->
            async { state.fetchPage(provider, cursor, append) }
        }.awaitAll()
