package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M3: product search by keyword with the platform filter, the sort and paging, and a refused filter. */
@RunWith(RobolectricTestRunner::class)
class M3ProductSearchTest {
    @Test
    fun searchesByKeywordPlatformAndSort() = runBlocking {
        val token = signIn("13800138103")
        val api = ProductSearchApi(null)
        fun page(r: ProductSearchResult) = r.value as ProductSearchPage
        assertEquals(listOf("p2"), page(api.fetchFilteredResults(token, "  保温杯 ", null, ProductSearchFilters())).products.map { it.id })
        val jd = page(api.fetchFilteredResults(token, "自营", null, ProductSearchFilters(ProductSearchSort.PriceDescending, "jd")))
        assertEquals(listOf("p9", "p1", "p3", "p7", "p5"), jd.products.map { it.id })
        val all = page(api.fetchFilteredResults(token, "自营", null, ProductSearchFilters(ProductSearchSort.PriceAscending)))
        val more = page(api.fetchFilteredResults(token, "自营", all.nextCursor, ProductSearchFilters(ProductSearchSort.PriceAscending)))
        assertEquals(listOf(2990L, 4990L), all.products.take(2).map { it.priceCents })
        assertEquals(10, (all.products + more.products).size)
        assertEquals(400, api.fetchFilteredResults(token, "耳机", null, ProductSearchFilters(platform = "amazon")).statusCode)
    }

    /** The search screen's controller: first page, the next page appended without repeats, then a product's buy link. */
    @Test
    fun controllerPagesAndPreparesThePurchase() = runBlocking {
        val token = signIn("13800138103")
        val controller = ProductSearchController(
            keyword = "自营",
            productSource = ProductSearchApi(null),
            meituanSource = { ProductSearchApi(null) },
            scope = this,
            commercePurchaseOwner = { JdPurchaseOwner("13800138103", "https://web.app.example") },
            authorizationProvider = { token },
        )
        controller.setFilters(ProductSearchFilters(ProductSearchSort.PriceAscending))
        val first = controller.uiState.first { !it.loading }
        assertEquals(listOf(2990L, 4990L), first.products.take(2).map { it.priceCents })
        controller.loadMore()
        val all = controller.uiState.first { !it.loadingMore }
        assertEquals(10, all.products.map { it.id }.toSet().size)
        assertNull(all.nextCursor)
        val cup = all.products.first { it.id == "p2" }
        controller.promote(cup, cup.purchaseToken, GrowthFeatureMeasurement.Stage.Search)
        assertEquals("https://taobao.stand-in.example/item/p2", controller.uiState.first { it.buyingId == null }.purchaseUrl)
        controller.close()
    }
}
