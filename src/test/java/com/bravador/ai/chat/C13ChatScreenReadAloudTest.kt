package com.bravador.ai.chat

import android.app.Application
import android.media.AudioManager
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.StartApp
import com.bravador.ai.chat.voice.TestAndroidKeyStore
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

/**
 * C13 on the chat screen: with auto read-aloud on, a streaming reply is read as it grows (ChatStreamTtsEffect);
 * a finished reply's "朗读" reads it again.
 */
@RunWith(RobolectricTestRunner::class)
class C13ChatScreenReadAloudTest {
    @Test
    fun readsRepliesFromTheScreen() {
        TestAndroidKeyStore.install()
        val app = ApplicationProvider.getApplicationContext<Application>()
        ChatRuntime.ttsPlaybackGate.onServiceStopped()
        val played = AtomicLong()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.addAndGet(data.size.toLong()) }
        val token = signIn("13900000033")
        val controller = newController()
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}, streamTtsEnabled = true) }
        fun pumpUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(20)
            }
        }
        fun nodes(): List<SemanticsNode> {
            val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return all(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

        controller.setDraftText("明天早上几点出发比较好")
        controller.sendMessage(token)
        pumpUntil { controller.uiState.value.let { !it.isGenerating && it.messages.getOrNull(1)?.generating == false } && played.get() > 0 }
        val reply = controller.uiState.value.messages[1].content
        assertTrue("the streamed reply was read aloud", played.get() > 0)
        // Other apps' sound gives way while it is read (transient audio focus, ducking them).
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest?.durationHint)
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(services.toString(), ChatTtsPlaybackForegroundService::class.java.name in services)

        // Reading a finished reply on request: all of it is spoken (0.2 s of 24 kHz 16-bit audio a character).
        played.set(0)
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "朗读" in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        pumpUntil { played.get() >= reply.count { !it.isWhitespace() } * 9_600L }
        assertTrue(played.get() >= reply.count { !it.isWhitespace() } * 9_600L)
    }

    /** A reply read aloud after the sign-in lapsed: the speech credentials are refused, the toast says why, and 朗读 is back. */
    @Test
    fun refusedCredentialsSayWhy() {
        TestAndroidKeyStore.install()
        val controller = newController()
        runBlocking { controller.sendAndAwait(signIn("13918195515"), "读给我听") }
        val screen = ChatScreenHarness(controller, "expired")
        screen.click("朗读")
        screen.waitForText("登录已过期，请重新登录")
        assertTrue(screen.texts().toString(), "登录已过期，请重新登录" in screen.texts() && "停止朗读" !in screen.texts())
    }
}
