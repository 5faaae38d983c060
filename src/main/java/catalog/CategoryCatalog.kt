package catalog

import com.bravador.ai.shopping.ShoppingFeedSelection

/** The feed's category tabs per channel: Meituan's merchant categories, the goods categories elsewhere. */
object CategoryCatalog {
    fun categoriesFor(channel: String): List<Pair<String, String>> =
        if (channel == "meituan") {
            ShoppingFeedSelection.merchantCategoriesWithAll
        } else {
            (ShoppingFeedSelection.categoryOptions + ShoppingFeedSelection.sortOptions).distinctBy { it.first }
        }
}

fun categoriesForChannel(channel: String): List<Pair<String, String>> = CategoryCatalog.categoriesFor(channel)
