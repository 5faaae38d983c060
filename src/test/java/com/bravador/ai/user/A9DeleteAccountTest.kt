package com.bravador.ai.user

import com.bravador.ai.StartApp
import com.bravador.ai.StartupDestination
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.startupDestinationState
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A9: the account is cancelled; its token no longer opens the profile. */
@RunWith(RobolectricTestRunner::class)
class A9DeleteAccountTest {
    /** Through the app: settings -> 编辑资料 -> 注销账号, acknowledged and confirmed, cancels the account and signs out. */
    @Test
    fun deletesTheAccountInSettings() {
        val (token, _) = signInAtHome("13800001199")
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "编辑资料")
        StartApp.click(controller, "注销账号")
        // Nothing is sent before the notice is acknowledged.
        StartApp.click(controller, "确认注销")
        assertTrue(runBlocking { UserInfoApi().fetchBaseInfo(token).isSuccess })
        StartApp.click(controller, "我已阅读《注销账号须知》")
        StartApp.click(controller, "确认注销")
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + 20_000
        while (runBlocking { SessionStore(app).snapshot() }.isLoggedIn && System.currentTimeMillis() < deadline) StartApp.settle(5)
        StartApp.settle()

        assertFalse(runBlocking { SessionStore(app).snapshot() }.isLoggedIn)
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
        assertEquals(401, runBlocking { UserInfoApi().fetchBaseInfo(token) }.statusCode)
    }
}
