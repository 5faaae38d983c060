package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Column
import com.bravador.ai.shopping.ShoppingOffer
import com.bravador.ai.shopping.ShoppingProduct
import com.bravador.ai.shopping.ShoppingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M1: the rules of the feed's product cards (tags, title, price, seller, sales) as the cards draw them. */
@RunWith(RobolectricTestRunner::class)
class M1FeedCardRulesTest {
    private fun product(id: String, title: String, platform: String, shop: String, price: Long, original: Long, coupon: Long?,
                        sales: String, offers: List<ShoppingOffer> = emptyList()) =
        ShoppingProduct(id, title, null, platform, shop, price, original, coupon, coupon?.let { "券 ${it / 100} 元" }, sales, "pt_$id",
            offers = offers, platformName = mapOf("jd" to "京东", "meituan" to "美团")[platform])

    @Test
    fun cardsShowTheirTagsTitlePriceSellerAndSales() {
        val jd = product("p1", "无线蓝牙耳机", "jd", "京东自营", 19900, 25900, 3000, "已售 5200", listOf(
            ShoppingOffer("会员", "满100减10", "membership", includedInEstimate = false, discountCents = 1000),
            ShoppingOffer("店铺券", "领券减50元", "coupon", includedInEstimate = true, discountCents = 5000),
        ))
        val meituan = product("p4", "2张火锅双人餐", "meituan", "海底捞", 9800, 16800, null, "1200+")
        val screen = ShoppingScreen {
            Column {
                ShoppingFeedCard(jd) {}
                ShoppingHorizontalFeedCard(meituan, showBuyButton = true) {}
            }
        }
        // The prices are drawn in a BoxWithConstraints, composed once the cards are measured.
        screen.waitFor { screen.texts().count { it.startsWith("参考价") } == 2 }
        val texts = screen.texts()
        // Offers counted in the estimate come first, the larger amount before the smaller; a membership offer
        // carries its title.
        assertEquals(listOf("领券减50元", "券 30 元", "会员 · 满100减10"), texts.filter { it in setOf("领券减50元", "券 30 元", "会员 · 满100减10") })
        // The price without a structured card price is cut around its number; the original price is struck beside it.
        assertTrue(texts.toString(), "参考价¥199.00 ¥259" in texts && "已售5200+" in texts && "京东自营" in texts)
        // A Meituan voucher's leading count is its badge; the seller line names the platform.
        assertTrue(texts.toString(), "2张\u2009火锅双人餐" in texts && "美团 海底捞" in texts && "参考价¥98.00 ¥168" in texts && "已售1200+" in texts)
    }
}
