package com.bravador.ai.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** S7: the device id, and analytics events that wait for the privacy consent before they are sent. */
@RunWith(RobolectricTestRunner::class)
class S7AnalyticsTest {
    @Test
    fun deviceIdIsSixteenHexAndStable() {
        val app = RuntimeEnvironment.getApplication()
        val id = DeviceIdProvider(app).getDeviceId()
        assertTrue(id, Regex("^[0-9a-f]{16}$").matches(id))
        assertEquals(id, DeviceIdProvider(app).getDeviceId())
    }

    @Test
    fun eventsWaitForThePrivacyConsent() {
        val app = RuntimeEnvironment.getApplication()
        val dispatcher = AnalyticsInitializer.EventDispatcher()
        dispatcher.attach(app)
        dispatcher.report(AnalyticsEvent(moduleName = "app", name = "app_active"))
        dispatcher.flushImmediately()
        // Without the privacy consent nothing leaves the device: the event stays queued.
        assertEquals(1, dispatcher.pendingCount)
    }
}
