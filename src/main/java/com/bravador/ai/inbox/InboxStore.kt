/*
 * Keeps a paged, filterable inbox list as Compose state by loading pages from a Repository with a
 * login token, marking messages read and restoring cached pages per filter. load, markRead and
 * restoreCached all bump or capture loadGeneration, and load also captures markGeneration, so a
 * fetch that finishes after a newer load, a restore, a mark-read or a 401 drops its result instead
 * of overwriting state. Pages written by load go into pageCache keyed by filter, markRead patches
 * that cache, and restoreCached reads it back and uses nowMillis to judge its age. A 401 from the
 * repository goes through handleProtectedError, which sets sessionExpired; after that, load,
 * markRead and refreshCounts return early.
 */
package com.bravador.ai.inbox

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InboxStore(
    api: Repository,
    loginToken: String,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
) {
    private val repository = api
    private val token = loginToken
    // Only refreshCounts takes this lock, so concurrent count refreshes run one at a time.
    private val mutex = Mutex()

    // Bumped to invalidate in-flight page loads.
    private var loadGeneration = 0

    // Bumped on every mark-read so a page fetched before it is discarded.
    private var markGeneration = 0
    private var nextCursor: String? = null

    // The null key holds the unfiltered list; each entry keeps items, cursor, hasMore and the time
    // it was stored.
    private val pageCache = mutableMapOf<String?, CachedPage>()

    var items by mutableStateOf<List<InboxMessage>>(emptyList())
        private set

    var filter by mutableStateOf<String?>(null)
        private set

    var loaded by mutableStateOf(false)
        private set

    var loading by mutableStateOf(false)
        private set

    var loadingMore by mutableStateOf(false)
        private set

    var hasMore by mutableStateOf(false)
        private set

    var refreshError by mutableStateOf<String?>(null)
        private set

    var loadMoreFailed by mutableStateOf(false)
        private set

    var actionError by mutableStateOf<String?>(null)
        private set

    var marking by mutableStateOf(false)
        private set

    var sessionExpired by mutableStateOf(false)
        private set

    var counts by mutableStateOf(InboxCounts())
        private set

    suspend fun load(nextFilter: String?, append: Boolean) {
        if (sessionExpired || marking) return
        // Appending only continues the current filter while nothing is loading, more pages exist
        // and a cursor is known.
        if (append && (nextFilter != filter || loading || loadingMore || !hasMore || nextCursor == null)) return

        if (!append) {
            loadGeneration += 1
            // Refreshing the same, already loaded filter keeps the old items visible until the new
            // page arrives; a filter change or first load clears them.
            if (nextFilter != filter || !loaded) {
                items = emptyList()
                nextCursor = null
                hasMore = false
                loaded = false
            }
            filter = nextFilter
            loadingMore = false
            refreshError = null
            loadMoreFailed = false
            actionError = null
        }

        // Snapshots taken before the suspend point; comparing them afterwards tells whether this
        // request is still the latest.
        val requestGeneration = loadGeneration
        val requestMarkGeneration = markGeneration
        val requestCursor = if (append) nextCursor else null

        if (append) {
            loadingMore = true
            loadMoreFailed = false
        } else {
            loading = true
        }

        try {
            repository.fetchMessages(token, nextFilter, requestCursor).let { page ->
                currentCoroutineContext().ensureActive()
                // A newer load, restore, mark-read or 401 has bumped a generation, so this page is
                // dropped unseen.
                if (loadGeneration != requestGeneration || markGeneration != requestMarkGeneration) return

                val pageItems = if (append) page.items + items else page.items
                items = pageItems.distinctBy { it.id }
                loaded = true
                nextCursor = page.cursor
                // Paging stops unless the server gives a non-empty cursor different from the one
                // just sent, so an echoed cursor cannot loop forever.
                hasMore = page.hasMore && !page.cursor.isNullOrEmpty() && page.cursor != requestCursor
                // A fresh unfiltered load clears every filtered entry, then the current result is
                // cached under its filter.
                if (!append && nextFilter == null) pageCache.clear()
                pageCache[nextFilter] = CachedPage(items, nextCursor, hasMore, nowMillis())
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Only the current request reports errors; a failed refresh over existing items sets
            // actionError, so the list stays on screen.
            if (loadGeneration == requestGeneration) {
                handleProtectedError(error)
                if (append) {
                    loadMoreFailed = true
                } else if (items.isEmpty()) {
                    refreshError = "加载失败，请重试"
                } else {
                    actionError = "加载失败，请重试"
                }
            }
        } finally {
            // A superseded request leaves the flags alone so it cannot clear a newer load's
            // spinner.
            if (loadGeneration == requestGeneration) {
                loading = false
                loadingMore = false
            }
        }
    }

    // A null messageId marks every message in the current filter; otherwise the id must be in the
    // shown items.
    suspend fun markRead(messageId: String?) {
        if (marking || sessionExpired) return
        if (messageId != null && items.none { it.id == messageId }) return
        // Marking one message cancels any in-flight load by bumping loadGeneration, while mark-all
        // is refused during a load.
        val hadLoadGeneration = loading || loadingMore
        if (messageId != null && hadLoadGeneration) {
            loadGeneration += 1
            loading = false
            loadingMore = false
        } else if (messageId == null && hadLoadGeneration) {
            return
        }
        marking = true
        actionError = null
        val category = filter
        // Bumped before the network call, so a page fetched before this mark finishes is discarded
        // by load.
        markGeneration += 1
        val currentToken = token
        try {
            if (messageId == null) {
                repository.markAllMessagesRead(currentToken, category)
            } else {
                repository.markMessageRead(currentToken, messageId)
            }
            currentCoroutineContext().ensureActive()
            if (sessionExpired) return
            items = items.map { item ->
                if (messageId == null && (category == null || item.category == category)) {
                    item.copy(read = true)
                } else if (item.id == messageId) {
                    item.copy(read = true)
                } else {
                    item
                }
            }
            // With mark-all, the unfiltered entry and the entry of the marked category are
            // patched; with one id, each cached page holding it is patched.
            pageCache.replaceAll { nextFilter, page ->
                val affected = if (messageId == null) {
                    category == null || nextFilter == category
                } else {
                    page.items.any { it.id == messageId }
                }
                if (affected) {
                    page.copy(items = page.items.map {
                        if (messageId == null || it.id == messageId) {
                            it.copy(read = true)
                        } else {
                            it
                        }
                    })
                } else page
            }
            // Count refresh failures are handled inside refreshCounts and never set actionError
            // here.
            refreshCounts()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            handleProtectedError(error)
            actionError = "标记已读失败，请重试"
        } finally {
            marking = false
        }
    }

    /**
     * Shows the cached page of [category] at once (a category without one is seeded from a complete unfiltered
     * page); answers whether it is younger than [maxAgeMillis], so the caller can skip the reload.
     */
    fun restoreCached(category: String?, maxAgeMillis: Long): Boolean {
        // Example: if the cached unfiltered page has hasMore false and holds categories a and b,
        // restoring "a" with no entry seeds one containing only the a items.
        if (category != null && category !in pageCache) {
            pageCache[null]?.takeUnless { it.hasMore }?.let { complete ->
                pageCache[category] = complete.copy(items = complete.items.filter { it.category == category })
            }
        }
        val restored = pageCache[category] ?: return false
        // Bumped so a load still in flight cannot overwrite the restored page.
        loadGeneration += 1
        filter = category
        items = restored.items
        nextCursor = restored.cursor
        hasMore = restored.hasMore
        loaded = true
        loading = false
        loadingMore = false
        refreshError = null
        loadMoreFailed = false
        actionError = null
        // Example: loadedAt 1000, now 4000 and maxAgeMillis 5000 give 3000 < 5000, so true and the
        // reload can be skipped.
        return nowMillis() - restored.loadedAt < maxAgeMillis
    }

    private fun handleProtectedError(error: Exception) {
        // Only an InboxFailure with status 401 clears the session state; any other error leaves
        // items and cache untouched.
        if ((error as? InboxFailure)?.status == 401) {
            loadGeneration += 1
            sessionExpired = true
            counts = InboxCounts()
            items = emptyList()
            nextCursor = null
            pageCache.clear()
            hasMore = false
            loaded = false
            loading = false
            loadingMore = false
        }
    }

    // Answers true only when the counts were fetched; a 401 also expires the session.
    suspend fun refreshCounts(): Boolean = mutex.withLock {
        if (sessionExpired) return false
        try {
            counts = repository.fetchUnreadCounts(token)
            true
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            handleProtectedError(error)
            false
        }
    }
}
