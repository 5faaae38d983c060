package com.bravador.ai.growth

import android.content.Context
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** S8: an invitation-cashback observation reaches the growth endpoint with a visitor id kept per origin. */
@RunWith(RobolectricTestRunner::class)
class S8GrowthAttributionTest {
    private fun events(): String {
        val port = BackendStandIn.ensureStarted()
        val c = URL("http://127.0.0.1:$port/__stand-in/growth-events").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        return c.inputStream.readBytes().decodeToString().also { c.disconnect() }
    }

    @Test
    fun observationIsSentWithTheStoredVisitor() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        // An observation for another origin is not sent.
        GrowthAttribution.observe(app, "ZZ99XX00", "landing_view", "wechat", "https://other.example")
        GrowthAttribution.observe(app, "AB12CD34", "landing_view", "wechat", "https://web.example")
        val deadline = System.currentTimeMillis() + 10_000
        while ("AB12CD34" !in events() && System.currentTimeMillis() < deadline) Thread.sleep(100)
        val visitor = app.getSharedPreferences("bravador_growth_observation_v1", Context.MODE_PRIVATE)
            .getString("visitor:https://web.example", null)!!
        val sent = events()
        assertEquals(true, "\"visitor_id\":\"$visitor\"" in sent && "\"event_type\":\"landing_view\"" in sent)
        Thread.sleep(1_000)
        assertEquals(false, "ZZ99XX00" in events())
    }
}
