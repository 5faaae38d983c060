package com.bravador.ai.inbox

import com.bravador.ai.user.loggedInStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.InboxStandIn

/** M25: the inbox lists a category, opening a message marks it read, then all are marked read. */
@RunWith(RobolectricTestRunner::class)
class M25InboxTest {
    @Test
    fun listsByCategoryAndMarksRead() = runBlocking {
        val session = loggedInStore("13800138025").snapshot()
        InboxStandIn.post(session.userId, "order", "订单待支付", "请在 30 分钟内完成支付")
        InboxStandIn.post(session.userId, "benefit", "签到奖励", "已到账")
        val store = InboxStore(api = InboxApi(null), loginToken = session.getAccessToken())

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
