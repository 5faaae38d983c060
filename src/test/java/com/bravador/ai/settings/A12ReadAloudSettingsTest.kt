package com.bravador.ai.settings

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.signIn
import com.bravador.ai.chat.voice.TestAndroidKeyStore
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack

/** A12: picking a voice on the read-aloud settings page saves it and plays the voice preview. */
@RunWith(RobolectricTestRunner::class)
class A12ReadAloudSettingsTest {
    @Test
    fun savesVoiceAndPreviews() {
        TestAndroidKeyStore.install()
        val played = AtomicLong()
        ShadowAudioTrack.addAudioDataListener { _, data, _ -> played.addAndGet(data.size.toLong()) }
        val token = signIn("13700001212")
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ReadAloudSettingsRoute(accessToken = token, autoReadEnabled = true, onAutoReadEnabledChange = {}) }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val root = (content.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("云晓芙，女声｜自然聊天，未选择") == true }
            .config[SemanticsActions.OnClick].action!!()

        val sample = "你好，我是 Nori。很高兴为你朗读这段示例内容。"
        val deadline = System.currentTimeMillis() + 20_000
        while (played.get() < sample.length * 9_600L && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        val prefs = activity.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
        assertEquals(402000, prefs.getInt("tts_voice_type", 0))
        // The stand-in speaks 0.2 s of 24 kHz 16-bit audio per character of the sample.
        assertEquals(sample.length * 9_600L, played.get())
    }
}
