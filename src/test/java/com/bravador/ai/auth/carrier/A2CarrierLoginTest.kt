package com.bravador.ai.auth.carrier

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.StartupDestination
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.carrier.ui.CarrierLoginEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTelephonyManager
import com.bravador.ai.MainActivity
import com.bravador.ai.startupDestinationState
import com.bravador.ai.user.UserInfoApi
import stubs.BackendStandIn
import java.time.Duration

/**
 * A2: the one-tap entry prefetches the number from the China Mobile SDK. On a phone without a SIM the
 * stand-in SDK refuses and the entry falls back to the SMS screen (the server refuses a token it did
 * not issue); with a China Mobile SIM the Login destination logs in with one tap.
 */
@RunWith(RobolectricTestRunner::class)
class A2CarrierLoginTest {
    @Test
    fun refusalFallsBackToSms() {
        BackendStandIn.ensureStarted()
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent {
            CarrierLoginEntry(BravadorAuthApi(), SessionStore(activity), false, {}, {}, {}, {}, { Text("短信验证码登录") }, null)
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun texts(n: SemanticsNode): List<String> =
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap(::texts)
        // The SDK answers on its own thread and the entry resumes on the main thread.
        repeat(500) {
            if ("短信验证码登录" !in texts(root.semanticsOwner.unmergedRootSemanticsNode)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10)
            }
        }
        assertTrue(texts(root.semanticsOwner.unmergedRootSemanticsNode).contains("短信验证码登录"))

        val login = runBlocking { BravadorAuthApi().carrierLogin(CarrierAuthorization(CarrierProviderId.Cmcc, "token"), "device") }
        assertFalse(login.isSuccess)
    }

    @Test
    fun oneTapLogsInFromTheLoginDestination() {
        val app = RuntimeEnvironment.getApplication()
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val controller = showOneTap(phone, "13800002201", "138****2201")

        StartApp.click(controller, "一键登录")
        StartApp.click(controller, "同意并继续")
        val done = System.currentTimeMillis() + 20_000
        while (controller.get().startupDestinationState().value != StartupDestination.Home && System.currentTimeMillis() < done) StartApp.settle(5)

        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)
        val session = runBlocking { SessionStore(app).snapshot() }
        assertTrue(session.isLoggedIn)
        // The session is the account of the SIM's number.
        val profile = runBlocking { UserInfoApi().fetchBaseInfo(session.getAccessToken()).value }
        assertEquals("138****2201", profile?.secretMobile)
    }

    /** The number was shown, but the SIM is gone when 一键登录 asks for the token: the carrier refuses and the SMS screen takes over. */
    @Test
    fun refusedAuthorizationFallsBackToSms() {
        val app = RuntimeEnvironment.getApplication()
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val controller = showOneTap(phone, "13918191232", "139****1232")

        phone.setSimOperator("")
        StartApp.click(controller, "一键登录")
        StartApp.click(controller, "同意并继续")
        val done = System.currentTimeMillis() + 20_000
        while ("获取验证码" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < done) StartApp.settle(5)

        assertTrue(StartApp.screenTexts(controller).toString(), "获取验证码" in StartApp.screenTexts(controller))
        assertFalse(runBlocking { SessionStore(app).snapshot() }.isLoggedIn)
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
    }

    /** Logged out, a China Mobile SIM with [number]: the login screen shows it [masked] for one-tap login. */
    private fun showOneTap(phone: ShadowTelephonyManager, number: String, masked: String): ActivityController<MainActivity> {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().putBoolean("privacy_consent_accepted", true).commit()
        runBlocking { SessionStore(app).clearLogin() }
        phone.setSimOperator("46000")
        phone.setLine1Number(number)
        val controller = StartApp.launch()
        val shown = System.currentTimeMillis() + 20_000
        while (masked !in StartApp.screenTexts(controller) && System.currentTimeMillis() < shown) StartApp.settle(5)
        assertTrue(StartApp.screenTexts(controller).toString(), masked in StartApp.screenTexts(controller))
        return controller
    }
}
