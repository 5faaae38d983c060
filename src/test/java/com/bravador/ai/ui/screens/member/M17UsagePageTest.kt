package com.bravador.ai.ui.screens.member

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.MainActivity
import com.bravador.ai.StartApp
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * M17 from the start: 设置 -> 剩余用量 opens the remaining-usage page: the usage summary and records, then the reset coupons; a
 * usage-reset coupon (the share reward's) is used there, the cycle's usage is restored and the coupon shows as used.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M17UsagePageTest {
    @Test
    fun resetCouponIsUsedOnTheUsagePage() {
        val controller = openUsagePage("13800138171") { token -> standInPost(token, "/api/commerce/activity/v1/share", """{"request_no":"m17"}""") }
        val usage = usagePageTexts(controller, "本周剩余用量")
        // The usage card: plan, what is left of the cycle and when it resets (the stand-in resets at midnight).
        assertTrue(usage.toString(), "剩余用量" in usage && "Free" in usage && "100.00%" in usage && usage.any { it.endsWith("重置") })

        StartApp.click(controller, "重置券")
        val coupons = usagePageTexts(controller, "用量重置券")
        assertTrue(coupons.toString(), "使用" in coupons)
        StartApp.click(controller, "使用")
        val used = usagePageTexts(controller, "本周期用量已恢复至 100%")
        assertTrue(used.toString(), "本周期用量已恢复至 100%" in used && "已使用" in used)
    }

    /** One chat turn used: the usage page's 用量记录 lists it (对话, -2.00%). */
    @Test
    fun aChatTurnIsListedInTheUsageRecords() {
        val controller = openUsagePage("13918197717") { token -> runBlocking { newController().sendAndAwait(token, "你好") } }
        val texts = usagePageTexts(controller, "-2.00%")
        assertTrue(texts.toString(), "对话" in texts && "-2.00%" in texts && "网络连接失败" !in texts)
    }

    /** Eleven share coupons (and the login reward's): the page lists ten, and 下一页 shows the rest. */
    @Test
    fun nextCouponPageShowsTheRest() {
        val controller = openUsagePage("13918197704") { token ->
            repeat(11) { standInPost(token, "/api/commerce/activity/v1/share", """{"request_no":"m17-$it"}""") }
        }
        StartApp.click(controller, "重置券")
        assertEquals(10, usagePageTexts(controller, "下一页").count { it == "使用" })
        StartApp.click(controller, "下一页")
        val next = usagePageTexts(controller, "上一页")
        assertTrue(next.toString(), next.count { it == "使用" } in 1..2)
    }

    /**
     * Buying a reset coupon first asks for the purchase-and-refund agreement at the link the server names (agreement_url);
     * once confirmed, the account's next purchase is not asked again.
     */
    @Test
    fun couponPurchaseAsksForTheServersAgreementOnce() {
        val controller = openUsagePage("13918192701") { }
        usagePageTexts(controller, "本周剩余用量")
        StartApp.click(controller, "重置券")
        waitForText(controller, "购买用量重置券 ¥6.00")
        clickText(controller, "购买用量重置券 ¥6.00")
        val dialog = waitForText(controller, "同意并继续")
        assertTrue(dialog.toString(), dialog.any { it.endsWith("/agreements/renewal") })
        clickText(controller, "同意并继续")
        waitForText(controller, "微信扫码支付")
        clickText(controller, "关闭")
        clickText(controller, "购买用量重置券 ¥6.00")
        val again = waitForText(controller, "微信扫码支付")
        assertTrue(again.toString(), "微信扫码支付" in again && "同意并继续" !in again)
    }

    /** A coupon used up from another device while the page lists it: 使用 shows the server's refusal, not a restored cycle. */
    @Test
    fun aCouponUsedElsewhereShowsTheRefusal() {
        var token = ""
        val controller = openUsagePage("13918196233") { t -> token = t; standInPost(t, "/api/commerce/activity/v1/share", """{"request_no":"m17-elsewhere"}""") }
        StartApp.click(controller, "重置券")
        assertTrue("使用" in usagePageTexts(controller, "用量重置券"))
        val listed = OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/commerce/benefit/v1/coupon/list")
            .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }
        Regex("\"coupon_code\":\"([^\"]+)\"").findAll(listed).forEach {
            standInPost(token, "/api/commerce/benefit/v1/coupon/use", """{"coupon_code":"${it.groupValues[1]}","request_no":"other-device"}""")
        }
        StartApp.click(controller, "使用")
        val refused = usagePageTexts(controller, "优惠券不存在或已使用")
        assertTrue(refused.toString(), "优惠券不存在或已使用" in refused && "本周期用量已恢复至 100%" !in refused)
    }

    @Test
    fun usageCardOpensThePlans() {
        val controller = openUsagePage("13800138172") { }
        usagePageTexts(controller, "升级会员")
        // The pill's text sits inside its Surface, below the clickable box.
        fun holds(n: SemanticsNode): Boolean = "升级会员" in n.ownTexts() || n.children.any(::holds)
        allNodes(controller).first { it.config.getOrNull(SemanticsActions.OnClick) != null && holds(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val plans = usagePageTexts(controller, "会员计划")
        assertTrue(plans.toString(), "会员计划" in plans && "本周剩余用量" !in plans)
    }
}

internal fun standInPost(token: String, path: String, body: String) {
    OkHttpClient().newCall(Request.Builder().url("https://web.service.example$path").header("Authorization", "Bearer $token")
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
}

/** Signs [phone] in, runs [before] with its token, starts the app and opens 设置 -> 剩余用量. */
internal fun openUsagePage(phone: String, before: (String) -> Unit): ActivityController<MainActivity> {
    val (token, _) = signInAtHome(phone)
    before(token)
    val controller = StartApp.launch()
    StartApp.settle(60)
    openFromDrawer(controller, "设置")
    usagePageTexts(controller, "剩余用量")
    StartApp.click(controller, "剩余用量")
    return controller
}

/** The screen's texts once one of them holds [text] (the stand-in answers on other threads), or after 15 s. */
internal fun usagePageTexts(controller: ActivityController<*>, text: String): List<String> {
    repeat(60) {
        StartApp.settle(10)
        StartApp.screenTexts(controller).takeIf { texts -> texts.any { text in it } }?.let { return it }
    }
    return StartApp.screenTexts(controller)
}
