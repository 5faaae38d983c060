package com.bravador.ai.referral

import android.os.Looper
import android.provider.Settings
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.CommerceStandIn

/** M21: the login syncs the client environment to the backend; the device probe gates the invitation. */
@RunWith(RobolectricTestRunner::class)
class M21DeviceRiskTest {
    @Test
    fun loginSyncsEnvironmentAndProbeGatesInvitation() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f0c2d3b4a6978") // a phone's own id
        val (token, userId) = signInAtStandIn("13800138021")
        SessionStore(app).saveLogin(PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "r", expiresIn = 3600), null)
        val deadline = System.currentTimeMillis() + 10_000
        while (CommerceStandIn.syncedEnvironment(userId) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle() // the login's referral binding continues on the main thread
            Thread.sleep(50)
        }
        assertNotNull(CommerceStandIn.syncedEnvironment(userId))

        // The native root probe cannot load its library off a phone: the report is incomplete.
        assertEquals("设备检查未完成，请稍后重试邀请绑定，正常使用不受影响", refusal(DeviceRiskChecker(app).assess()))
        // ADB switched on is a risk, which outranks the incomplete check.
        Settings.Global.putInt(app.contentResolver, "adb_enabled", 1)
        assertEquals("当前设备不符合邀请资格，正常使用不受影响", refusal(DeviceRiskChecker(app).assess()))
    }

    private fun refusal(risk: InvitationDeviceRisk): String? =
        try { risk.enforce(); null } catch (e: InvitationDeviceRiskException) { e.message }
}
