package com.bravador.ai.analytics

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.StartApp
import com.bravador.ai.auth.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStandIn

/** S7: the device id; analytics events wait for the privacy consent, then reach the Matomo receiver. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S7AnalyticsTest {
    @Test
    fun deviceIdIsSixteenHexAndStable() {
        val app = RuntimeEnvironment.getApplication()
        val id = DeviceIdProvider(app).getDeviceId()
        assertTrue(id, Regex("^[0-9a-f]{16}$").matches(id))
        assertEquals(id, DeviceIdProvider(app).getDeviceId())
    }

    @Test
    fun eventsWaitForThePrivacyConsent() {
        // The receiver is reachable: an event let through would be sent and leave the queue.
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        val dispatcher = AnalyticsInitializer.EventDispatcher()
        dispatcher.attach(app)
        dispatcher.report(AnalyticsEvent(moduleName = "app", name = "app_active"))
        dispatcher.flushImmediately()
        // Without the privacy consent nothing leaves the device: the event stays queued.
        assertEquals(1, dispatcher.pendingCount)
    }

    /** From the start: the consent accepted on screen sends the queued events, and a later one goes out as reported. */
    @Test
    fun acceptedConsentSendsEventsWithTheDeviceId() {
        BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { SessionStore(app).clearLogin() }
        // Activities earlier tests started without closing keep the app in the foreground: start from the background.
        StartApp.closeAll()
        org.robolectric.util.ReflectionHelpers.getField<java.util.concurrent.atomic.AtomicInteger>(com.bravador.ai.ForegroundTracker, "startedCount").set(0)
        val controller = StartApp.launch()
        StartApp.settle()
        val deviceId = DeviceIdProvider(app).getDeviceId()
        fun sent(action: String): List<String> {
            val deadline = System.currentTimeMillis() + 15_000
            while (action !in BackendStandIn.analyticsEvents(deviceId) && System.currentTimeMillis() < deadline) StartApp.settle(2)
            return BackendStandIn.analyticsEvents(deviceId)
        }
        StartApp.click(controller, "同意并继续")
        sent("privacy_consent_accepted").let { assertTrue(it.toString(), "privacy_consent_accepted" in it) }
        // The start brought the app to the foreground (ForegroundTracker): its app_active waited for the consent too.
        sent("app_active").let { assertTrue(it.toString(), "app_active" in it) }

        // The login screen's SMS code request reports its attempt after dispatch has started.
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsProperties.TestTag) == "login.phone" }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("13918192201"))
        StartApp.settle(5)
        StartApp.click(controller, "获取验证码")
        sent("auth_sms_code_succeeded").let { assertTrue(it.toString(), "auth_sms_code_succeeded" in it) }
    }
}
