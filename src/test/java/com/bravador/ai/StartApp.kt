package com.bravador.ai

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The start command (README): starts the backend stand-in, launches MainActivity under Robolectric,
 * lets it settle, prints the texts on screen and writes a screenshot to target/start-screen.png.
 *
 *     tools/mvn-slot -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        stubs.BackendStandIn.ensureStarted()
        val controller = launch()
        settle()
        println("---- screen texts ----")
        screenTexts(controller).forEach { println(it) }
        println("----------------------")
        val file = screenshot(controller, File("target/start-screen.png"))
        println("screenshot: ${file.absolutePath}")
    }

    companion object {
        /**
         * Launches MainActivity as Android starts the app: the manifest's content providers first (Robolectric
         * leaves them unstarted; androidx.startup's InitializationProvider sets up WorkManager).
         */
        fun launch(intent: Intent? = null): ActivityController<MainActivity> {
            closeAll()
            resetComposeDispatcher()
            // FileProvider keeps each authority's roots (one per sandbox), made under the cache folder of the test
            // that first asked; each test's app has its own, so a later test's files would match no root.
            ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.bravador.ai.androidx-startup")
            return track(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        }

        // Activities outlive a test in the same sandbox, and their screens keep collecting app-wide channels.
        private val launched = mutableListOf<ActivityController<*>>()

        /** Tracks an activity a test started; its content set after this runs on a live Compose dispatcher. */
        fun <T : ActivityController<*>> track(controller: T): T = controller.also {
            launched += it
            resetComposeDispatcher()
        }

        /**
         * Destroys the activities earlier tests launched, so their screens stop collecting. Their windows go
         * first: an endless animation on one would keep the looper idling of pause/stop/destroy from ending.
         */
        fun closeAll() {
            launched.forEach { c -> runCatching { c.get().windowManager.removeViewImmediate(c.get().window.decorView) } }
            launched.forEach { runCatching { it.pause().stop().destroy() } }
            launched.clear()
        }

        /**
         * Compose's main-thread dispatcher (AndroidUiDispatcher.Main, one per sandbox) keeps the Choreographer of the
         * test that first used it and a flag per callback it has posted. Robolectric resets the main looper and the
         * Choreographer between tests: a callback posted as a test ended is dropped, its flag stays set, and no Compose
         * coroutine runs again in that sandbox (MainActivity's startup routing never runs, so the splash keep-condition
         * stays true and frame follows frame). This hands it the current Choreographer and posts its callbacks again.
         */
        fun resetComposeDispatcher() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance())
            ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
            dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
        }

        /** Runs the main looper (and the time it posts ahead) until the app has settled. */
        fun settle(rounds: Int = 40) {
            repeat(rounds) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(25)
            }
        }

        fun composeView(controller: ActivityController<*>): View {
            val content = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
            return content.getChildAt(0) as ComposeView
        }

        /** The texts of the semantics tree (text, edit text and content descriptions) in order. */
        fun screenTexts(controller: ActivityController<*>): List<String> {
            val root = (composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
            val out = mutableListOf<String>()
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[edit] ${it.text}" }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "[desc] $it" }
                node.children.forEach(::walk)
            }
            walk(root.semanticsOwner.unmergedRootSemanticsNode)
            return out
        }

        /** Clicks the first node whose own text (or one of its children's) is [text]. */
        fun click(controller: ActivityController<*>, text: String) {
            val root = (composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun find(node: SemanticsNode): SemanticsNode? {
                val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
                val action = node.config.getOrNull(SemanticsActions.OnClick)
                if (action != null && (text in texts || node.children.any { child ->
                        child.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
                    })) return node
                return node.children.firstNotNullOfOrNull(::find)
            }
            val node = find(root.semanticsOwner.unmergedRootSemanticsNode)
                ?: throw AssertionError("no clickable \"$text\" on screen: ${screenTexts(controller)}")
            node.config[SemanticsActions.OnClick].action!!.invoke()
            settle(10)
        }

        fun screenshot(controller: ActivityController<*>, file: File): File {
            val view = controller.get().window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
