package com.bravador.ai.auth

import com.bravador.ai.home.signOutFromSettings
import com.bravador.ai.StartApp
import com.bravador.ai.StartupDestination
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.startupDestinationState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A5: log-out clears the saved session, so the start routes to Login again. */
@RunWith(RobolectricTestRunner::class)
class A5LogoutTest {
    /** Through the app: the settings hub's 退出登录 clears the session and routes to Login. */
    @Test
    fun logsOutFromTheSettingsHub() {
        signInAtHome("13800001155")
        val controller = StartApp.launch()
        StartApp.settle()
        val store = signOutFromSettings(controller)

        assertFalse(runBlocking { store.snapshot() }.isLoggedIn)
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
    }
}
