package com.bravador.ai.referral

import android.provider.Settings
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** M21: the login syncs the client environment to the backend; the device probe gates the invitation. */
@RunWith(RobolectricTestRunner::class)
class M21DeviceRiskTest {
    @Test
    fun loginSyncsEnvironmentAndProbeGatesInvitation() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2d3b4a6978") // a phone's own id
        val (token, userId) = signInAtStandIn("13800138021")
        SessionStore(app).saveLogin(PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "r", expiresIn = 3600), null)
        // The sync reports its outcome in the app's log once the backend took the packet.
        fun synced() = ShadowLog.getLogsForTag("InvitationEnvironment").any { it.msg.contains("\"reason\":\"synced\"") }
        val deadline = System.currentTimeMillis() + 10_000
        while (!synced() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(synced())

        // The native root probe cannot load its library off a phone: the report is incomplete, so sharing refuses.
        val report = DeviceRiskChecker(app).assess()
        assertEquals(DeviceCheckState.Unavailable, report.checks.single { it.name == "root_native" }.state)
        assertEquals("设备检查未完成，请稍后重试邀请绑定，正常使用不受影响", refusal { report.requireComplete() })
        // ADB switched on is a risk, which the binding refuses before anything incomplete.
        assertEquals(DeviceCheckState.Unsupported, report.checks.single { it.name == "adb_enabled" }.state)
        Settings.Global.putInt(app.contentResolver, "adb_enabled", 1)
        val adb = DeviceRiskChecker(app).assess()
        assertEquals(DeviceCheckState.Risk, adb.checks.single { it.name == "adb_enabled" }.state)
        assertEquals("当前设备不符合邀请资格，正常使用不受影响", refusal { adb.enforce() })
    }

    private fun refusal(check: () -> Unit): String? =
        try { check(); null } catch (e: InvitationDeviceRiskException) { e.message }
}
