package com.bravador.ai.browser

import android.app.Activity
import android.app.DownloadManager
import android.util.Base64
import android.webkit.WebView
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import com.bravador.ai.webview.WebPreviewCallback
import com.bravador.ai.webview.WebPreviewDownloadsCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * B16 in a chat web preview: a download asks first; the renamed network file goes to DownloadManager, and a blob:
 * file, read from the page through the bridge, is saved from its prepared copy (it went to DownloadManager, which
 * takes only network files, and so always failed).
 */
@RunWith(RobolectricTestRunner::class)
class B16WebPreviewDownloadsTest {
    @Test
    fun previewDownloadsAskThenSave() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        val saved = mutableListOf<HomeWebBrowserDownloadItem>()
        var failures = 0
        val downloads = AndroidWebPreviewDownloads(activity, { saved += it }, { failures++ })
        val webView = WebView(activity)
        downloads.attach(webView)
        webView.loadUrl("https://files.example/page")
        val listener = shadowOf(webView).downloadListener

        listener.onDownloadStart("https://files.example/get?id=7", "UA/1", "attachment; filename=\"report.pdf\"", "application/pdf", 1234)
        val network = downloads.pendingDownload.value!!
        WebPreviewDownloadsCallback(downloads, network, 2).invoke("renamed.pdf") // the dialog's name, then its confirm
        WebPreviewCallback(downloads, network, 1).invoke()
        assertNull(downloads.pendingDownload.value)
        assertEquals("renamed.pdf", saved.single().fileName)
        assertEquals(1, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)

        listener.onDownloadStart("blob:https://files.example/abc", "UA/1", null, "text/plain", 0)
        val blob = downloads.pendingDownload.value!!
        WebPreviewCallback(downloads, blob, 1).invoke()
        // what the page script does with the blob's bytes
        downloads.cacheStore.begin(blob.id, "text/plain", "5")
        downloads.cacheStore.appendChunk(blob.id, 0, Base64.encodeToString("hello".toByteArray(), Base64.NO_WRAP))
        downloads.cacheStore.complete(blob.id)
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper()
        assertEquals(0, failures)
        assertEquals(HomeWebBrowserDownloadStatus.Completed, saved.last().status)
        assertEquals(2, saved.size)
        screen.pause().stop().destroy()
    }
}
