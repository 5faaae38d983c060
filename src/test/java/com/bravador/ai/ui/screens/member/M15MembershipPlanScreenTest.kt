package com.bravador.ai.ui.screens.member

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatApi
import com.bravador.ai.home.signInAtHome
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.CommerceStandIn

/**
 * M15 through the membership plans page (SettingsProfilePage.MembershipPlan), reached from the app's start: the home's
 * chat, its week's usage used up, offers 升级会员, which opens the plans. A Pro plan
 * is bought after the purchase-and-refund agreement through a WeChat order whose code shows in the plan's payment sheet;
 * billing leaves it unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M15MembershipPlanScreenTest {
    @Test
    fun plansPageBuysAPlanThatStaysUnpaid() {
        val (token, userId) = signInAtHome("13700138151")
        // Fifty replies (2% each) use up the week's usage (as C6QuotaDialogTest).
        runBlocking {
            val api = ChatApi()
            api.submitRun(token, api.createRoom(token).value!!, buildJsonObject {
                put("content", "用量"); put("client_message_id", "quota")
                putJsonArray("selected_models") { repeat(50) { add("standin-chat") } }
            })
        }
        val until = System.currentTimeMillis() + 30_000
        while (CommerceStandIn.usageOf(userId) < 100 && System.currentTimeMillis() < until) Thread.sleep(50)
        val controller = StartApp.launch()
        StartApp.settle()
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun editField(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsActions.SetText) != null) node else node.children.firstNotNullOfOrNull(::editField)
        editField(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("再问一次"))
        StartApp.click(controller, "发送")
        val dialog = waitForText(controller, "升级会员")
        assertTrue(dialog.toString(), "升级会员可获得更高的每周用量。" in dialog)
        clickText(controller, "升级会员")

        val plans = waitForText(controller, "Pro 月卡")
        assertTrue(plans.toString(), "会员计划" in plans && "当前方案：体验版" in plans && "Max 月卡" in plans)
        clickText(controller, "开通")
        waitForText(controller, "同意并继续")
        clickText(controller, "同意并继续")
        // The plan's payment sheet: its plan, price and code; billing leaves the order unpaid.
        val code = waitForText(controller, "请使用微信扫描二维码完成支付，支付成功后会员权益将自动生效")
        assertTrue(code.toString(), "微信扫码支付" in code && "Pro 月卡" in code && "¥29.00" in code && "会员已开通" !in code)
        clickText(controller, "关闭")
        assertTrue("微信扫码支付" !in waitForText(controller, "会员计划"))
        // The agreement confirmed on this page (PlanPurchaseClickHandler's agreed state): the next 开通 makes its order at once.
        clickText(controller, "开通")
        val again = waitForText(controller, "微信扫码支付")
        assertTrue(again.toString(), "微信扫码支付" in again && "同意并继续" !in again)
    }

    /** A student plan (promotion_source student, a per-cycle promotion and its discount) is quoted, so it can be bought. */
    @Test
    fun studentPlanCanBeBought() {
        val controller = openUsagePage("13918192703") { }
        usagePageTexts(controller, "升级会员")
        fun holds(n: SemanticsNode): Boolean = "升级会员" in n.ownTexts() || n.children.any(::holds)
        allNodes(controller).first { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val plans = waitForText(controller, "Pro 学生月卡")
        assertTrue(plans.toString(), "Pro 学生月卡" in plans && plans.count { it == "开通" } == 3)
    }
}
