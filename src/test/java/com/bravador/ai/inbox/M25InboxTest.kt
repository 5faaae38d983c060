package com.bravador.ai.inbox

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.member.MemberApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * M25 from the home: the drawer's 通知 opens the inbox, a category tab lists its messages with their unread counts, an
 * opened message is marked read, 全部已读 marks the rest, and 返回 closes it.
 */
@RunWith(RobolectricTestRunner::class)
class M25InboxTest {
    @Test
    fun opensFromTheDrawerAndMarksRead() {
        val (token, controller) = openInboxWithAnOrder("13800138025")
        assertTrue(texts(controller).toString(), listOf("全部 3", "系统通知 1", "订单消息 1", "欢迎加入").all { it in texts(controller) })

        tapText(controller, "订单消息 1")
        assertEquals(texts(controller).toString(), listOf("订单待支付"), inboxStore(token, "order").items.map { it.title })
        assertFalse(texts(controller).toString(), "欢迎加入" in texts(controller))

        tapText(controller, "订单待支付")
        assertTrue(texts(controller).toString(), "消息详情" in texts(controller))
        assertTrue(inboxStore(token, "order").items.single().read)
        tapText(controller, "返回")
        // The order tab's count is gone; the others are still unread.
        assertTrue(texts(controller).toString(), "订单消息" in texts(controller) && "全部 2" in texts(controller))

        tapText(controller, "全部 2")
        tapText(controller, "全部已读")
        assertTrue(texts(controller).toString(), "全部" in texts(controller) && "系统通知" in texts(controller))
        val all = inboxStore(token, null)
        assertTrue(all.items.size == 3 && all.items.all { it.read })
        assertEquals(0, all.counts.total)
        tapText(controller, "返回")
        assertFalse(texts(controller).toString(), "全部已读" in texts(controller))
    }

    /** 全部已读 on a category tab marks that category's messages read; the other categories keep their unread counts. */
    @Test
    fun markAllReadOnATabKeepsOtherCategoriesUnread() {
        val (token, controller) = openInboxWithAnOrder("13918192702")
        tapText(controller, "订单消息 1")
        tapText(controller, "全部已读")
        StartApp.settle()
        assertTrue(texts(controller).toString(), "系统通知 1" in texts(controller) && "订单消息 1" !in texts(controller))
        assertEquals(listOf(false), inboxStore(token, "system").items.map { it.read })
    }

    @Test
    fun anExpiredSessionClearsTheInbox() = runBlocking {
        val store = InboxStore(api = InboxApi(null), loginToken = "not-a-token")
        store.load(nextFilter = null, append = false)
        assertTrue(store.sessionExpired)
        assertTrue(store.items.isEmpty())
    }

    /** A new account gets a welcome message; the coupon order adds an order message (unpaid) and a benefit message; the drawer's 通知 opens the inbox. */
    private fun openInboxWithAnOrder(phone: String): Pair<String, ActivityController<*>> {
        val (token, _) = signInAtHome(phone)
        runBlocking {
            val api = MemberApi()
            assertTrue(api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").isSuccess)
        }
        val controller = StartApp.launch()
        StartApp.settle()
        tap(controller) { "[desc] 打开侧边栏" in it.texts() }
        StartApp.settle(20)
        tap(controller) { "[desc] 通知，未读" in it.texts() }
        StartApp.settle()
        return token to controller
    }

    /** What the stand-in holds for the account, read afresh. */
    private fun inboxStore(token: String, category: String?) = InboxStore(api = InboxApi(null), loginToken = token).also {
        runBlocking { it.load(nextFilter = category, append = false); it.refreshCounts() }
    }

    /** The nodes of the page and of its shown dialogs (the inbox draws in its own window). */
    private fun nodes(controller: ActivityController<*>): List<SemanticsNode> {
        fun roots(v: View): List<ViewRootForTest> =
            if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        val windows = listOf(controller.get().window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[desc] $it" }

    private fun texts(controller: ActivityController<*>) = nodes(controller).flatMap { it.texts() }

    private fun tap(controller: ActivityController<*>, match: (SemanticsNode) -> Boolean) {
        nodes(controller).last { it.config.getOrNull(SemanticsActions.OnClick) != null && (match(it) || it.children.any(match)) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(10)
    }

    private fun tapText(controller: ActivityController<*>, text: String) = tap(controller) { text in it.texts() }
}
