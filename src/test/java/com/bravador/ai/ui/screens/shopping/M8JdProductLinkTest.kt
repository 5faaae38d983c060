package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.signIn
import com.bravador.ai.shopping.ProductSearchApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.bravador.ai.shopping.openFeedFromDrawer
import com.bravador.ai.shopping.tapTagged
import com.bravador.ai.shopping.typeIntoTopField
import com.bravador.ai.shopping.waitForTopWindow

/** M8: a pasted JD product link finds that product; a link to no JD product says so; logged out asks for login. */
@RunWith(RobolectricTestRunner::class)
class M8JdProductLinkTest {
    /** In the running app: the feed's 剪切板链接 takes a pasted JD product link; 跳转 opens that product's detail. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aPastedLinkFromTheFeedOpensItsProduct() {
        openFeedFromDrawer("13800138168", "无线蓝牙耳机 降噪版")
        tapTagged("shopping.jdLink")
        waitForTopWindow { "京东转链" in it }
        typeIntoTopField("https://item.jd.com/p9.html")
        tapTagged("shopping.jdLink.open")
        val detail = waitForTopWindow { "去购买" in it }
        assertTrue(detail.toString(), "机械键盘 87键" in detail && "京东转链" !in detail)
    }

    @Test
    fun findsTheProductOfAPastedLink() = runBlocking {
        val token = mutableStateOf<String?>(signIn("13800138108"))
        val api = ProductSearchApi(null)
        val pending = mutableStateOf<String?>(null)
        val error = mutableStateOf<String?>(null)
        var found: JdLinkedProduct? = null
        var loginAsked = false
        suspend fun paste(link: String) {
            pending.value = link
            lookupJdProduct(api, { loginAsked = true }, { found = it }, pending, token, error)
        }
        paste("https://item.jd.com/p9.html")
        assertEquals("机械键盘 87键", found?.product?.title)
        assertNull(pending.value)
        // p2 is a Taobao product: no JD product answers the link.
        found = null
        paste("https://item.jd.com/p2.html")
        assertNull(found)
        assertEquals("未找到对应商品，请从京东商品页重新复制链接", error.value)
        token.value = null
        paste("https://item.m.jd.com/product/p1.html")
        assertTrue(loginAsked)
        assertNull(found)
    }
}
