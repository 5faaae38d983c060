package com.bravador.ai.user

import com.bravador.ai.StartApp
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.BackendStandIn

/** A6: the profile of the logged-in user, with the nickname fallback and the masked number. */
@RunWith(RobolectricTestRunner::class)
class A6ViewProfileTest {
    /** Settings -> 编辑资料 shows the profile even when the stored access token has lapsed: the refresh token renews it. */
    @Test
    fun editProfileShowsTheProfileAfterTheAccessTokenLapsed() {
        signInAtHome("13918191210")
        runBlocking {
            val api = BravadorAuthApi()
            api.sendVerificationCode("account-test-device", "13918191210")
            val login = api.login("13918191210", BackendStandIn.smsCode("13918191210")!!, "account-test-device").value!!
            SessionStore(RuntimeEnvironment.getApplication()).saveLogin(login.copy(accessToken = "lapsed-13918191210"), null)
        }
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "编辑资料")
        val deadline = System.currentTimeMillis() + 10_000
        while ("139****1210" !in StartApp.screenTexts(controller) && System.currentTimeMillis() < deadline) StartApp.settle(5)

        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "139****1210" in texts && "匿名Tabber" in texts)
    }
}
