package com.bravador.ai.home

import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import com.bravador.ai.home.marketing.MarketingPopupApi
import com.bravador.ai.home.marketing.MarketingPopupCoordinator
import com.bravador.ai.home.marketing.MarketingPopupPersistence
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.homev2.container.effects.marketingResolutionEffect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H4: the home's launch effect resolves the marketing popup once; a dismissed popup is remembered and reported. */
@RunWith(RobolectricTestRunner::class)
class H4MarketingPopupTest {
    @Test
    fun resolvesPopupAndRemembersDismissal() = runBlocking {
        val (token, _) = signInAtStandIn("13900000604")
        val context = RuntimeEnvironment.getApplication()
        val persistence = MarketingPopupPersistence(context)
        val coordinator = MarketingPopupCoordinator(MarketingPopupApi { token }, persistence)
        val popup = mutableStateOf<ResolvedMarketingPopup?>(null)
        val couponGuide = mutableStateOf(true)
        val completed = mutableStateOf(false)

        marketingResolutionEffect(true, coordinator, context, popup, couponGuide, completed)

        val payload = popup.value!!.payload
        assertEquals("image_generation", payload.action.type)
        assertFalse(couponGuide.value)
        assertTrue(completed.value)
        assertFalse(persistence.isDismissedOrClicked(payload.version, payload.popupId))

        // What the home writes on dismiss (HomeV2RootView.dismissMarketingPopup) is what the next resolve reads.
        persistence.preferences.edit()
            .putBoolean(MarketingPopupPersistence.keyPrefix(payload.version, payload.popupId) + ".dismissed", true)
            .putLong(MarketingPopupPersistence.handledKey(payload.popupId), System.currentTimeMillis())
            .apply()
        assertTrue(persistence.isDismissedOrClicked(payload.version, payload.popupId))
        assertEquals(listOf(payload.popupId), persistence.listPopupIds())
    }
}
