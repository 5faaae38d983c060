package com.bravador.ai.browser

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.webkit.WebChromeClient
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bravador.ai.webview.AuthWebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** B24: a site's HTTP auth challenge prompts for credentials and passes them on; a renderer crash tears the WebView down. */
@RunWith(RobolectricTestRunner::class)
class B24WebChromeBasicsTest {
    private class Handler : HttpAuthHandler() {
        var answer: Any? = "none"
        override fun proceed(username: String?, password: String?) { answer = username to password }
        override fun cancel() { answer = null }
    }

    @Test
    fun httpAuthPromptAndRendererCrash() {
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val root = FrameLayout(activity).also(activity::setContentView)
        val webView = WebView(activity).also(root::addView)
        var gone: Boolean? = null
        val client = object : AuthWebViewClient({ _, crashed -> gone = crashed }) {
            override fun shouldShowAuthDialog(view: WebView) = true
        }
        client.onPageStarted(webView, "https://intranet.example/", null)
        val handler = Handler()
        client.onReceivedHttpAuthRequest(webView, handler, "intranet.example", "Staff")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val fields = shadowOf(dialog).view as LinearLayout
        // The password is masked as it is typed.
        assertTrue((fields.getChildAt(1) as EditText).transformationMethod is PasswordTransformationMethod)
        (fields.getChildAt(0) as EditText).setText("ann")
        (fields.getChildAt(1) as EditText).setText("secret")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("ann" to "secret", handler.answer)

        val detail = object : RenderProcessGoneDetail() {
            override fun didCrash() = true
            override fun rendererPriorityAtExit() = 0
        }
        assertTrue(client.onRenderProcessGone(webView, detail))
        assertEquals(true, gone)
        assertNull(webView.parent)
    }

    /** The home web mode's tab: a page's file input opens the system picker, and the picked file goes back to the page. */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeFileInputGetsThePickedFile() {
        val screen = HomeWebModePage("13800001224", "https://forms.example.com/b24")
        var picked: Array<Uri>? = null
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/png")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        assertTrue(screen.page.webChromeClient!!.onShowFileChooser(screen.page, { picked = it }, params))
        val app = shadowOf(screen.controller.get())
        val chooser = app.nextStartedActivityForResult
        val picker = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to "image/png", picker.action to picker.type)
        val file = Uri.parse("content://media/external/images/7")
        app.receiveResult(chooser.intent, android.app.Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked?.toList())
        // The user backs out of the picker: the page's input is answered with nothing, so it can ask again.
        var answered = false
        assertTrue(screen.page.webChromeClient!!.onShowFileChooser(screen.page, { answered = true; picked = it }, params))
        app.receiveResult(app.nextStartedActivityForResult.intent, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(answered)
        assertNull(picked)
    }
}
