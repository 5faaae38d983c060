package com.bravador.ai.browser

import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import com.bravador.ai.StartApp
import com.bravador.ai.webview.ProtectedWidgetWebView
import com.bravador.ai.webview.WebContentFailureStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * B26: a widget's HTML loads on the widget base; one whose renderer crashes is replaced by the placeholder, and the
 * failure is remembered for its content; 重新加载 builds the preview again.
 */
@RunWith(RobolectricTestRunner::class)
class B26WidgetPreviewTest {
    private fun View.findWebView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    @Test
    fun rendererCrashShowsPlaceholderAndIsRemembered() {
        val controller = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup())
        val activity = controller.get()
        activity.setContent { ProtectedWidgetWebView("<p>chart</p>", Modifier) }
        ShadowLooper.idleMainLooper()
        val webView = activity.window.decorView.findWebView()!!
        assertEquals("https://web.example", shadowOf(webView).lastLoadDataWithBaseURL.baseUrl)
        assertEquals("<p>chart</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        val detail = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        shadowOf(webView).webViewClient.onRenderProcessGone(webView, detail)
        ShadowLooper.idleMainLooper()
        assertNull(activity.window.decorView.findWebView())
        assertTrue("预览意外中断" in StartApp.screenTexts(controller))
        assertEquals(1, WebContentFailureStore(activity).failedKeys.value.size)

        StartApp.click(controller, "重新加载")
        assertEquals("<p>chart</p>", shadowOf(activity.window.decorView.findWebView()!!).lastLoadDataWithBaseURL.data)
    }
}
