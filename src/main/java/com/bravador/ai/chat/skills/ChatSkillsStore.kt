/*
 * Keeps the skills sheet's state as one immutable ChatSkillsState, covering the user's own list,
 * the paged plaza and a single detail, and each method replaces it with a copy. The suspend
 * loaders set a loading flag, await the repository or its service, and then write the result only
 * if their captured request id still matches the section's counter, so stale responses are
 * dropped. New loads, query changes and local removals bump the counters. On cancellation a loader
 * clears its loading flag only while its request is still current, and then rethrows.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

internal class ChatSkillsStore(private val repository: ChatSkillsRepository) {
    /**
     * Replaced wholesale and never mutated in place, so holders see a change only when it is
     * copied out, as syncStateValue does.
     */
    var uiState = ChatSkillsState()
        private set
    /**
     * These are per-section tokens. A response is applied only if the token it captured is still
     * the latest value.
     */
    private var mineRequestId = 0
    private var plazaRequestId = 0
    private var detailRequestId = 0

    suspend fun loadMine(ownerKey: String, force: Boolean) {
        // Without force, a load in progress or an already filled list skips the call; force
        // bypasses both checks.
        if (!force && (uiState.mine.isLoading || uiState.mine.items.isNotEmpty())) return

        val requestId = ++mineRequestId
        uiState = uiState.copy(
            mine = uiState.mine.copy(isLoading = true, errorMessage = null, errorStatusCode = null)
        )

        val response = try {
            repository.loadMine(ownerKey)
        } catch (error: CancellationException) {
            // Only the current request may reset isLoading, because a newer load still owns that
            // flag.
            if (requestId == mineRequestId) {
                uiState = uiState.copy(mine = uiState.mine.copy(isLoading = false))
            }
            throw error
        }
        // A newer load or a local removal supersedes this response.
        if (requestId != mineRequestId) return

        val data = response.data
        // On failure the previously loaded items are kept and only the message and HTTP status are
        // recorded.
        uiState = if (response.success && data != null) {
            uiState.copy(
                mine = uiState.mine.copy(
                    items = data,
                    isLoading = false,
                    errorMessage = null,
                    errorStatusCode = null
                )
            )
        } else {
            uiState.copy(
                mine = uiState.mine.copy(
                    isLoading = false,
                    errorMessage = response.message,
                    errorStatusCode = response.httpStatus
                )
            )
        }
    }

    fun setFilter(filter: ChatSkillFilter) {
        // Only the filter value is stored; no reload is started.
        uiState = uiState.copy(mine = uiState.mine.copy(filter = filter))
    }

    fun setPlazaQuery(query: ChatSkillsPlazaQuery) {
        // The bump invalidates any refresh or page load in flight, and isRefreshPending then
        // blocks loadMorePlaza until refreshPlaza runs with the new query.
        plazaRequestId += 1
        uiState = uiState.copy(
            plaza = uiState.plaza.copy(
                query = query,
                isLoading = false,
                isLoadingMore = false,
                errorMessage = null,
                errorStatusCode = null,
                paginationErrorMessage = null,
                paginationErrorStatusCode = null,
                isRefreshPending = true
            )
        )
    }

    suspend fun refreshPlaza(ownerKey: String) {
        // A refresh always starts from page 1 with no cursor, whatever page the stored query had
        // reached.
        val query = uiState.plaza.query.copy(page = 1, cursor = null)
        if (uiState.plaza.isLoading) return
        // Bumping the counter drops any page load still in flight. Only setPlazaQuery or a later
        // refresh can supersede this one.
        val requestId = ++plazaRequestId

        uiState = uiState.copy(
            plaza = uiState.plaza.copy(
                isLoading = true,
                isLoadingMore = false,
                errorMessage = null,
                errorStatusCode = null,
                paginationErrorMessage = null,
                paginationErrorStatusCode = null
            )
        )
        val response = try {
            repository.service.fetchPlaza(ownerKey, query)
        } catch (error: CancellationException) {
            if (requestId == plazaRequestId) {
                // isRefreshPending goes back to true, so a cancelled refresh leaves the list
                // marked for reload and keeps page loads blocked.
                uiState = uiState.copy(
                    plaza = uiState.plaza.copy(isLoading = false, isRefreshPending = true)
                )
            }
            throw error
        }
        // Drop the response if the query changed while it was in flight.
        if (requestId != plazaRequestId || query != uiState.plaza.query.copy(page = 1, cursor = null)) return

        val current = uiState.plaza
        val data = response.data
        uiState = uiState.copy(
            plaza = if (response.success && data != null) {
                current.copy(
                    items = data.items.distinctBy { it.id },
                    query = query.copy(page = data.page, cursor = data.nextCursor),
                    total = data.total,
                    isLoading = false,
                    hasMore = data.hasMoreOverride,
                    errorMessage = null,
                    errorStatusCode = null,
                    isRefreshPending = false
                )
            } else {
                current.copy(
                    isLoading = false,
                    errorMessage = response.message,
                    errorStatusCode = response.httpStatus,
                    isRefreshPending = false
                )
            }
        )
    }

    suspend fun loadMorePlaza(ownerKey: String) {
        val current = uiState.plaza
        // A pending refresh, any running load or no further pages all block paging. For example,
        // nothing pages after setPlazaQuery until a refresh completes.
        if (current.isRefreshPending || current.isLoading || current.isLoadingMore || !current.hasMore) return

        // The counter is read without a bump, so a page load never invalidates a refresh, while
        // any refresh or query change does invalidate this load.
        val requestId = plazaRequestId
        // With a stored page of 2 this requests page 3 and keeps the cursor from the last
        // response.
        val query = current.query.copy(page = current.query.page + 1)
        uiState = uiState.copy(
            plaza = current.copy(
                isLoadingMore = true,
                paginationErrorMessage = null,
                paginationErrorStatusCode = null
            )
        )

        val response = try {
            repository.service.fetchPlaza(ownerKey, query)
        } catch (error: CancellationException) {
            if (requestId == plazaRequestId) {
                uiState = uiState.copy(plaza = uiState.plaza.copy(isLoadingMore = false))
            }
            throw error
        }
        // Both sides are normalised because the requested query's page is one ahead of the stored
        // one.
        if (requestId != plazaRequestId || query.copy(page = 1, cursor = null) != uiState.plaza.query.copy(page = 1, cursor = null)) return

        val next = uiState.plaza
        val data = response.data
        uiState = uiState.copy(
            plaza = if (response.success && data != null) {
                next.copy(
                    items = (next.items + data.items).distinctBy { it.id },
                    query = query.copy(page = data.page, cursor = data.nextCursor),
                    total = data.total,
                    isLoadingMore = false,
                    hasMore = data.hasMoreOverride,
                    paginationErrorMessage = null,
                    paginationErrorStatusCode = null
                )
            } else {
                // Page failures go only to the pagination error fields, so the loaded items and
                // the main error are left as they were.
                next.copy(
                    isLoadingMore = false,
                    paginationErrorMessage = response.message,
                    paginationErrorStatusCode = response.httpStatus
                )
            }
        )
    }

    suspend fun loadDetail(ownerKey: String, skillId: String) {
        val cleanId = skillId.trim()
        // An id that is blank after trimming is ignored and leaves the detail state unchanged.
        if (cleanId.isEmpty()) return
        val requestId = ++detailRequestId
        // The whole detail state is replaced before the fetch, which clears any earlier detail or
        // error.
        uiState = uiState.copy(detail = ChatSkillsDetailState(skillId = cleanId, isLoading = true))

        val response = repository.service.fetchDetail(ownerKey, cleanId)
        // The result is applied only if no newer loadDetail has started and the state still
        // targets this id.
        if (requestId != detailRequestId || cleanId != uiState.detail.skillId) return

        val data = response.data
        uiState = uiState.copy(
            detail = if (response.success && data != null) {
                ChatSkillsDetailState(skillId = cleanId, detail = data)
            } else {
                ChatSkillsDetailState(
                    skillId = cleanId,
                    errorMessage = response.message,
                    errorStatusCode = response.httpStatus
                )
            }
        )
    }

    fun removeSkill(personalId: String) {
        val id = personalId.trim()
        if (id.isEmpty()) return
        // The bump makes an in-flight loadMine drop its response, so a list fetched before the
        // removal cannot bring the item back.
        mineRequestId++
        uiState = uiState.copy(
            mine = uiState.mine.copy(
                items = uiState.mine.items.filter { it.id != id },
                isLoading = false,
                errorMessage = null,
                errorStatusCode = null
            )
        )
    }
}

/** Publishes the store's current state to the sheet's state holder after a store call. */
internal fun syncStateValue(store: ChatSkillsStore, state: MutableState<ChatSkillsState>) {
    state.value = store.uiState
}
