/*
 * Runs a product search for one keyword and publishes its state through uiState. load fetches a
 * page from the Meituan source when a place is set, or from the product source otherwise, and then
 * replaces or appends deduplicated products. promote fetches a purchase result for one product and
 * shows a ready URL, a pending JD authorisation or an error. Each job captures loadVersion, and
 * promote jobs also capture generation; refresh, retry, cancelPending and close bump these
 * counters so that late results are dropped. After close, setFilters, refresh, retry, loadMore and
 * promote return early.
 */
package com.bravador.ai.shopping

import com.bravador.ai.analyze.FeatureFlow
import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 购物搜索控制器。UI 状态见[ProductSearchState]。
 */
internal class ProductSearchController(
    private val keyword: String,
    private val productSource: ProductSearchApi,
    private val meituanSource: () -> ProductSearchApi,
    private val scope: CoroutineScope,
    initialProducts: List<ShoppingProduct> = emptyList(),
    private val measurementSource: GrowthFeatureMeasurement.Source = GrowthFeatureMeasurement.Source.List,
    initialLastQuery: String? = null,
    private val commercePurchaseOwner: () -> JdPurchaseOwner,
    // The session's access token for each request.
    private val authorizationProvider: () -> Any?,
) {
    /**
     * The spinner starts on only when no initial products were supplied, so seeded products appear
     * at once.
     */
    private val _uiState = MutableStateFlow(
        ProductSearchState(loading = initialProducts.isEmpty(), products = initialProducts),
    )
    val uiState: StateFlow<ProductSearchState> = _uiState

    // 已展示过的商品 id，翻页时去重；refresh/retry 时清空。
    private val seenProductIds = LinkedHashSet<String>()
    /**
     * load treats a query that is null or equal to this value as a first-page search that replaces
     * the product list.
     */
    private var lastQuery: String? = initialLastQuery

    private var loadJob: Job? = null
    private var promoteJob: Job? = null
    /**
     * promote and cancelPending both bump this counter. A promote result is applied only if the
     * counter still equals the value that promote captured.
     */
    private var generation: Int = 0
    /**
     * refresh, retry and close bump this counter. Both load and promote jobs discard their results
     * if it has changed since they started.
     */
    private var loadVersion: Int = 0
    var closed: Boolean = false
        private set
    private var loadMeasurement: FeatureFlow? = null
    private var promoteMeasurement: FeatureFlow? = null
    private val measurementFactory = FeatureMeasurement

    fun setFilters(filters: ProductSearchFilters) {
        if (closed) return
        // Invalid filters are ignored without any state change.
        if (!filters.isValid) return
        // Data-class equality means that setting the same filters again triggers no reload.
        if (filters != _uiState.value.filters) {
            _uiState.value = _uiState.value.copy(filters = filters)
            // Filters changed: drop the last query and reload from scratch.
            lastQuery = null
            refresh()
        }
    }

    fun claimIfEligible(product: ShoppingProduct, offer: ShoppingOfferAction) {
        val purchaseToken = offer.purchaseToken
        val currentProduct = _uiState.value.products
            .firstOrNull { it.id == product.id }
            ?: return
        // Only a taobao product's offer detail carries claimable rows.
        val offerDetail = currentProduct.takeIf { it.platform == "taobao" }?.presentation?.detail ?: return
        // Invalid actions and tokens already marked expired are ignored.
        if (!offer.isValid() || purchaseToken in _uiState.value.expiredOfferTokens) return
        // The offer must equal one of the detail's row actions by label and token, so an action
        // that is not shown for this product cannot be claimed.
        if (
            (offerDetail.additionalRows + offerDetail.priceRows).none { row ->
                row.action == offer
            }
        ) return
        promote(product, purchaseToken, GrowthFeatureMeasurement.Stage.Claim)
    }

    fun promote(
        product: ShoppingProduct,
        purchaseToken: String,
        stage: GrowthFeatureMeasurement.Stage,
    ) {
        val current = _uiState.value
        // Only one purchase flow can run at a time. Promote is refused while a load or another buy
        // is in progress, or while a purchaseUrl or authorization has not yet been consumed by
        // clearResults.
        if (closed || current.loading || current.loadingMore || current.refreshing ||
            current.refreshRequired || current.buyingId != null ||
            current.purchaseUrl != null || current.authorization != null
        ) return
        // The product must still be listed with the same id and purchase token. A product from a
        // stale list is ignored.
        if (current.products.none { candidate ->
                candidate.id == product.id && candidate.purchaseToken == product.purchaseToken
            }
        ) return
        // The owner is read before launch, so the pending authorisation records the owner that was
        // in effect when the user tapped.
        val capturedOwner = commercePurchaseOwner()
        val capturedVersion = loadVersion
        val capturedGen = ++generation
        val measurement = measurementFactory.start(
            GrowthFeatureMeasurement.Feature.Shopping,
            stage,
            measurementSource,
        )
        promoteMeasurement = measurement
        _uiState.value = current.copy(buyingId = product.id, buyError = null)
        promoteJob = scope.launch {
            // A ready link is opened; a JD link that needs authorisation is kept with its owner
            // for the authorisation dialog.
            val result = productSource.promotionResult(authorizationProvider() as? String, purchaseToken, false)
            val purchase = result.value as? ShoppingMarker
            // The measurement is finished before the staleness check, so a result that is then
            // discarded is still recorded as Ready or Failed.
            measurement.finish(
                if (purchase == null) GrowthFeatureMeasurement.Result.Failed else GrowthFeatureMeasurement.Result.Ready,
                statusCode = result.statusCode,
            )
            // The identity check on the measurement drops the result if cancelPending or a newer
            // promote has replaced it.
            if (
                closed ||
                loadVersion != capturedVersion ||
                generation != capturedGen ||
                promoteMeasurement !== measurement
            ) return@launch
            // A null or unrecognised marker falls to the error branch, which uses the server
            // message or a default text.
            _uiState.value = when (purchase) {
                is Ready -> _uiState.value.copy(
                    buyingId = null,
                    buyError = null,
                    purchaseUrl = purchase.url,
                )
                is Authorization -> _uiState.value.copy(
                    buyingId = null,
                    buyError = null,
                    authorization = JdPendingPurchase(capturedOwner, purchaseToken, System.currentTimeMillis(), purchase),
                )
                else -> _uiState.value.copy(
                    buyingId = null,
                    buyError = result.message ?: "购买准备失败",
                )
            }
        }
    }

    /**
     * Records the outcome of opening a purchase, as reported by the caller, against the current
     * promote measurement. Strings outside the allowed set, or calls made when no promotion is
     * tracked, are ignored.
     */
    fun onResult(result: String) {
        val measurement = promoteMeasurement ?: return
        val parsed = GrowthFeatureMeasurement.Result.entries.find {
            it.wire == result && it in setOf(
                GrowthFeatureMeasurement.Result.Requested,
                GrowthFeatureMeasurement.Result.AppDispatched,
                GrowthFeatureMeasurement.Result.AppFailed,
                GrowthFeatureMeasurement.Result.MiniDispatched,
                GrowthFeatureMeasurement.Result.MiniFailed,
                GrowthFeatureMeasurement.Result.H5Presented,
                GrowthFeatureMeasurement.Result.Unavailable,
            )
        } ?: return
        val stage = GrowthFeatureMeasurement.Stage.Open
        // 每个 (stage, result) 只上报一次。
        synchronized(measurement) {
            if (measurement.recorded.add(Pair(stage, parsed))) {
                measurement.record(stage, parsed, null, null)
            }
        }
    }

    /**
     * Consuming the result clears purchaseUrl and authorization, which is what allows promote to
     * run again.
     */
    fun clearResults() {
        _uiState.value = _uiState.value.copy(purchaseUrl = null, authorization = null)
    }

    /**
     * Load results are also stopped by bumping loadVersion, so a job that finishes after cancel
     * still fails its staleness check.
     */
    fun close() {
        closed = true
        loadMeasurement?.finish(GrowthFeatureMeasurement.Result.Cancelled)
        cancelPending()
        loadVersion++
        loadJob?.cancel()
    }

    fun cancelPending() {
        // Bumping generation invalidates an in-flight promote even if its coroutine passes its
        // check before cancellation takes effect.
        generation++
        promoteJob?.cancel()
        promoteJob = null
        promoteMeasurement?.finish(GrowthFeatureMeasurement.Result.Cancelled)
        promoteMeasurement = null
        // buyError is kept, so a failure message from an earlier promote stays visible.
        _uiState.value = _uiState.value.copy(buyingId = null, purchaseUrl = null, authorization = null)
    }

    fun refresh() {
        if (closed) return
        loadVersion++
        loadJob?.cancel()
        cancelPending()
        loadMeasurement?.finish(GrowthFeatureMeasurement.Result.Cancelled)
        seenProductIds.clear()
        val current = _uiState.value
        // The state is reset to defaults, which drops products, the cursor and errors. Only the
        // filters and the Meituan-filter flag are carried over.
        _uiState.value = ProductSearchState(
            filters = current.filters,
            showsMeituanFilter = current.showsMeituanFilter,
        )
        // 美团未选地点时不发请求，只结束加载态。
        val refreshFilters = _uiState.value.filters
        if (refreshFilters.platform == "meituan" && refreshFilters.place == null) {
            _uiState.value = _uiState.value.copy(loading = false)
            return
        }
        load(lastQuery)
    }

    /**
     * Unlike refresh, retry keeps the current products visible under a refreshing flag while the
     * first page reloads. A second retry is ignored while one is still running.
     */
    fun retry() {
        if (closed) return
        if (_uiState.value.refreshing) return
        loadVersion++
        loadJob?.cancel()
        cancelPending()
        loadMeasurement?.finish(GrowthFeatureMeasurement.Result.Cancelled)
        // The seen set is cleared because the reload replaces the product list and is not appended
        // to it.
        seenProductIds.clear()
        _uiState.value = _uiState.value.copy(
            refreshing = true,
            loadingMore = false,
            paginationError = null,
            buyingId = null,
            buyError = null,
            purchaseUrl = null,
        )
        load(lastQuery)
    }

    fun loadMore() {
        if (closed) return
        val current = _uiState.value
        // A null cursor means there is no further page, so nothing is loaded.
        val cursor = current.nextCursor ?: return
        if (current.loading || current.loadingMore || current.refreshing ||
            current.buyingId != null || current.refreshRequired
        ) return
        _uiState.value = current.copy(loadingMore = true, paginationError = null)
        // The cursor is passed as the query. For example, with lastQuery null and a cursor of
        // "p2", search is false and the page is appended.
        load(cursor)
    }

    /** refresh/retry/loadMore 共用：query 为 null 或等于 lastQuery → 首页；否则按游标翻页 */
    private fun load(query: String?) {
        val capturedVersion = loadVersion
        val capturedFilters = _uiState.value.filters
        val search = query == null || query == lastQuery
        // The stage is taken from the flags the caller set just before: retry sets refreshing,
        // loadMore sets loadingMore, and refresh sets neither, which gives Search.
        val stage = when {
            _uiState.value.refreshing -> GrowthFeatureMeasurement.Stage.Refresh
            _uiState.value.loadingMore -> GrowthFeatureMeasurement.Stage.More
            else -> GrowthFeatureMeasurement.Stage.Search
        }
        val measurement = measurementFactory.start(
            GrowthFeatureMeasurement.Feature.Shopping,
            stage,
            measurementSource,
        )
        loadMeasurement = measurement
        loadJob = scope.launch {
            // The source is chosen from the filters captured at start, so a filter change during
            // the request does not change which source is used.
            val source = if (capturedFilters.place != null) meituanSource() else productSource
            val result = source.fetchFilteredResults(authorizationProvider() as? String, keyword, query, capturedFilters)
            val page = result.value as? ProductSearchPage
            // A stale load returns without finishing its measurement, because whoever made it
            // stale has already finished it as Cancelled.
            if (
                closed ||
                loadVersion != capturedVersion ||
                loadMeasurement !== measurement
            ) return@launch
            // Clearing the measurement here stops a later refresh or close from finishing it a
            // second time as Cancelled.
            loadMeasurement = null
            if (page == null) {
                measurement.finish(GrowthFeatureMeasurement.Result.Failed, statusCode = result.statusCode)
            } else {
                measurement.finish(
                    if (page.products.isEmpty()) GrowthFeatureMeasurement.Result.Empty else GrowthFeatureMeasurement.Result.Success,
                    count = page.products.size,
                )
            }
            val base = _uiState.value
            if (page == null) {
                // On failure, the existing products and cursor are kept, so the user can tap to
                // retry.
                _uiState.value = base.copy(
                    loading = false,
                    loadingMore = false,
                    refreshing = false,
                    paginationError = "点击重试",
                )
                return@launch
            }
            // add returns false for ids already present, so repeated ids across pages and within
            // one page are dropped. For example, with seen {a}, a page of [a, b, b] yields [b].
            val fresh = page.products.filter { seenProductIds.add(it.id) }
            _uiState.value = base.copy(
                products = if (search) fresh else base.products + fresh,
                loading = false,
                loadingMore = false,
                refreshing = false,
                nextCursor = page.nextCursor,
                paginationError = null,
                showsMeituanFilter = base.showsMeituanFilter || page.sourceStatuses.any { it.provider == "meituan" },
            )
        }
    }
}
