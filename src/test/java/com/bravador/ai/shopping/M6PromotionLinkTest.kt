package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.savings.SavingsLinkDestination
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.parseSavingsLink
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BackendStandIn

/** M6: buying through a product's promotion link (a web link or a savings link); a product gone from the catalogue fails with its status. */
@RunWith(RobolectricTestRunner::class)
class M6PromotionLinkTest {
    /** In the running app: a chat card's JD product -> 去购买: its savings link; without WeChat its page shows in the link sheet. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun aCardsProductBuysThroughItsLink() {
        askInChat("13918196241", "我想买双肩包")
        waitForWindowText("双肩包 通勤款")
        val shown = buy("双肩包 通勤款", "https://jd.stand-in.example/item/p3")
        assertTrue(shown.toString(), "购买链接" in shown)
    }

    /** A chat card's product taken off the shelf since the answer: its 去购买 tells the user the link failed and opens nothing. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun aDelistedProductsBuyShowsTheFailure() {
        askInChat("13918196231", "我想买保温杯")
        waitForWindowText("保温杯 500ml 不锈钢")
        (java.net.URL("http://127.0.0.1:${BackendStandIn.ensureStarted()}/__stand-in/shopping/delist?mobile=13918196231&id=p2")
            .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode }
        val shown = buy("保温杯 500ml 不锈钢", "链接获取失败，请重试")
        assertTrue(shown.toString(), "去购买" in shown && "购买链接" !in shown)
    }

    @Test
    fun fetchesThePromotionLink() = runBlocking {
        val token = signIn("13800138106")
        val api = ProductSearchApi(null)
        assertEquals(Ready("https://taobao.stand-in.example/item/p2"), api.promotionResult(token, "pt_p2", false).value)
        // A JD product's web form is a savings link (its WeChat mini program, else its page), kept whole.
        val jd = api.promotionResult(token, "pt_p3", false).value as Ready
        val miniProgram = SavingsMiniProgramDestination("gh_jd_stand_in", "pages/item/detail?sku=p3")
        assertEquals(SavingsLinkDestination(null, miniProgram, "https://jd.stand-in.example/item/p3"), parseSavingsLink(jd.url))
        val gone = api.promotionResult(token, "pt_gone", false)
        assertEquals(404, gone.statusCode)
        assertEquals("链接获取失败，请重试", gone.message)
    }

    @Test
    fun promotionGivesTheProductsLink() = runBlocking {
        val token = signIn("13800138196")
        val link = ProductSearchApi(null).promotion(token, "pt_p2")
        assertEquals("https://taobao.stand-in.example/item/p2", link.value)
        assertEquals(200, link.statusCode)
    }

    /** Opens the chat card's [product] and taps 去购买: the windows' texts once [shown] appears. */
    private fun buy(product: String, shown: String): List<String> {
        clickInWindows(product)
        waitForWindowText("去购买")
        clickInWindows("去购买")
        return waitForWindowText(shown)
    }
}
