package com.bravador.ai.auth.carrier

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.carrier.cmcc.CmccCarrierLoginProvider
import com.bravador.ai.auth.carrier.ctcc.CtccCarrierLoginProvider
import com.bravador.ai.auth.carrier.cucc.CuccCarrierLoginProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn

/**
 * A2: the one-tap route's carrier manager asks the China Mobile SDK (the stand-in refuses, like a
 * phone without its SIM), so the prefetch fails and the route falls back to SMS; the server
 * refuses a carrier login as well.
 */
@RunWith(RobolectricTestRunner::class)
class A2CarrierLoginTest {
    @Test
    fun refusalFallsBackToSms() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = CarrierLoginManager(listOf(CmccCarrierLoginProvider(context), CuccCarrierLoginProvider(context), CtccCarrierLoginProvider(context)))
        // The SDK answers on the main thread, so the main looper runs while the prefetch waits.
        val preview = GlobalScope.async(Dispatchers.IO) { manager.fetchPhonePreview() }
        while (!preview.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        val failure = preview.getCompleted() as CarrierFailure
        assertEquals(CarrierFailureKind.Service, failure.kind)
        assertEquals("200010", failure.detail)

        BackendStandIn.ensureStarted()
        val login = runBlocking { BravadorAuthApi().carrierLogin(CarrierAuthorization(CarrierProviderId.Cmcc, "token"), "device") }
        assertFalse(login.isSuccess)
        manager.release()
    }
}
