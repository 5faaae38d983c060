/*
 * Drives a paged, filterable template list and the loading of a single template's prompt,
 * publishing every change as an immutable UI state held in Compose state. Page loads capture the
 * filter and a load generation before fetching and drop the result if either changed meanwhile.
 * Selection uses a separate request generation, which reload bumps. Pages are merged, deduplicated
 * by id and kept in first-seen order, and fetched prompts are cached by id. loadMore does nothing
 * until loadInitial has filled the list.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.mutableStateOf

internal class ChatImageTemplatePanelController(
    private val repository: ChatImageTemplateApi
) {
    // The sort key of an id is the sequence number of its first appearance, so templates keep the
    // order the server first listed them in, across pages and filter reloads.
    private var firstSeen = 0L
    /**
     * Hands out 0, 1, 2, ... on successive calls and ignores the id; sortByDuration calls it once
     * per unseen id.
     */
    private val durationLookup: (Int) -> Long = { firstSeen++ }
    private var loadGeneration = 0
    /**
     * Bumped by reload and by each detail fetch; a fetch applies its result only if it is still
     * the latest.
     */
    private var requestGeneration = 0
    /**
     * First-seen number per template id; it is never cleared, so the order survives resets and
     * filter changes.
     */
    private val durationsById = mutableMapOf<Int, Long>()
    /**
     * Highest page number received; loadMore asks for maxPage + 1.
     */
    private var maxPage = 0
    private val resolvedPrompts = mutableMapOf<Int, ChatImageTemplateSelection>()
    private val state = mutableStateOf(
        ChatImageTemplatePanelUiState(
            items = emptyList(),
            selectedFilter = ChatImageTemplateFilter.All,
            isInitialLoading = false,
            isLoadingMore = false,
            selectedItemId = null,
            initialErrorMessage = null,
            paginationErrorMessage = null,
            selectionErrorMessage = null,
            hasMore = true
        )
    )

    val value: ChatImageTemplatePanelUiState
        get() = state.value

    suspend fun loadInitial(reset: Boolean) {
        if (reset) {
            resetPaging()
        }
        val currentState = value
        // Skips when items are already shown or a first page is in flight, so a repeat call
        // without reset does nothing.
        if (currentState.items.isNotEmpty() || currentState.isInitialLoading) {
            return
        }

        val generation = loadGeneration
        val filter = currentState.selectedFilter
        setState(currentState.copy(isInitialLoading = true, initialErrorMessage = null))
        val result = repository.fetchTemplates(page = 1, filter = filter)
        // A reset or filter change during the fetch makes this result stale, so it is dropped and
        // the newer load owns the loading flags.
        if (generation != loadGeneration || filter != value.selectedFilter) {
            return
        }
        val response = result.value
        if (result.isSuccess && response != null) {
            maxPage = response.page
            setState(
                value.copy(
                    items = sortByDuration(response.items),
                    isInitialLoading = false,
                    initialErrorMessage = null,
                    hasMore = response.hasMore
                )
            )
        } else {
            setState(
                value.copy(
                    isInitialLoading = false,
                    initialErrorMessage = result.message ?: "图片模板加载失败"
                )
            )
        }
    }

    suspend fun loadMore() {
        val currentState = value
        // Needs a loaded first page and no load in flight, and stops for good once hasMore is
        // false until a reset.
        if (
            currentState.isInitialLoading ||
            currentState.isLoadingMore ||
            !currentState.hasMore ||
            currentState.items.isEmpty()
        ) {
            return
        }

        val generation = loadGeneration
        val filter = currentState.selectedFilter
        setState(currentState.copy(isLoadingMore = true, paginationErrorMessage = null))
        val result = repository.fetchTemplates(page = maxPage + 1, filter = filter)
        if (generation != loadGeneration || filter != value.selectedFilter) {
            return
        }
        val response = result.value
        if (result.isSuccess && response != null) {
            // maxOf keeps maxPage from going backwards if a response reports an earlier page.
            maxPage = maxOf(maxPage, response.page)
            // The merged list is sorted by first appearance. The new page is listed ahead of the
            // existing items, and the dedupe keeps the first copy of each id, so the new page's copy wins.
            val merged = sortByDuration(response.items + value.items)
            val seen = mutableSetOf<Int>()
            val deduped = merged.filter { item -> seen.add(item.id) }
            setState(
                value.copy(
                    items = deduped,
                    isLoadingMore = false,
                    paginationErrorMessage = null,
                    hasMore = response.hasMore
                )
            )
        } else {
            // On failure the loaded items and hasMore stay as they were, so a later loadMore
            // retries the same page.
            setState(
                value.copy(
                    isLoadingMore = false,
                    paginationErrorMessage = result.message ?: "图片模板加载失败"
                )
            )
        }
    }

    fun reload() {
        // Invalidates any pending detail fetch, so its result is dropped and selectTemplate
        // returns null.
        requestGeneration += 1
        setState(
            value.copy(
                selectedItemId = null,
                selectionErrorMessage = null
            )
        )
    }

    suspend fun selectTemplate(
        item: ChatImageTemplateListItem,
        forceRefresh: Boolean
    ): ChatImageTemplateSelection? {
        // Only one detail fetch runs at a time; while one is pending, further selections return
        // null at once.
        if (value.selectedItemId != null) {
            return null
        }
        if (!forceRefresh) {
            resolvedPrompts[item.id]?.let { cached ->
                setState(value.copy(selectionErrorMessage = null))
                return cached
            }
        }

        // Taking a fresh generation lets a later reload discard this fetch.
        val generation = ++requestGeneration
        setState(value.copy(selectedItemId = item.id, selectionErrorMessage = null))
        val result = repository.fetchTemplateDetail(item.id)
        if (generation != requestGeneration) {
            return null
        }
        // A blank or whitespace-only prompt counts as a failure, the same as a missing body.
        val prompt = result.value?.prompt?.trim()?.takeIf { it.isNotEmpty() }
        if (result.isSuccess && prompt != null) {
            setState(value.copy(selectedItemId = null))
        } else {
            setState(
                value.copy(
                    selectedItemId = null,
                    selectionErrorMessage = result.message ?: "模板 Prompt 加载失败，请重试"
                )
            )
        }
        // Only a successful, non-empty prompt is cached; the !! holds because prompt is non-null
        // only when result.value is.
        if (result.isSuccess && prompt != null) {
            val selection = ChatImageTemplateSelection(
                prompt = prompt,
                generationMode = result.value!!.generationMode
            )
            resolvedPrompts[item.id] = selection
            return selection
        }
        return null
    }

    internal fun resetPaging() {
        // This clears selectedItemId but leaves requestGeneration alone, so a pending detail fetch
        // can still finish and apply its result.
        loadGeneration += 1
        maxPage = 0
        setState(
            value.copy(
                items = emptyList(),
                isInitialLoading = false,
                isLoadingMore = false,
                selectedItemId = null,
                initialErrorMessage = null,
                paginationErrorMessage = null,
                selectionErrorMessage = null,
                hasMore = true
            )
        )
    }

    internal fun setState(next: ChatImageTemplatePanelUiState) {
        state.value = next
    }

    private fun sortByDuration(items: List<ChatImageTemplateListItem>): List<ChatImageTemplateListItem> {
        // Numbers each id the first time it is seen and sorts by that number. For example, a first
        // page [7, 3] gives 7→0 and 3→1, and a later page [5, 3] keeps 3→1 and gives 5→2, so the
        // merge orders them 7, 3, 5.
        items.forEach { item ->
            durationsById.getOrPut(item.id) { durationLookup(item.id) }
        }
        // Ties (none while each id has its own number) would be broken by id.
        return items.sortedWith(
            compareBy<ChatImageTemplateListItem> { durationsById[it.id] ?: 0L }.thenBy { it.id }
        )
    }
}
