package com.bravador.ai.inbox

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bravador.ai.StartApp
import com.bravador.ai.chat.signIn
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** M25 through the inbox screen: the list, a message opened (and marked read), back, then all marked read. */
@RunWith(RobolectricTestRunner::class)
class M25InboxScreenTest {
    @Test
    fun opensAMessageAndMarksAllRead() {
        val token = signIn("13800138125")
        runBlocking {
            val api = MemberApi()
            assertTrue(api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").isSuccess)
        }
        val store = InboxStore(api = InboxApi(null), loginToken = token)
        var closed = false
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        controller.get().setContent { InboxScreen(store, "user", token, onClose = { closed = true }, onRequestLogin = {}) }
        StartApp.settle()
        assertTrue(StartApp.screenTexts(controller).toString(), "订单待支付" in StartApp.screenTexts(controller))

        StartApp.click(controller, "订单待支付")
        StartApp.settle()
        assertTrue(StartApp.screenTexts(controller).toString(), "消息详情" in StartApp.screenTexts(controller))
        assertTrue(store.items.single { it.title == "订单待支付" }.read)

        StartApp.click(controller, "返回")
        StartApp.settle()
        StartApp.click(controller, "全部已读")
        StartApp.settle()
        assertTrue(store.items.all { it.read })
        assertEquals(0, store.counts.total)
        StartApp.click(controller, "返回")
        assertTrue(closed)
    }
}
