package com.bravador.ai.shopping

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.MainActivity
import com.bravador.ai.StartApp
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.sendFromComposer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowNodes
import com.bravador.ai.home.windowTexts
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * A shopping screen (the product search) drawn as an activity's [content]: the nodes of its window
 * and of its shown dialogs (the link sheet), their texts, waits and clicks.
 */
internal class ShoppingScreen(content: @Composable () -> Unit) {
    private val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        .also { it.setContent(content = content) }

    private fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)

    fun nodes(): List<SemanticsNode> {
        val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        return windows.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.texts() = (listOf(this) + children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    /** A search that shows its spinner posts frame after frame: the looper runs a bounded number of tasks a round. */
    private fun pump() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (!looper.isIdle) looper.runOneTask() }
        if (looper.isIdle) looper.idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Runs the looper until [done], for at most 15 s. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) pump()
    }

    fun waitFor(text: String) = waitFor { text in texts() }

    fun click(text: String) {
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
        pump()
    }

    fun tap(tag: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!()
        pump()
    }

    /** What the node tagged [tag] draws: its pixels of the window that shows it, drawn into a bitmap (GraphicsMode NATIVE). */
    fun pixels(tag: String): List<Int> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val shown = (global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>)
            .filterIsInstance<View>().filter { it.width > 0 }
        fun tagged(window: View) = roots(window).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        val view = shown.last { tagged(it) != null }
        val bounds = tagged(view)!!.boundsInWindow
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val (width, height) = bounds.width.toInt() to bounds.height.toInt()
        return IntArray(width * height).also { bitmap.getPixels(it, 0, width, bounds.left.toInt(), bounds.top.toInt(), width, height) }.toList()
    }
}

/** Signs [phone] in and starts the app at the home, then sends [question] from the composer; answers the app once its reply has come. */
internal fun askInChat(phone: String, question: String): ActivityController<MainActivity> {
    signInAtHome(phone)
    val app = StartApp.launch()
    StartApp.settle()
    sendFromComposer(app, question)
    return app
}

/** Runs the app until [text] shows in a window (the chat, the product screen, the link sheet), for at most 15 s: the windows' texts. */
internal fun waitForWindowText(text: String): List<String> {
    val deadline = System.currentTimeMillis() + 15_000
    while (text !in windowTexts() && System.currentTimeMillis() < deadline) settleAndLayOut()
    return windowTexts()
}

/** Signs [phone] in, starts the app at the home and opens the drawer's 省钱 (the shopping feed); answers the app once [shown] shows. */
internal fun openFeedFromDrawer(phone: String, shown: String): ActivityController<MainActivity> {
    signInAtHome(phone)
    val app = StartApp.launch()
    StartApp.settle(60)
    openFromDrawer(app, "省钱")
    waitForWindowText(shown)
    return app
}

/** The compose roots of every window (the app's, its dialogs'); the last is the topmost. */
private fun windowRoots(): List<ViewRootForTest> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    return views.filterIsInstance<View>().flatMap(::roots)
}

/**
 * Runs the app a little, then lays out what changed: Robolectric leaves the windows GONE, so a change that only asks
 * Compose for a layout pass (a lazy grid's new items) gets none by itself.
 */
internal fun settleAndLayOut() {
    StartApp.settle(5)
    windowRoots().forEach { it.measureAndLayoutForTest() }
}

/** The semantics nodes of the topmost window (a dialog over the app: the product search, the city sheet). */
internal fun topWindowNodes(): List<SemanticsNode> {
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    return all(windowRoots().last().semanticsOwner.unmergedRootSemanticsNode)
}

internal fun topWindowTexts() = topWindowNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

/** Runs the app until the topmost window's texts satisfy [done], for at most 15 s: those texts. */
internal fun waitForTopWindow(done: (List<String>) -> Boolean): List<String> {
    val deadline = System.currentTimeMillis() + 15_000
    while (!done(topWindowTexts()) && System.currentTimeMillis() < deadline) settleAndLayOut()
    return topWindowTexts()
}

/** Taps the node tagged [tag] (in the topmost window that has one). */
internal fun tapTagged(tag: String) {
    windowNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }.config[SemanticsActions.OnClick].action!!()
    settleAndLayOut()
}

/** Types [text] into the topmost window's last text field (the feed's search, the city sheet's search). */
internal fun typeIntoTopField(text: String) {
    topWindowNodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    settleAndLayOut()
}
