package com.bravador.ai.ui.screens.member

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * M15 through the membership plans page (SettingsProfilePage.MembershipPlan, which the chat's 升级会员 opens): a Pro plan
 * is bought after the purchase-and-refund agreement through a WeChat order whose code shows; billing leaves it unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M15MembershipPlanScreenTest {
    @Test
    fun plansPageBuysAPlanThatStaysUnpaid() {
        val (token, _) = signInAtHome("13800138151")
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        controller.get().setContent { MemberScreen(token) {} }

        val plans = waitForText(controller, "Pro 月卡")
        assertTrue(plans.toString(), "会员计划" in plans && "当前方案：体验版" in plans && "Pro 年卡" in plans)
        clickText(controller, "开通")
        waitForText(controller, "同意并继续")
        clickText(controller, "同意并继续")
        val code = waitForText(controller, "微信扫码支付")
        assertTrue(code.toString(), "Pro 月卡  ¥29.00" in code && "会员已开通" !in code)
    }
}
