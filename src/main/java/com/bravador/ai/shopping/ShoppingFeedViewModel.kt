package com.bravador.ai.shopping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The savings product feed. The channel, category, city and sort live in a [ShoppingFeedStore]; each change loads the
 * feed's first page for them through [ProductSearchApi.feed], and [loadMore] the next page by the last page's cursor
 * (products already shown are not repeated). A load is kept per selection in the store, so a new selection or city
 * cancels the loads of the old one and a late answer for it is dropped. Meituan takes the city the user picked
 * ([selectPlace]); without one it loads nothing. The product opened from the feed is [selectedProduct].
 */
internal class ShoppingFeedViewModel(
    val api: ProductSearchApi,
    private val accessToken: () -> String?,
    private val scope: CoroutineScope,
    place: ShoppingFeedPlace?,
) {
    private val store = ShoppingFeedStore()
    // The city last picked, kept for the Meituan channel while another channel shows.
    private var place: ShoppingFeedPlace? = place
    private val mutableState = MutableStateFlow(ShoppingFeedViewState(store.state.value))
    val uiState: StateFlow<ShoppingFeedViewState> = mutableState
    private val mutableSelectedProduct = MutableStateFlow<ShoppingProduct?>(null)
    val selectedProduct: StateFlow<ShoppingProduct?> = mutableSelectedProduct

    /** Switches channel (its default category); Meituan starts in the picked city. */
    fun selectChannel(channel: String) {
        store.selectChannel(channel)
        val picked = place
        if (channel == "meituan" && store.state.value.place == null && picked != null) store.selectPlace(picked)
        refresh()
    }

    fun selectCategory(category: String) {
        val current = store.state.value
        if (category == current.category) return
        store.updateState(current.copy(category = category))
        refresh()
    }

    /** A city picked or located: the Meituan feed reloads for it. */
    fun selectPlace(picked: ShoppingFeedPlace) {
        place = picked
        val before = store.state.value
        store.selectPlace(picked)
        if (store.state.value != before) refresh()
    }

    /** Loads the first page for the current selection again; the products shown stay until it answers. */
    fun refresh() {
        val selection = store.state.value
        store.feedByChannel.values.forEach { it.request?.cancel() }
        store.feedByChannel.clear()
        val current = mutableState.value
        val kept = if (current.selection == selection) current.products else emptyList()
        if (!selection.isValid()) {
            mutableState.value = ShoppingFeedViewState(selection)
            return
        }
        mutableState.value = ShoppingFeedViewState(selection, products = kept, loading = true)
        load(selection, null)
    }

    fun loadMore() {
        val current = mutableState.value
        val cursor = current.nextCursor ?: return
        if (current.loading || current.loadingMore) return
        mutableState.value = current.copy(loadingMore = true, paginationError = null)
        load(current.selection, cursor)
    }

    /** The failed load again: the next page when that failed, else the first page. */
    fun retry() {
        if (mutableState.value.paginationError != null) loadMore() else refresh()
    }

    fun selectProduct(product: ShoppingProduct) {
        mutableSelectedProduct.value = product
    }

    fun clearSelectedProduct() {
        mutableSelectedProduct.value = null
    }

    fun dispose() = store.dispose()

    private fun load(selection: ShoppingFeedSelection, cursor: String?) {
        val request = scope.launch {
            val result = api.feed(accessToken(), selection, cursor)
            val page = result.value as? ProductSearchPage
            val current = mutableState.value
            // An answer for a selection no longer shown is dropped.
            if (current.selection != selection || store.state.value != selection) return@launch
            mutableState.value = when {
                page == null && cursor == null ->
                    current.copy(loading = false, error = result.message ?: "商品加载失败，请重试")
                page == null ->
                    current.copy(loadingMore = false, paginationError = result.message ?: "更多商品加载失败，请重试")
                else -> {
                    val shown = if (cursor == null) emptyList() else current.products
                    val shownIds = shown.mapTo(HashSet()) { it.id }
                    current.copy(
                        products = shown + page.products.filter { shownIds.add(it.id) },
                        nextCursor = page.nextCursor,
                        loading = false,
                        loadingMore = false,
                        error = null,
                        paginationError = null,
                        notice = page.notice,
                    )
                }
            }
        }
        store.feedByChannel[selection] = ShoppingFeedLoad(request)
    }
}
