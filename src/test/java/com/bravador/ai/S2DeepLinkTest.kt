package com.bravador.ai

import com.bravador.ai.home.sendFromComposer
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.deeplink.DeepLinkDispatchActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.homev2.container.homeBrowserRepositories

/**
 * S2: an external link reaches MainActivity through the trampoline, becomes the pending action,
 * and its return context shows the return-to-source button, which opens the caller's link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S2DeepLinkTest {
    private val link = "bravador://www.app-host.example/mobile/v1/home/chat/send" +
        "?text=hello&return_url=otherapp%3A%2F%2Fback&return_label=Back%20to%20Other"

    @Test
    fun trampolineForwardsOnlySupportedLinks() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(DeepLinkDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component?.className)
        assertEquals(link, forwarded.dataString)
        assertNotNull(forwarded.getStringExtra("com.bravador.ai.extra.EXTERNAL_DEEP_LINK_DELIVERY_ID"))

        Robolectric.buildActivity(
            DeepLinkDispatchActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/unknown")),
        ).setup()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun linkShowsReturnButtonThatOpensTheSourceApp() {
        val controller = openSignedOut(link)
        val app = RuntimeEnvironment.getApplication()
        assertTrue(StartApp.screenTexts(controller).contains("Back to Other"))
        // The link is taken once: MainActivity's intent no longer carries it.
        assertNull((controller.get() as Activity).intent.data)

        StartApp.click(controller, "Back to Other")
        StartApp.settle(10)

        val opened = shadowOf(app).nextStartedActivity
        assertEquals("otherapp://back", opened.dataString)
        assertTrue(StartApp.screenTexts(controller).none { it == "Back to Other" })

        // A link the coordinator refuses is not run; its toast is shown.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-host.example/mobile/v1/home/web/open?url=javascript%3Aalert(1)")))
        StartApp.settle()
        assertEquals("链接无效，无法执行", ShadowToast.getTextOfLatestToast())
    }

    /** The return button dragged back toward the edge it already rests at snaps to that edge again. */
    @Test
    fun returnButtonSnapsToItsEdgeAgain() {
        val controller = openSignedOut(link)
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0)
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Back to Other" } == true) node
            else node.children.firstNotNullOfOrNull(::find)
        fun label() = find((root as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot
        fun drag(dy: Float) {
            val start = SystemClock.uptimeMillis()
            val x = label().center.x
            var y = label().center.y
            fun send(action: Int) {
                root.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0))
                StartApp.settle(1)
            }
            send(MotionEvent.ACTION_DOWN)
            repeat(10) { y += dy / 10; send(MotionEvent.ACTION_MOVE) }
            send(MotionEvent.ACTION_UP)
            StartApp.settle(10)
        }
        // Up to the top edge, where it rests; then a short drag down, released nearer the top.
        val first = label().top
        drag(-2000f)
        val top = label().top
        assertTrue("$first -> $top", top < first)
        drag(150f)
        assertEquals(top, label().top, 1f)
    }

    /** The return button of a source app that is not installed: nothing opens and the toast says the way back failed. */
    @Test
    fun returnToAnAppThatIsGoneShowsItsToast() {
        val controller = openSignedOut(
            "bravador://www.app-host.example/mobile/v1/home/chat/send?text=hi&return_url=goneapp%3A%2F%2Fback&return_label=Back%20to%20Gone")
        val app = RuntimeEnvironment.getApplication()
        // Activities resolve against the installed packages: no app takes goneapp://.
        shadowOf(app).checkActivities(true)

        StartApp.click(controller, "Back to Gone")
        StartApp.settle(10)

        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("暂时无法返回来源应用", ShadowToast.getTextOfLatestToast())
    }

    /** A link whose return address is a script: the link is taken without the return button, and the toast says why. */
    @Test
    fun scriptReturnAddressIsDroppedWithAWarning() {
        val controller = openSignedOut(
            "bravador://www.app-host.example/mobile/v1/home/chat/send?text=hi&return_url=javascript%3Aalert(1)&return_label=Back%20to%20Script")

        assertTrue(StartApp.screenTexts(controller).none { it == "Back to Script" })
        assertEquals("来源应用链接无效，已忽略返回按钮", ShadowToast.getTextOfLatestToast())
    }

    // A tall screen: the chat's message list is lazy and only composes what is on screen.
    @Test
    @Config(qualifiers = "h1600dp")
    fun homeRunsTheLinkedAction() {
        signInAtHome("13800001192")
        val app = RuntimeEnvironment.getApplication()
        val send = "bravador://www.app-host.example/mobile/v1/home/chat/send?text=hello%20S2"
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse(send)))
        StartApp.settle(60)
        // chat/send: the text goes out in a new chat and the stand-in's reply comes back.
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), texts.any { it == "hello S2" })
        assertTrue(texts.toString(), texts.any { it != "hello S2" && it.contains("hello S2") })

        // open?mode=upload_file: a new chat and the document picker.
        shadowOf(app).clearNextStartedActivities()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/home/open?mode=upload_file")))
        StartApp.settle()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(app).nextStartedActivity?.action)
    }

    // open?mode=image: a new chat in image mode, so the next message comes back as a picture with its download action.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h1600dp")
    fun imageLinkMakesTheNextMessageAPicture() {
        signInAtHome("13918198226")
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/home/open?mode=image")))
        StartApp.settle()
        val sent = sendFromComposer(controller, "一只橘猫 S2")
        assertTrue(sent.toString(), "下载图片" in sent && sent.none { it.startsWith("![") })
    }

    // A chat link at a start whose saved tabs are still being restored: the link makes one new chat. (Keyed on the
    // restore's end too, the link's action ran again when the restore ended while it waited for its frame.)
    @Test
    fun chatLinkDuringTabRestoreMakesOneChat() {
        val (_, userId) = signInAtHome("13918196611")
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            homeBrowserRepositories(app, userId, null).openTabs.createTab(
                userId, BrowserTabSnapshot(tabGuid = "", index = 0, url = "https://a.example/", title = "a", lastActiveTimeMillis = 0L),
                isSelected = true, nowMillis = 1,
            )
        }
        ShadowLog.clear()
        StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/home/open?mode=chat")))
        StartApp.settle()
        // The home's start chat and the link's new chat.
        val made = ShadowLog.getLogsForTag("Chat").filter { it.msg.startsWith("Create chat host for home-v2.") }
        assertEquals(made.toString(), 2, made.size)
    }

    /** An invite link that reaches the running app keeps its code for the next login, as one that starts the app does. */
    @Test
    fun inviteLinkWhileRunningKeepsItsCode() {
        val controller = openSignedOut(link)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("bravador://www.app-host.example/mobile/v1/home/open?mode=chat&invite_code=s2run123")))
        StartApp.settle()
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("bravador_referral", Context.MODE_PRIVATE).getString("code", null)
        assertEquals("S2RUN123", kept)
    }

    /** Opens [link] in the app, consent given and logged out (the session DataStore outlives a test in the same sandbox). */
    private fun openSignedOut(link: String): ActivityController<*> {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        runBlocking { SessionStore(app).clearLogin() }
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        StartApp.settle()
        return controller
    }
}
