package com.bravador.ai.shopping

import catalog.CategoryCatalog

/**
 * The category default follows the channel: a meituan selection starts on "takeaway", and every
 * other channel starts on "all".
 */
data class ShoppingFeedSelection(
    val channel: String = "all",
    val category: String = if (channel == "meituan") "takeaway" else "all",
    val place: ShoppingFeedPlace? = null,
    val sort: String = "sales"
) {
    fun isValid(): Boolean {
        // A meituan selection also needs a place, which isSelectionValid does not require.
        return isSelectionValid() && (channel != "meituan" || place != null)
    }

    fun isSelectionValid(): Boolean {
        // channel must be valid
        if (channelOptions.none { it.first == channel }) return false
        // category must exist in the channel catalog
        val allowed = CategoryCatalog.categoriesFor(channel)
        if (allowed.none { it.first == category }) return false
        // sort must be one of the known values
        if (sort !in listOf("sales", "price_asc", "price_desc", "nearest")) return false
        // nearest sort requires a place with a location
        val nearestOk = sort != "nearest" || place?.reading != null
        // A place is allowed only on the meituan channel, and "nearest" also needs place.reading
        // to be non-null.
        return nearestOk && (place == null || channel == "meituan")
    }

    /**
     * Returns null only for meituan without a place. Unknown channels fall back to
     * ProductSearchAll.All.
     */
    fun resolveSource(): SearchEndpoint? = when (channel) {
        "jd" -> JdSearchEndpoint.jdSearch
        "meituan" -> place?.let { MeituanSearchRequest(category, it) }
        "taobao" -> TaobaoSearchEndpoint.taobaoSearch
        // "all" and any other channel
        else -> ProductSearchAll.All
    }

    companion object {
        /**
         * The first value in each pair is the channel key that isSelectionValid checks, and the
         * second is the display label.
         */
        val channelOptions: List<Pair<String, String>> = listOf(
            "all" to "精选",
            "jd" to "京东",
            "meituan" to "美团",
            "taobao" to "淘宝"
        )

        /** Sort tabs for the feed. */
        val sortOptions: List<Pair<String, String>> = listOf(
            "all" to "推荐",
            "hot" to "最热"
        )

        /** Category tabs for the feed. */
        val categoryOptions: List<Pair<String, String>> = listOf(
            "all" to "推荐",
            "food" to "食品",
            "household" to "日用囤货",
            "digital" to "数码",
            "beauty" to "护肤彩妆",
            "baby" to "母婴",
            "appliances" to "家电"
        )

        val merchantCategories: List<Pair<String, String>> = listOf(
            "takeaway" to "外卖",
            "food" to "美食",
            "entertainment" to "休闲娱乐",
            "beauty" to "丽人美容",
            "travel" to "游玩度假",
            "hotel" to "特惠酒店",
            "retail" to "商超零售",
            "local_services" to "生活服务",
            "health" to "医药健康"
        )

        /** Merchant tabs with the "全部" (everything) option appended. */
        val merchantCategoriesWithAll: List<Pair<String, String>> =
            merchantCategories + listOf("all" to "全部")
    }
}
