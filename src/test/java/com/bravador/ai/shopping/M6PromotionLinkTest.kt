package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import com.bravador.ai.savings.SavingsLinkDestination
import com.bravador.ai.savings.SavingsMiniProgramDestination
import com.bravador.ai.savings.parseSavingsLink
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M6: buying through a product's promotion link (a web link or a savings link); a product gone from the catalogue fails with its status. */
@RunWith(RobolectricTestRunner::class)
class M6PromotionLinkTest {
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
}
