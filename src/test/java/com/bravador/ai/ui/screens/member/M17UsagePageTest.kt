package com.bravador.ai.ui.screens.member

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.home.signInAtHome
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * M17 from the start: the mobile-login reward's 去查看 opens the remaining-usage page on its coupons; the reward's
 * usage-reset coupon is used there (the cycle's usage is restored and the coupon shows as used), and the usage tab
 * shows the summary and records.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M17UsagePageTest {
    @Test
    fun rewardCouponIsUsedOnTheUsagePage() {
        val (token, _) = signInAtHome("13800138171")
        // The account's marketing popup was already resolved elsewhere (as in H6), so the launch leads to the reward.
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/mobile/marketing-popup/resolve")
            .header("Authorization", "Bearer $token")
            .post("""{"supported_actions":["image_generation"]}""".toRequestBody("application/json".toMediaType())).build())
            .execute().close()
        // So was its daily coupon guide: the foreground pass could otherwise show the guide before the reward is claimed.
        MeituanCouponGuidePrefs(RuntimeEnvironment.getApplication()).preferences.edit()
            .putBoolean("home_meituan_coupon_guide_has_shown", true).commit()
        val controller = StartApp.launch()
        StartApp.settle(60)
        // The launch popups come one at a time (what's new first); the reward's announcement leads to the coupons.
        for (attempt in 0 until 40) {
            if (clickInDialog("去查看")) break
            val shown = StartApp.screenTexts(controller)
            when {
                "下一步" in shown -> StartApp.click(controller, "下一步")
                "开始体验" in shown -> StartApp.click(controller, "开始体验")
                else -> StartApp.settle(10)
            }
        }
        val coupons = textsOnceShown(controller, "用量重置券")
        assertTrue(coupons.toString(), "剩余用量" in coupons && "用量重置券" in coupons && "使用" in coupons)

        StartApp.click(controller, "使用")
        val used = textsOnceShown(controller, "本周期用量已恢复至 100%")
        assertTrue(used.toString(), "本周期用量已恢复至 100%" in used && "已使用" in used && "使用" !in used)

        StartApp.click(controller, "用量")
        val usage = textsOnceShown(controller, "当前方案")
        assertTrue(usage.toString(), usage.any { it.startsWith("当前方案") } && usage.any { it.startsWith("本周期已用") })
    }

    private fun clickInDialog(text: String): Boolean {
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun own(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        fun find(node: SemanticsNode): SemanticsNode? = node.takeIf {
            it.config.getOrNull(SemanticsActions.OnClick) != null && (text in own(it) || it.children.any { c -> text in own(c) })
        } ?: node.children.firstNotNullOfOrNull(::find)
        val node = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
            dialog.window?.decorView?.let(::root)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        } ?: return false
        node.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(20)
        return true
    }

    private fun textsOnceShown(controller: ActivityController<*>, text: String): List<String> {
        repeat(60) {
            StartApp.settle(10)
            StartApp.screenTexts(controller).takeIf { texts -> texts.any { text in it } }?.let { return it }
        }
        return StartApp.screenTexts(controller)
    }
}
