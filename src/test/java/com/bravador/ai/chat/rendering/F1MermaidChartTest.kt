package com.bravador.ai.chat.rendering

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatMarkdownMermaidAtomicHost
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.ChatWebViewBridge
import com.bravador.ai.chat.MermaidRenderCoordinator
import com.bravador.ai.chat.localMermaidHost
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.renderMermaid
import com.bravador.ai.chat.signIn
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.math.roundToInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * F1 (Mermaid): a chart block's source goes through the pool into a WebView that loads the chart page; the page's
 * ready callback (its measured size) reaches the block's host, which reports the chart's height; once the block
 * leaves, the rendered view waits in the pool and the next block showing the same chart takes it without a new load.
 * Through the chat screen: a reply's closed ```mermaid fence is such a chart block, not a code block.
 */
@RunWith(RobolectricTestRunner::class)
class F1MermaidChartTest {
    /** These windows are shown (they draw each frame): they close with the test, before the next one sets up. */
    @After
    fun closeWindows() = StartApp.closeAll()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Robolectric's WebView has no Chromium provider: this one stands in for it on [web]. Frames are set as Chromium
     * sets them (View.setFrame), and a visual-state request completes on the next main-loop turn, once "drawn".
     */
    private fun chromiumStandIn(web: WebView) {
        val provider = ReflectionHelpers.getField<Any>(web, "mProvider")
        val providerType = Class.forName("android.webkit.WebViewProvider")
        val delegateType = Class.forName("android.webkit.WebViewProvider\$ViewDelegate")
        val int = Int::class.javaPrimitiveType
        val superSetFrame = MethodHandles.privateLookupIn(WebView::class.java, MethodHandles.lookup()).findSpecial(
            View::class.java, "setFrame", MethodType.methodType(Boolean::class.javaPrimitiveType, int, int, int, int), WebView::class.java,
        )
        val delegate = providerType.getMethod("getViewDelegate").invoke(provider)
        val viewDelegate = Proxy.newProxyInstance(delegateType.classLoader, arrayOf(delegateType)) { _, method, args ->
            if (method.name == "setFrame") superSetFrame.invokeWithArguments(web, *args) else method.invoke(delegate, *(args ?: emptyArray()))
        }
        ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(providerType.classLoader, arrayOf(providerType)) { _, method, args ->
            when (method.name) {
                "getViewDelegate" -> viewDelegate
                "insertVisualStateCallback" -> {
                    Handler(Looper.getMainLooper()).post { (args[1] as WebView.VisualStateCallback).onComplete(args[0] as Long) }
                    null
                }
                else -> method.invoke(provider, *(args ?: emptyArray()))
            }
        })
    }

    @Test
    fun chartPageHeightReachesTheBlock() {
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        // The window manager tells the window it is shown (Robolectric leaves its visibility GONE).
        val root = activity.window.decorView.parent
        ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        val pool = MermaidRenderCoordinator(maxPoolSize = 3)
        val heights = mutableListOf<Int>()
        val shown = mutableStateOf(true)
        val source = "graph TD\n  A[开始] --> B[结束]"
        activity.setContent {
            CompositionLocalProvider(localMermaidHost provides pool) {
                Column {
                    if (shown.value) renderMermaid(source, false, Modifier, { heights += it }, "m1:0")
                }
            }
        }
        idle()
        val host = pool.layoutViews.keys.single() as ChatMarkdownMermaidAtomicHost
        val web = pool.layoutViews.getValue(host)
        chromiumStandIn(web)
        web.requestLayout()
        idle()
        val load = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/markdown_vendor/", load.baseUrl)
        assertTrue(load.data, load.data.contains("A[开始] --> B[结束]"))
        val generation = Regex("generation: (\\d+)").find(load.data)!!.groupValues[1].toLong()

        // The page script's stable measurement: CSS viewport, chart width and height.
        val bridge = shadowOf(web).getJavascriptInterface("BravadorMarkdownAndroid") as ChatWebViewBridge
        val viewport = (web.width / activity.resources.displayMetrics.density).roundToInt()
        bridge.onReady(generation, viewport, 280, 300, false)
        repeat(10) { idle() }
        assertEquals(listOf(302), heights)
        assertEquals(1f, web.alpha)

        // The block leaves: its rendered view waits in the pool; the same chart shown again takes it, no new load.
        shown.value = false
        idle()
        assertEquals(listOf(web), pool.pooledViews)
        shown.value = true
        idle()
        assertSame(web, pool.layoutViews.values.single())
        assertSame(load, shadowOf(web).lastLoadDataWithBaseURL)
    }

    @Test
    fun replyMermaidFenceIsAChart() {
        val token = signIn("13900000083")
        val controller = newController()
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        ReflectionHelpers.callInstanceMethod<Any>(activity.window.decorView.parent, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        val pool = MermaidRenderCoordinator(maxPoolSize = 3)
        activity.setContent { CompositionLocalProvider(localMermaidHost provides pool) { ChatScreen(controller, { token }, onRequestLogin = {}) } }
        idle()
        // The stand-in model echoes the question, so the reply holds the fence after a two-line paragraph.
        controller.setDraftText("图\n如下\n\n```mermaid\ngraph TD\n  A[开始] --> B[结束]\n```\n\n说明")
        controller.sendMessage(token)
        val deadline = System.currentTimeMillis() + 30_000
        while (pool.layoutViews.isEmpty() && System.currentTimeMillis() < deadline) { idle(); Thread.sleep(20) }
        val web = pool.layoutViews.values.single()
        chromiumStandIn(web)
        web.requestLayout()
        idle()
        val load = shadowOf(web).lastLoadDataWithBaseURL
        assertTrue(load.data, load.data.contains("A[开始] --> B[结束]"))
        val generation = Regex("generation: (\\d+)").find(load.data)!!.groupValues[1].toLong()
        val bridge = shadowOf(web).getJavascriptInterface("BravadorMarkdownAndroid") as ChatWebViewBridge
        bridge.onReady(generation, (web.width / activity.resources.displayMetrics.density).roundToInt(), 280, 300, false)
        repeat(10) { idle() }
        assertEquals(1f, web.alpha)
    }
}
