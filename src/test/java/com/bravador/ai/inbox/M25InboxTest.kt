package com.bravador.ai.inbox

import com.bravador.ai.chat.signIn
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M25: the inbox lists a category, opening a message marks it read, then all are marked read. */
@RunWith(RobolectricTestRunner::class)
class M25InboxTest {
    @Test
    fun listsByCategoryAndMarksRead() = runBlocking {
        // A new account gets a welcome message; an order left unpaid adds an order message.
        val token = signIn("13800138025")
        val api = MemberApi()
        assertTrue(api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").isSuccess)
        val store = InboxStore(api = InboxApi(null), loginToken = token)

        store.load(nextFilter = "order", append = false)
        assertEquals(listOf("订单待支付"), store.items.map { it.title })
        assertFalse(store.items.single().read)

        store.markRead(store.items.single().id)
        assertTrue(store.items.single().read)
        assertEquals(0, store.counts.categories.single { it.code == "order" }.unread)

        store.load(nextFilter = null, append = false)
        store.markRead(null)
        assertTrue(store.items.all { it.read })
        assertEquals(0, store.counts.total)
    }

    @Test
    fun anExpiredSessionClearsTheInbox() = runBlocking {
        val store = InboxStore(api = InboxApi(null), loginToken = "not-a-token")
        store.load(nextFilter = null, append = false)
        assertTrue(store.sessionExpired)
        assertTrue(store.items.isEmpty())
    }
}
