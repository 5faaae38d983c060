/*
 * Holds one search's sort, platform, Meituan place and local category, and checks whether the
 * combination is one that the controller will apply.
 */
package com.bravador.ai.shopping

/** 一次搜索的排序/筛选状态。平台 + （选“美团”时）本地分类。 */
internal data class ProductSearchFilters(
    val sort: ProductSearchSort = ProductSearchSort.Recommended,
    val platform: String? = null,
    val place: ShoppingFeedPlace? = null,
    val localCategory: String = "all",
) {
    /**
     * A null platform counts as "all". Any category other than "all" is valid only with the
     * meituan platform and a known category id, so jd with any specific category is invalid.
     */
    val isValid: Boolean
        get() = (platform ?: "all") in setOf("all", "taobao", "tmall", "jd", "meituan") &&
            (localCategory == "all" ||
                (platform == "meituan" && shoppingLocalCategoryIds.any { it.first == localCategory }))
}

/** Meituan's local search categories (id, label): the feed's merchant categories. */
internal val shoppingLocalCategoryIds: List<Pair<String, String>> = ShoppingFeedSelection.merchantCategories
