package com.bravador.ai.auth.carrier

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.carrier.ui.CarrierLoginEntry
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn
import java.time.Duration

/**
 * A2: the one-tap entry prefetches the number from the China Mobile SDK; the stand-in SDK refuses
 * (like a phone without its SIM), so the entry falls back to the SMS screen. The server refuses a
 * carrier login as well.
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
}
