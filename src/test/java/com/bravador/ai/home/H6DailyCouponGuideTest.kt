package com.bravador.ai.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.homev2.container.effects.homeV2ForegroundPromotionEffect
import com.bravador.ai.promotion.MobilePromotionRewardApi
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.promotion.MobilePromotionRewardStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** H6: the daily coupon guide waits while another home popup is pending, then shows once on the idle chat home and never again. */
@RunWith(RobolectricTestRunner::class)
class H6DailyCouponGuideTest {
    @Test
    fun guideShowsOnceWhenHomeIsIdle() {
        val context = RuntimeEnvironment.getApplication()
        val store = MeituanCouponGuidePrefs(context)
        val coordinator = MobilePromotionRewardCoordinator(MobilePromotionRewardApi(), MobilePromotionRewardStorage(context))
        val showGuide = mutableStateOf(false)
        val popupKey = mutableStateOf<String?>("popup-1")
        fun <T> none(): MutableState<T?> = mutableStateOf(null)
        fun pass() = homeV2ForegroundPromotionEffect(true, "token", false, store, false, coordinator, "user-6", showGuide,
            mutableStateOf(false), mutableStateOf(1), mutableStateOf(true), mutableStateOf(true), mutableStateOf(true),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf<ResolvedMarketingPopup?>(null), popupKey,
            mutableStateOf(HomeUiState.createInitial()), none(), mutableStateOf(false), mutableStateOf(false), none(), none(), none())

        pass()
        assertFalse(showGuide.value)

        popupKey.value = null
        pass()
        assertTrue(showGuide.value)
        assertTrue(store.preferences.getBoolean("home_meituan_coupon_guide_has_shown", false))

        showGuide.value = false
        pass()
        assertFalse(showGuide.value)
    }
}
