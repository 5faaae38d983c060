package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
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
        fun place(id: Int, providerClass: Class<*>): View {
            val provider = ComponentName(app, providerClass)
            manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
            manager.bindAppWidgetId(id, provider)
            app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            val deadline = System.currentTimeMillis() + 15_000
            while (manager.getViewFor(id) == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            }
            return manager.getViewFor(id)!!
        }
        val view = place(41, HomeWidgetQuotaMediumProvider::class.java)
        assertEquals("剩余额度", view.findViewById<TextView>(HomeWidgetIds.home_widget_ring_label)!!.text.toString())
        assertTrue(Regex("\\d+%").matches(view.findViewById<TextView>(HomeWidgetIds.home_widget_ring_number)!!.text))
        // The fetched usage is kept for the signed-in user: a later update without network reads it back.
        assertEquals(HomeWidgetStatus.Ready, runBlocking { HomeWidgetSync.usageRefresher(app).loadUsage() }.status)
        // A tile opens its widget link, which the deep-link trampoline takes.
        view.findViewById<View>(HomeWidgetIds.home_widget_grid_upload_image)!!.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("bravador://widget/upload/image", opened.dataString)
        assertTrue(ExternalDeepLinkParser.isSupportedDeepLink(opened.dataString))

        // The small widget's arc keeps its drawn proportions above the number (stretched to the gauge's height, it
        // covered the number).
        val small = place(43, HomeWidgetQuotaProvider::class.java)
        val side = View.MeasureSpec.makeMeasureSpec((160 * app.resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY)
        small.measure(side, side)
        small.layout(0, 0, small.measuredWidth, small.measuredHeight)
        val arc = small.findViewById<ImageView>(HomeWidgetIds.home_widget_progress)!!
        val bitmap = (arc.drawable as BitmapDrawable).bitmap
        assertEquals(bitmap.height.toFloat() / bitmap.width, arc.height.toFloat() / arc.width, 0.05f)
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
