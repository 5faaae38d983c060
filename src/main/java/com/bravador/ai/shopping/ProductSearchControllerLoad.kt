/*
 * Fetches one page of filtered products and folds it into the controller's state. A page that
 * arrives after the controller closes, or after a newer load has started, is dropped. A failure
 * updates state according to whether a refresh, a first page or a later page was loading. A
 * success merges the products without duplicates and records the cursor so repeated cursors end
 * paging. A page that adds nothing can chain straight into loadMore.
 */
package com.bravador.ai.shopping

import com.bravador.ai.analyze.FeatureFlow
import com.bravador.ai.analyze.GrowthFeatureMeasurement

internal suspend fun ProductSearchController.loadPage(
    cursor: String?,
    filters: ProductSearchFilters,
    requestRevision: Int,
    flow: FeatureFlow,
    firstPage: Boolean,
) {
    val result = productSource.fetchFilteredResults(
        accessToken = authorizationProvider() as? String,
        keyword = keyword,
        cursor = cursor,
        filters = filters,
    )
    // The result is thrown away without finishing the flow or touching state when loadVersion no
    // longer matches the revision captured before the request.
    if (closed || loadVersion != requestRevision) return

    val current = state.value
    val page = result.value as ProductSearchPage?
    if (page == null) {
        flow.finish(GrowthFeatureMeasurement.Result.Failed, statusCode = result.statusCode)
        // refreshing is checked before firstPage, so a failed refresh keeps the shown products and
        // reports through notice rather than loadError.
        stateFlow.value = when {
            current.refreshing -> current.copy(
                refreshing = false,
                notice = result.message ?: "商品加载失败，请重试",
                sessionExpired = result.statusCode == 401,
            )
            firstPage -> current.copy(
                productLoading = false,
                loadError = result.message ?: "商品加载失败，请重试",
                sessionExpired = result.statusCode == 401,
            )
            else -> current.copy(
                nextCursor = if (result.statusCode == 400) null else current.nextCursor,
                pageLoading = false,
                pageRetryMessage = result.message ?: "更多商品加载失败，已保留当前结果",
                refreshRequired = result.statusCode == 400 || current.refreshRequired,
                sessionExpired = result.statusCode == 401,
            )
        }
        return
    }

    flow.finish(
        if (page.products.isEmpty()) GrowthFeatureMeasurement.Result.Empty else GrowthFeatureMeasurement.Result.Success,
        productCount = page.products.size,
    )
    // Each requested cursor is remembered, so if the server later returns one of them as
    // nextCursor, paging stops instead of looping.
    cursor?.let { recordedCursors += it }
    // On a first page the old list is replaced, so no id counts as existing and any non-empty page
    // has a new product.
    val existingProductIds = if (firstPage) emptySet() else current.products.mapTo(mutableSetOf()) { it.id }
    val hasNewProduct = page.products.any { it.id !in existingProductIds }
    // The existing list comes first and distinctBy keeps the first copy, so current [a,b] plus page
    // [b,c] gives [a,b,c].
    val products = (if (firstPage) emptyList() else current.products) + page.products
    stateFlow.value = current.copy(
        products = products.distinctBy { it.id },
        productLoading = false,
        pageLoading = false,
        loadError = null,
        nextCursor = page.nextCursor.takeUnless { it.isNullOrEmpty() || it in recordedCursors },
        pageRetryMessage = page.retryMessage,
        searchNotice = page.notice,
        notice = if (firstPage) null else current.notice,
        refreshRequired = if (firstPage) false else current.refreshRequired,
        expiredOfferTokens = if (firstPage) emptySet() else current.expiredOfferTokens,
        refreshing = false,
        showsMeituanFilter = current.showsMeituanFilter || page.sourceStatuses.any { it.provider == "meituan" },
    )

    // A page without new products and without a retry message triggers loading the next one.
    if ((!firstPage || filters.platform == "meituan") && !hasNewProduct && page.retryMessage == null) {
        // Besides the conditions above, this runs only after a later page, or after a first page
        // filtered to the meituan platform.
        loadMore()
    }
}
