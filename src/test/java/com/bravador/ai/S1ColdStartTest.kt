package com.bravador.ai

import android.content.Context
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.auth.TokenRefreshResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** S1: a cold start shows the privacy consent first, then routes to Login, or to Home with a session. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S1ColdStartTest {
    @Test
    fun firstStartAsksForConsentThenRoutesToLogin() {
        stubs.BackendStandIn.ensureStarted()
        // The session DataStore outlives a test in the same sandbox: start logged out.
        runBlocking { SessionStore(RuntimeEnvironment.getApplication()).clearLogin() }
        val controller = StartApp.launch()
        StartApp.settle()
        val activity = controller.get()
        assertEquals(StartupDestination.PrivacyConsent, activity.startupDestinationState().value)
        assertTrue(StartApp.screenTexts(controller).contains("个人信息保护指引"))

        StartApp.click(controller, "同意并继续")
        StartApp.settle()

        val consent = activity.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
        assertTrue(consent.getBoolean("privacy_consent_accepted", false))
        assertEquals(StartupDestination.Login, activity.startupDestinationState().value)
    }

    @Test
    fun storedSessionRoutesToHome() {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        // The home checks the stored token with the server (a refused one asks for login): sign in at the stand-in.
        val (token, userId) = signInAtStandIn("13800001001")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "refresh-1001", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "sync-refresh-1001", expiresIn = 3600),
            )
        }
        val controller = StartApp.launch()
        StartApp.settle()

        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "对话" in texts && "网页" in texts)
    }

    /** Declining the privacy notice (不同意) closes the app: no consent is stored and no screen routes past the notice. */
    @Test
    fun decliningTheConsentClosesTheApp() {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { SessionStore(app).clearLogin() }
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).edit().clear().commit()
        val controller = StartApp.launch()
        StartApp.settle()
        val activity = controller.get()
        assertEquals(StartupDestination.PrivacyConsent, activity.startupDestinationState().value)

        StartApp.click(controller, "不同意")
        StartApp.settle()

        assertTrue(activity.isFinishing)
        assertEquals(false, app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE).getBoolean("privacy_consent_accepted", false))
        assertEquals(StartupDestination.PrivacyConsent, activity.startupDestinationState().value)
    }
}
