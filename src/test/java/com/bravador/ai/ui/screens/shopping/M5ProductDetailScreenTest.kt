package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ShoppingScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M5 through the search screen: a product's detail shows its price history and expected cashback (with 查看 for its rules); M6: its 去购买 opens its savings link. */
@RunWith(RobolectricTestRunner::class)
class M5ProductDetailScreenTest {
    @Test
    fun detailShowsPriceHistoryAndCashback() {
        val token = signIn("13800138151")
        val screen = ShoppingScreen { ProductSearchHost("耳机", token, onDismiss = {}, onAuthRequired = {}, host = ProductSearchApi(null)) }
        screen.waitFor("无线蓝牙耳机 降噪版")
        screen.click("无线蓝牙耳机 降噪版")
        screen.waitFor("预计返现")
        val detail = screen.texts()
        assertTrue(detail.toString(), "¥5.07" in detail && detail.count { it == "¥169.00" } == 2 && "查看" in detail)
        // M6: 去购买 on this JD product: its savings link (WeChat's mini program, else its page); without WeChat the
        // page shows in the link sheet.
        screen.click("去购买")
        screen.waitFor("https://jd.stand-in.example/item/p1")
        assertTrue(screen.texts().toString(), "购买链接" in screen.texts() && "https://jd.stand-in.example/item/p1" in screen.texts())
    }
}
