package com.bravador.ai.browser

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebView
import com.bravador.ai.HomeWebBrowserDownloadActions
import com.bravador.ai.HomeWebBrowserPageMenuState
import com.bravador.ai.cancelDownloadTask
import com.bravador.ai.retryDownloadTask
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.runShownWindows
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.windowNodes
import com.bravador.ai.home.windowTexts
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadSource
import com.bravador.ai.home.webbrowser.DownloadNotAllowedPredicate
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadStatus
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * B16: a page's download reaches the WebView's download listener; a network file goes to DownloadManager with the
 * page's cookie and user agent, a blob: file streams in through the JS bridge and is saved; the list is kept in
 * the browser settings; both are confirmed through the browser's download actions, which also reconcile the list
 * with DownloadManager, retry a failed file and cancel it (its system download removed).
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
        val store = HomeWebBrowserSettingsStore(activity)
        val menu = HomeWebBrowserPageMenuState(store)
        val notices = mutableListOf<String>()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val actions = HomeWebBrowserDownloadActions(menu, mapOf("t" to webView), mapOf("t" to bridge), store, activity, scope, { notices += it })
        fun settle() = runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }
        actions.pendingDownload.value = network
        actions.pendingDownloadId.value = "t"
        actions.confirmPendingBrowserDownload()
        val item = menu.browserState.value.downloads.single()
        val dm = activity.getSystemService(DownloadManager::class.java)
        val headers = shadowOf(shadowOf(dm).getRequest(item.platformDownloadId!!)).requestHeaders.associate { it.first to it.second }
        assertEquals("sid=42", headers["Cookie"])
        assertEquals("UA/1", headers["User-Agent"])
        assertEquals(AndroidBrowserSettingsPage.Downloads, menu.page.value)

        listener.onDownloadStart("blob:https://files.example/abc", "UA/1", null, "text/plain", 0)
        val blob = ready.last()
        assertEquals(AndroidHomeWebBrowserDownloadSource.WebData, blob.source)
        actions.pendingDownload.value = blob
        actions.pendingDownloadId.value = "t"
        actions.confirmPendingBrowserDownload()
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("BravadorDownloadBridge"))
        // what the injected page script does with the blob's bytes
        bridge.begin(blob.id, "text/plain", "5")
        bridge.appendChunk(blob.id, 0, Base64.encodeToString("hello".toByteArray(), Base64.NO_WRAP))
        bridge.complete(blob.id)
        ShadowLooper.idleMainLooper()
        settle()
        val saved = menu.browserState.value.downloads.last()
        assertEquals(HomeWebBrowserDownloadStatus.Completed, saved.status)
        assertEquals(5L, saved.bytesDownloaded)
        assertEquals("https://files.example/page", saved.url)
        assertEquals(listOf("report.pdf", saved.fileName), HomeWebBrowserSettingsStore(activity).loadSettings().downloads.map { it.fileName })

        // the list's reconcile, retry and cancel
        shadowOf(shadowOf(dm).getRequest(item.platformDownloadId!!)).setStatus(DownloadManager.STATUS_FAILED)
        runBlocking { actions.reconcileBrowserDownloads() }
        assertEquals(HomeWebBrowserDownloadStatus.Failed, menu.browserState.value.downloads.first().status)
        runBlocking { actions.retryDownloadTask(menu.browserState.value.downloads.first()) }
        val retried = menu.browserState.value.downloads.first { it.id == item.id }
        assertEquals(HomeWebBrowserDownloadStatus.Started, retried.status)
        assertEquals(1, shadowOf(dm).requestCount)
        runBlocking { actions.cancelDownloadTask(retried) }
        assertEquals(HomeWebBrowserDownloadStatus.Cancelled, store.loadSettings().downloads.first { it.id == item.id }.status)
        assertEquals(0, shadowOf(dm).requestCount)
        screen.pause().stop().destroy() // a started activity would keep the app counted in the foreground
    }

    /**
     * The home web mode's 更多 -> 设置 -> 下载内容 lists the kept downloads; tapping a finished one opens its file, and its
     * more sheet (a window of its own) deletes the record once the dialog confirms it.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeSettingsOpensAFinishedDownload() {
        val store = HomeWebBrowserSettingsStore(RuntimeEnvironment.getApplication())
        val file = HomeWebBrowserDownloadItem(
            "d1", "https://files.example/report.pdf", "report.pdf", "application/pdf", 5, 1_000,
            localUri = "content://media/external/downloads/7", status = HomeWebBrowserDownloadStatus.Completed, bytesDownloaded = 5,
        )
        store.saveSettings(store.loadSettings().copy(downloads = listOf(file)))
        val screen = HomeWebModePage("13800001216", "https://news.example.com/b16")
        screen.tap("更多")
        screen.tap("设置")
        screen.tap("下载内容")
        screen.waitFor("report.pdf")
        screen.tap("report.pdf")
        val started = generateSequence { shadowOf(screen.controller.get().application).nextStartedActivity }.toList()
        val view = started.single { it.action == Intent.ACTION_VIEW }
        assertEquals("content://media/external/downloads/7", view.data.toString())
        assertEquals("application/pdf", view.type)

        fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        val row = windowNodes().last { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.children.any { "report.pdf" in it.ownTexts() } }
        row.children.last { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        runShownWindows()
        clickInWindows("删除记录")
        clickInWindows("删除")
        assertEquals(emptyList<HomeWebBrowserDownloadItem>(), store.loadSettings().downloads)
    }

    /**
     * The home web mode: a tab's page download asks first (确认下载); the confirmed file goes to DownloadManager and the
     * downloads page, whose list is reconciled with DownloadManager while it shows; a blob: anchor's name comes
     * through the tab's bridge.
     */
    @Test
    @Config(qualifiers = "w411dp-h1400dp")
    fun homeWebModeTabDownloadIsConfirmedAndReconciled() {
        val screen = HomeWebModePage("13800002216", "https://files.example/b16")
        shadowOf(screen.page).downloadListener.onDownloadStart("https://files.example/get?id=9", "UA/1", "attachment; filename=\"notes.pdf\"", "application/pdf", 99)
        runShownWindows()
        clickInWindows("确认下载")
        val store = HomeWebBrowserSettingsStore(RuntimeEnvironment.getApplication())
        val item = store.loadSettings().downloads.single()
        assertEquals("notes.pdf", item.fileName)
        val dm = RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java)
        shadowOf(shadowOf(dm).getRequest(item.platformDownloadId!!)).setStatus(DownloadManager.STATUS_FAILED)
        repeat(50) { if (store.loadSettings().downloads.single().status != HomeWebBrowserDownloadStatus.Failed) screen.layOut() }
        assertEquals(HomeWebBrowserDownloadStatus.Failed, store.loadSettings().downloads.single().status)

        // A blob: anchor's name, which the page's capture hands to the tab's bridge, names its download.
        shadowOf(screen.page).webViewClient.onPageFinished(screen.page, "https://files.example/b16")
        assertTrue("registerMetadata" in shadowOf(screen.page).lastEvaluatedJavascript)
        (shadowOf(screen.page).getJavascriptInterface("BravadorDownloadBridge") as WebDownloadBridge).registerMetadata("blob:https://files.example/x", "chart.png")
        shadowOf(screen.page).downloadListener.onDownloadStart("blob:https://files.example/x", "UA/1", null, "image/png", 0)
        runShownWindows()
        assertTrue("chart.png" in windowTexts())
        clickInWindows("稍后再说")
    }
}
