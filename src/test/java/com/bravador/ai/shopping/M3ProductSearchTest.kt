package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.analyze.GrowthFeatureMeasurement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.windowNodes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M3: product search by keyword with the platform filter, the sort and paging, and a refused filter. */
@RunWith(RobolectricTestRunner::class)
class M3ProductSearchTest {
    /** In the running app: a keyword searched in the feed shows its products; the 淘宝 platform filter keeps that platform's. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the result list is lazy and composes only what is on screen
    fun theFeedsSearchShowsResultsThatItsFiltersChange() {
        openFeedFromDrawer("13800138163", "无线蓝牙耳机 降噪版")
        val field = windowNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "feed.search.keyword" }
        field.config[SemanticsActions.SetText].action!!(androidx.compose.ui.text.AnnotatedString(" 自营 "))
        StartApp.settle(10)
        windowNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "feed.search.keyword" }.config[SemanticsActions.OnImeAction].action!!()
        val all = waitForTopWindow { "机械键盘 87键" in it }
        assertTrue(all.toString(), "自营" in all && "机械键盘 87键" in all)
        tapTagged("shopping.platform.taobao")
        val taobao = waitForTopWindow { "保湿面霜 50g" in it }
        assertTrue(taobao.toString(), "保温杯 500ml 不锈钢" in taobao && "机械键盘 87键" !in taobao)
    }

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
