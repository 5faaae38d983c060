package com.bravador.ai.browser

import android.app.Activity
import android.app.DownloadManager
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebView
import com.bravador.ai.cancelDownloadRemoveTask
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.DownloadNotAllowedPredicate
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * B16: a page's download reaches the WebView's download listener; a network file goes to DownloadManager with the
 * page's cookie and user agent, a blob: file streams in through the JS bridge and is saved; the list is kept in
 * the browser settings, and deleting a record removes the system download.
 */
@RunWith(RobolectricTestRunner::class)
class B16DownloadsTest {
    @Test
    fun networkAndBlobDownloads() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        val webView = WebView(activity)
        val bridge = WebDownloadBridge(activity.cacheDir)
        webView.addJavascriptInterface(bridge, "BravadorDownloadBridge")
        val ready = mutableListOf<AndroidHomeWebBrowserDownloadRequest>()
        HomeWebBrowserDownloads.setupDownloadListener(webView, bridge, DownloadNotAllowedPredicate(), { ready += it }, { })
        webView.loadUrl("https://files.example/page")
        CookieManager.getInstance().setCookie("https://files.example", "sid=42")
        val listener = shadowOf(webView).downloadListener

        listener.onDownloadStart("https://files.example/get?id=7", "UA/1", "attachment; filename=\"report.pdf\"", "application/pdf", 1234)
        val network = ready.single()
        assertEquals(AndroidHomeWebBrowserDownloadSource.Network, network.source)
        assertEquals("report.pdf", network.fileName)
        val item = HomeWebBrowserDownloads.enqueueSystemDownload(activity, network, true)!!
        val dm = activity.getSystemService(DownloadManager::class.java)
        val headers = shadowOf(shadowOf(dm).getRequest(item.platformDownloadId!!)).requestHeaders.associate { it.first to it.second }
        assertEquals("sid=42", headers["Cookie"])
        assertEquals("UA/1", headers["User-Agent"])

        listener.onDownloadStart("blob:https://files.example/abc", "UA/1", null, "text/plain", 0)
        val blob = ready.last()
        assertEquals(AndroidHomeWebBrowserDownloadSource.WebData, blob.source)
        var prepared: AndroidHomeWebBrowserDownloadRequest? = null
        val progress = mutableListOf<HomeWebBrowserDownloadItem>()
        assertTrue(bridge.startDownload(webView, blob, { progress += it }, { prepared = it }, { error("failed") }))
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("BravadorDownloadBridge"))
        // what the injected page script does with the blob's bytes
        bridge.begin(blob.id, "text/plain", "5")
        bridge.appendChunk(blob.id, 0, Base64.encodeToString("hello".toByteArray(), Base64.NO_WRAP))
        bridge.complete(blob.id)
        ShadowLooper.idleMainLooper()
        assertEquals(5L, progress.last().bytesDownloaded)
        val saved = HomeWebBrowserDownloads.finalizeWebDataDownload(activity, prepared!!)!!
        assertEquals(HomeWebBrowserDownloadStatus.Completed, saved.status)
        assertEquals("https://files.example/page", saved.url)

        val store = HomeWebBrowserSettingsStore(activity)
        store.saveSettings(store.loadSettings().copy(downloads = listOf(item, saved)))
        assertEquals(listOf("report.pdf", saved.fileName), HomeWebBrowserSettingsStore(activity).loadSettings().downloads.map { it.fileName })
        assertTrue(cancelDownloadRemoveTask(activity, item))
        assertEquals(0, shadowOf(dm).requestCount)
        screen.pause().stop().destroy() // a started activity would keep the app counted in the foreground
    }
}
