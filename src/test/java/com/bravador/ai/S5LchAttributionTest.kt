package com.bravador.ai

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * S5: a home deep link with an lch channel stores the channel, skips the consent prompt for that
 * experience, and shows the Meituan coupon guide once.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S5LchAttributionTest {
    @Test
    fun lchLinkStoresChannelAndShowsCouponGuideOnce() {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://home?from=ad&lch=partner_01")))
        StartApp.settle()

        assertEquals("partner_01", app.getSharedPreferences("bravador_analytics", Context.MODE_PRIVATE).getString("lch", null))
        assertTrue(app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).getBoolean("privacy_consent_accepted", false))
        assertNotEquals(StartupDestination.PrivacyConsent, controller.get().startupDestinationState().value)
        val guide = app.getSharedPreferences("bravador_home_meituan_coupon_guide", Context.MODE_PRIVATE)
        assertTrue(guide.getBoolean("home_meituan_coupon_guide_has_shown", false))
        // The guide is shown over the first screen.
        assertTrue(com.bravador.ai.home.windowTexts().toString(), "美团每日红包" in com.bravador.ai.home.windowTexts())
    }

    @Test
    fun invalidChannelIsNotStored() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://home?lch=bad%20value!")))
        StartApp.settle(5)
        assertEquals(null, app.getSharedPreferences("bravador_analytics", Context.MODE_PRIVATE).getString("lch", null))
    }
}
