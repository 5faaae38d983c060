package com.bravador.ai

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.auth.SessionSnapshot
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.Hint
import io.sentry.protocol.SentryException
import com.bravador.ai.chat.ChatFgsDiagnosticRecorder
import com.bravador.ai.chat.ChatFgsDiagnostics
import io.sentry.android.core.SentryAndroidOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * S9: the application starts Sentry with the build's DSN, release and 5 s ANR timeout and a
 * placeholder user; the loaded session names the user; chat foreground-service timeouts get the
 * recorded diagnostics before they are sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BravadorApplication::class)
class S9CrashReportingTest {
    private fun userId(): String? { var id: String? = null; Sentry.configureScope { id = it.user?.id }; return id }

    @Test
    fun sentryStartsWithTheBuildSettingsAndFollowsTheSession() {
        val options = Sentry.getCurrentScopes().options as SentryAndroidOptions
        assertEquals("https://SENTRY_PUBLIC_KEY@sentry.example/4", options.dsn)
        assertEquals("com.bravador.ai@1.5.32+11005032", options.release)
        assertTrue(options.isAnrEnabled)
        assertEquals(5000L, options.anrTimeoutIntervalMillis)
        assertEquals("restoring_user", userId())
        configureSentryUser(SessionSnapshot("u-9009", "token-9009", "sync-9009", true), mutableStateOf(true))
        assertEquals("u-9009", userId())

        ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.Create, "service_epoch" to 3L)
        val timeout = SentryEvent().apply {
            exceptions = listOf(SentryException().apply {
                type = "android.app.ForegroundServiceDidNotStopInTimeException"
                value = "Service com.bravador.ai.chat.ChatStreamingForegroundService did not stop in time"
            })
        }
        val sent = options.beforeSend!!.execute(timeout, Hint())!!
        assertEquals("1", sent.getTag("chat_fgs_diag"))
        assertTrue(sent.contexts.containsKey("chat_fgs_state"))
    }
}
