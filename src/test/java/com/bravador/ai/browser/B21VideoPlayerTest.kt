package com.bravador.ai.browser

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.windowTexts
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.home.webbrowser.HomeWebBrowserVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B21: page media open in the native player at the episode the route chose and play (the stand-in serves the
 * page's media), with its controls (episodes, ±15 s, speed); close leaves the player.
 */
@RunWith(RobolectricTestRunner::class)
class B21VideoPlayerTest {
    @Test
    fun playsEpisodesWithControls() {
        stubs.BackendStandIn.ensureStarted() // the page's media host is answered by the stand-in
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        val route = HomeWebBrowserDirectMediaRoute(
            items = listOf(
                HomeWebBrowserDirectMediaItem("https://video.example/media/ep1.mp4", mapOf("Referer" to "https://video.example/"), "video/mp4; codecs=avc1", "第一集"),
                HomeWebBrowserDirectMediaItem("https://video.example/media/ep2.m3u8", mimeType = "application/vnd.apple.mpegurl"),
            ),
            selectedIndex = 1,
            sourceTabId = "t1",
        )
        var closed = false
        val active = mutableListOf<Boolean>()
        controller.get().setContent {
            HomeWebBrowserVideoPlayer(route, onClose = { closed = true }, onActiveChange = { active += it }, modifier = Modifier)
        }
        StartApp.settle(5)
        // The route's selected episode plays first; it has no title, so its file name is shown.
        assertTrue(StartApp.screenTexts(controller).toString(), "ep2.m3u8" in StartApp.screenTexts(controller))
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), listOf("[desc] 上一个", "[desc] 快退 15 秒", "[desc] 快进 15 秒", "[desc] 播放倍速").all { it in texts })
        // It plays: the page's playlist is loaded (its length, 01:00, is shown) and the player runs (暂停).
        val deadline = System.currentTimeMillis() + 30_000
        fun playing() = StartApp.screenTexts(controller).let { shown -> "[desc] 暂停" in shown && shown.any { it.endsWith(" / 01:00") } }
        while (!playing() && System.currentTimeMillis() < deadline) StartApp.settle(1)
        assertTrue(StartApp.screenTexts(controller).toString(), playing())
        clickDescribed(controller, "关闭视频播放器")
        assertTrue(closed)
        assertEquals(false, active.first()) // the host hears the player's state at once
        controller.get().setContent {} // the player is released with the screen
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }

    /** The home web mode: a tab's video download opens in the native player (not the download confirmation); a file the host lacks shows 重试. */
    @Test
    fun homeWebModeTabVideoOpensPlayer() {
        stubs.BackendStandIn.ensureStarted()
        val screen = HomeWebModePage("13800002101", "https://video.example/b21")
        shadowOf(screen.page).downloadListener.onDownloadStart("https://video.example/ep1.mp4", "UA/1", null, "video/mp4", 1000)
        screen.waitFor("[desc] 快进 15 秒")
        assertTrue(screen.texts().toString(), "ep1.mp4" in screen.texts() && "确认下载" !in windowTexts())
        // The page's host has no such file (the stand-in answers 404): the player shows the failure with 重试.
        screen.waitFor("重试")
    }

    private fun clickDescribed(controller: org.robolectric.android.controller.ActivityController<*>, description: String) {
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun SemanticsNode.describes(): Boolean = config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        fun find(node: SemanticsNode): SemanticsNode? {
            if (node.config.getOrNull(SemanticsActions.OnClick) != null && (node.describes() || node.children.any { it.describes() })) return node
            return node.children.firstNotNullOfOrNull(::find)
        }
        val node = find(root.semanticsOwner.unmergedRootSemanticsNode) ?: throw AssertionError("no \"$description\": ${StartApp.screenTexts(controller)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
