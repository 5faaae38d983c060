package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bravador.ai.HomeWidgetIds
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.deeplink.ExternalDeepLinkParser
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * S11: the launcher asks a placed medium quota widget to update; the provider fetches the signed-in
 * user's usage, keeps it for that user and draws the remaining quota, with the
 * widget links that DeepLinkDispatchActivity takes.
 */
@RunWith(RobolectricTestRunner::class)
class S11QuotaWidgetTest {
    @Test
    fun placedWidgetShowsTheFetchedUsageAndKeepsIt() {
        val (token, userId) = signInAtStandIn("13900001111")
        val app = RuntimeEnvironment.getApplication()
        runBlocking { SessionStore(app).saveLogin(PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "r", expiresIn = 3600), null) }
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val provider = ComponentName(app, HomeWidgetQuotaMediumProvider::class.java)
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        manager.bindAppWidgetId(41, provider)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(41)))
        val deadline = System.currentTimeMillis() + 15_000
        while (manager.getViewFor(41) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        val view = manager.getViewFor(41)!!
        assertEquals("剩余额度", view.findViewById<TextView>(HomeWidgetIds.home_widget_ring_label)!!.text.toString())
        assertTrue(Regex("\\d+%").matches(view.findViewById<TextView>(HomeWidgetIds.home_widget_ring_number)!!.text))
        // The fetched usage is kept for the signed-in user: a later update without network reads it back.
        assertEquals(HomeWidgetStatus.Ready, runBlocking { HomeWidgetSync.usageRefresher(app).loadUsage() }.status)
        // A tile opens its widget link, which the deep-link trampoline takes.
        view.findViewById<View>(HomeWidgetIds.home_widget_grid_upload_image)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("bravador://widget/upload/image", opened.dataString)
        assertTrue(ExternalDeepLinkParser.isSupportedDeepLink(opened.dataString))
    }

    /** An update after the session lapsed at the server (401): the widget says the login has expired and keeps the last quota. */
    @Test
    fun lapsedSessionKeepsTheLastQuotaAndSaysTheLoginExpired() {
        val phone = "13918190231"
        val (token, userId) = signInAtStandIn(phone)
        val app = RuntimeEnvironment.getApplication()
        // The refresher is kept app-wide: drop the one an earlier test's app made.
        org.robolectric.util.ReflectionHelpers.setStaticField(HomeWidgetSync::class.java, "cachedRefresher", null)
        runBlocking { SessionStore(app).saveLogin(PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "r", expiresIn = 3600), null) }
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val provider = ComponentName(app, HomeWidgetQuotaMediumProvider::class.java)
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        manager.bindAppWidgetId(42, provider)
        fun update(label: String): View {
            app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(42)))
            val deadline = System.currentTimeMillis() + 15_000
            while (manager.getViewFor(42)?.findViewById<TextView>(HomeWidgetIds.home_widget_ring_label)?.text?.toString() != label &&
                System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            }
            return manager.getViewFor(42)!!
        }
        val quota = update("剩余额度").findViewById<TextView>(HomeWidgetIds.home_widget_ring_number)!!.text.toString()
        assertTrue(quota, Regex("\\d+%").matches(quota))

        (java.net.URL("http://127.0.0.1:${stubs.BackendStandIn.ensureStarted()}/__stand-in/lapse-access-tokens?mobile=$phone")
            .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode }
        val lapsed = update("登录已过期")
        assertEquals("登录已过期", lapsed.findViewById<TextView>(HomeWidgetIds.home_widget_ring_label)!!.text.toString())
        assertEquals(quota, lapsed.findViewById<TextView>(HomeWidgetIds.home_widget_ring_number)!!.text.toString())
    }
}
