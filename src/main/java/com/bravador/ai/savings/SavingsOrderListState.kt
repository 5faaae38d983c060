/*
 * Pages orders from several providers at once and publishes the merged, newest-first list through
 * Compose state. Each provider's items and cursor live in a Source, and providers whose fetch
 * failed are kept in hiddenProviders so that shouldRetryErrors can retry only them. Any failed
 * isAvailable check clears everything through reset.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.mutableStateOf
import java.time.Instant
import java.time.OffsetDateTime
import kotlinx.coroutines.coroutineScope

class SavingsOrderListState(
    val providers: List<String>,
    val isAvailable: suspend () -> Boolean,
    val fetchPage: suspend (provider: String, cursor: String?) -> SavingsOrderPage?,
) {
    private val sourcesByProvider = linkedMapOf<String, Source>()
    private val hiddenProviders = linkedMapOf<String, Boolean>()
    val orders = mutableStateOf(emptyList<SavingsOrder>())
    val loading = mutableStateOf(false)
    val errorMessage = mutableStateOf<String?>(null)
    val hasMore = mutableStateOf(false)

    suspend fun load(isRefresh: Boolean = false, shouldRetryErrors: Boolean = false) {
        // Overlapping calls return at once, and the finally block clears loading even if fetching
        // throws.
        if (loading.value) return
        if (!isAvailable()) return reset()
        loading.value = true
        try {
            val requests = providers.mapNotNull { provider ->
                val retryError = if (shouldRetryErrors) hiddenProviders[provider] ?: return@mapNotNull null else isRefresh
                // A true flag resumes from the stored cursor and skips providers with none left. A
                // false flag starts from the first page with a null cursor.
                val cursor = if (retryError) sourcesByProvider[provider]?.cursor ?: return@mapNotNull null else null
                Triple(provider, cursor, retryError)
            }
            // Fetches run concurrently (fetchAll); a provider whose fetch fails yields a null page.
            coroutineScope { fetchAll(this@SavingsOrderListState, requests) }.also {
                if (!isAvailable()) return reset()
                it.forEach { (provider, retryError, page) ->
                    val previous = if (retryError) sourcesByProvider[provider] else null
                    // Cursors already fetched for this provider; a repeated cursor means no new page
                    val visited = buildSet { addAll(previous?.visited.orEmpty()); previous?.cursor?.let { cursor -> add(cursor) } }
                    val cursor = page?.nextCursor
                    // A missing page, or a cursor already fetched, marks the provider failed with
                    // its flag kept for a retry and leaves its Source unchanged.
                    if (page == null || cursor in visited) {
                        hiddenProviders[provider] = retryError
                    } else {
                        // New items come first, so distinctBy keeps the new page's copy of a
                        // duplicate order. With no previous Source, the list is simply replaced.
                        sourcesByProvider[provider] = Source(
                            (page.items + previous?.items.orEmpty()).distinctBy { item -> item.orderKey() },
                            cursor,
                            visited,
                        )
                        hiddenProviders -= provider
                    }
                }
                // A sourceCreatedAt that fails to parse becomes Instant.MIN, so that order sorts
                // last.
                orders.value = sourcesByProvider.values.flatMap { source -> source.items }
                    .map { order ->
                        order to runCatching { OffsetDateTime.parse(order.sourceCreatedAt).toInstant() }
                            .getOrDefault(Instant.MIN)
                    }.sortedByDescending { (_, createdAt) -> createdAt }.map { (order) -> order }
                hasMore.value = sourcesByProvider.values.any { source -> source.cursor != null }
                // The message stays set while any provider remains failed.
                errorMessage.value = "订单加载失败，请稍后重试".takeIf { hiddenProviders.isNotEmpty() }
            }
        } finally { loading.value = false }
    }

    /**
     * Everything is cleared except errorMessage, which is set so that the UI can explain the
     * emptied list.
     */
    fun reset() {
        sourcesByProvider.clear()
        hiddenProviders.clear()
        orders.value = emptyList()
        hasMore.value = false
        errorMessage.value = "登录状态已变化，请重新进入订单页面"
    }

    /** One provider's loaded orders, its next cursor and the cursors already fetched. */
    private data class Source(val items: List<SavingsOrder>, val cursor: String?, val visited: Set<String>)
}
