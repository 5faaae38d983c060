package com.bravador.ai.browser

import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import com.bravador.ai.webview.ProtectedWidgetWebView
import com.bravador.ai.webview.WebContentFailureStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** B26: a widget whose renderer crashes is replaced by the placeholder, and the failure is remembered for its content. */
@RunWith(RobolectricTestRunner::class)
class B26WidgetPreviewTest {
    private fun View.findWebView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    @Test
    fun rendererCrashShowsPlaceholderAndIsRemembered() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ProtectedWidgetWebView("<p>chart</p>", Modifier) }
        ShadowLooper.idleMainLooper()
        val webView = activity.window.decorView.findWebView()!!
        val detail = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        shadowOf(webView).webViewClient.onRenderProcessGone(webView, detail)
        ShadowLooper.idleMainLooper()
        assertNull(activity.window.decorView.findWebView())
        assertEquals(1, WebContentFailureStore(activity).failedKeys.value.size)
    }
}
