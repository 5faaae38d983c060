package com.bravador.ai.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import api.ApiClient
import com.bravador.ai.homev2.container.effects.homeV2ForegroundPromotionEffect
import com.bravador.ai.homev2.container.effects.homeV2MobilePromotionRewardEffect
import com.bravador.ai.promotion.MobilePromotionRewardApi
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.promotion.MobilePromotionRewardStorage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.bravador.ai.StartApp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** H7: the first check after login claims the mobile reward once; the home then announces it, and a later launch claims nothing again. */
@RunWith(RobolectricTestRunner::class)
class H7MobilePromotionRewardTest {
    @Test
    fun claimsOnceAndAnnounces() = runBlocking {
        val (token, userId) = signInAtStandIn("13900000607")
        val context = RuntimeEnvironment.getApplication()
        ApiClient.appContext.set(context)
        val coordinator = MobilePromotionRewardCoordinator(MobilePromotionRewardApi(), MobilePromotionRewardStorage(context))
        val guideStore = MeituanCouponGuidePrefs(context)
        val checked = mutableStateOf(false)
        val showReward = mutableStateOf(false)
        val registered = mutableStateOf(false)
        val showGuide = mutableStateOf(false)

        homeV2MobilePromotionRewardEffect(true, token, userId, coordinator, guideStore, checked, showReward, registered, showGuide)
        assertTrue(checked.value)
        assertTrue(registered.value)
        assertTrue(guideStore.preferences.getBoolean("home_meituan_coupon_guide_has_shown", false))

        fun <T> none(): MutableState<T?> = mutableStateOf(null)
        homeV2ForegroundPromotionEffect(true, token, false, guideStore, false, coordinator, userId, showGuide, showReward,
            mutableStateOf(1), checked, mutableStateOf(true), mutableStateOf(true), mutableStateOf(false), mutableStateOf(false),
            none(), none(), mutableStateOf(HomeUiState.createInitial()), none(), mutableStateOf(false), mutableStateOf(false),
            none(), none(), none())
        assertTrue(showReward.value)
        assertFalse(showGuide.value)

        // The announcement is used up; the next launch finds the claim done and announces nothing.
        showReward.value = false
        registered.value = false
        homeV2MobilePromotionRewardEffect(true, token, userId, coordinator, guideStore, checked, showReward, registered, showGuide)
        assertTrue(checked.value)
        assertFalse(showReward.value)
        assertFalse(coordinator.persistence.preferences.contains("mobile_promotion_reward_fresh_success_announcement"))
    }

    /** From a fresh start: the home's launch check claims the reward and announces it; 去查看 opens the coupons it brought. */
    @Test
    fun rewardFromTheHome() {
        val (token, _) = signInAtHome("13918191107")
        // This account's marketing popup is used up first: the announcement waits while a popup shows (H4).
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/mobile/marketing-popup/resolve").header("Authorization", "Bearer $token")
            .post("""{"supported_actions":["image_generation"]}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "下一步")
        StartApp.click(controller, "开始体验")
        StartApp.settle()
        val deadline = System.currentTimeMillis() + 30_000
        while ("登录奖励已到账" !in windowTexts() && System.currentTimeMillis() < deadline) StartApp.settle(5)
        assertTrue(windowTexts().toString(), "登录奖励已到账" in windowTexts())
        clickInWindows("去查看")
        StartApp.settle()
        assertFalse("登录奖励已到账" in windowTexts())
        assertTrue(StartApp.screenTexts(controller).toString(), "使用" in StartApp.screenTexts(controller))
    }
}
