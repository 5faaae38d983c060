package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M1: the savings product feed by channel and category, paged by its cursor. */
@RunWith(RobolectricTestRunner::class)
class M1ShoppingFeedTest {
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
