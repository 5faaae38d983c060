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
}
