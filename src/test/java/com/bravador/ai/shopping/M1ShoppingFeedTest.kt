package com.bravador.ai.shopping

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.windowNodes
import com.bravador.ai.home.windowTexts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M1: the shopping feed the drawer's 省钱 opens, its experts and products; the feed endpoint's paging and categories. */
@RunWith(RobolectricTestRunner::class)
class M1ShoppingFeedTest {
    /** In the running app: 省钱 shows the feed with the stand-in's products; 查看更多 opens the hub, whose back returns to the feed. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the feed's grid is lazy and composes only what is on screen
    fun drawerSavingsShowsTheFeedAndItsExpertsOpenTheHub() {
        openFeedFromDrawer("13800138161", "无线蓝牙耳机 降噪版")
        val feed = windowTexts()
        assertTrue(feed.toString(), "保温杯 500ml 不锈钢" in feed && "查看更多" in feed && "火锅双人套餐" !in feed)
        // An expert's tile is on when the savings config has an available item with its id: the Meituan one, not Taobao's.
        val tile = { id: String -> windowNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == "shopping.entry.$id" }.config }
        assertTrue(SemanticsProperties.Disabled !in tile("meituan_red_packets") && SemanticsProperties.Disabled in tile("taobao_flash_red_packets"))
        clickInWindows("查看更多")
        val hub = waitForWindowText("外卖红包")
        assertTrue(hub.toString(), "领券再买" in hub && "无线蓝牙耳机 降噪版" !in hub)
        clickInWindows("返回")
        assertTrue(windowTexts().toString(), "无线蓝牙耳机 降噪版" in waitForWindowText("无线蓝牙耳机 降噪版"))
    }

    /** A feed product opens its detail (the product search on that product), with its price history and cashback. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aFeedProductOpensItsDetail() {
        openFeedFromDrawer("13800138164", "无线蓝牙耳机 降噪版")
        tapTagged("feed.product.p1")
        val detail = waitForTopWindow { "预计返现" in it }
        assertTrue(detail.toString(), "无线蓝牙耳机 降噪版" in detail && "¥5.07" in detail && "去购买" in detail)
    }

    @Test
    fun pagesTheFeedAndFiltersByChannelAndCategory() = runBlocking {
        val token = signIn("13800138101")
        val api = ProductSearchApi(null)
        val first = api.feed(token, ShoppingFeedSelection(), null).value as ProductSearchPage
        assertEquals(6, first.products.size)
        val second = api.feed(token, ShoppingFeedSelection(), first.nextCursor).value as ProductSearchPage
        assertNull(second.nextCursor)
        assertEquals(8, (first.products + second.products).map { it.id }.toSet().size)

        val jd = api.feed(token, ShoppingFeedSelection(channel = "jd", category = "digital"), null).value as ProductSearchPage
        assertEquals(setOf("p1", "p9"), jd.products.map { it.id }.toSet())
        // A channel alone keeps its platform's goods.
        val taobao = api.feed(token, ShoppingFeedSelection(channel = "taobao"), null).value as ProductSearchPage
        assertEquals(setOf("p2", "p6", "p8"), taobao.products.map { it.id }.toSet())
        // Categories with their own search ("baby") go through the keyword search.
        val baby = api.feed(token, ShoppingFeedSelection(category = "baby"), null).value as ProductSearchPage
        assertEquals(listOf("p5"), baby.products.map { it.id })
        assertTrue(api.feed(null, ShoppingFeedSelection(), null).statusCode == 401)
    }
}
