package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.shopping.ProductSearchApi
import com.bravador.ai.shopping.ShoppingScreen
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** M3 through the search screen: the host's controller lists the keyword's products, a product's detail buys it (its web link shows in the link sheet). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M3ProductSearchScreenTest {
    @Test
    fun searchScreenListsAndBuys() {
        val token = signIn("13800138131")
        val screen = ShoppingScreen { ProductSearchHost("保温杯", token, onDismiss = {}, onAuthRequired = {}, host = ProductSearchApi(null)) }
        screen.waitFor("保温杯 500ml 不锈钢")
        assertTrue(screen.texts().toString(), "保温杯" in screen.texts() && "保温杯 500ml 不锈钢" in screen.texts())
        // The layout switch shows the layout a tap switches to: its two states draw apart.
        val waterfall = screen.pixels("feed.layout")
        screen.tap("feed.layout")
        assertTrue(screen.pixels("feed.layout") != waterfall)
        screen.click("保温杯 500ml 不锈钢")
        screen.waitFor("去购买")
        screen.click("去购买")
        // A plain web link (no app or mini program) is shown in the app's link sheet.
        screen.waitFor("https://taobao.stand-in.example/item/p2")
        assertTrue(screen.texts().toString(), "购买链接" in screen.texts())
    }
}
