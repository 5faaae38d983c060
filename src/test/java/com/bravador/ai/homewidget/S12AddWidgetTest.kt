package com.bravador.ai.homewidget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * S12: the settings' 桌面小组件 page shows the widget gallery; its add button asks the launcher to pin the widget,
 * and the pin result is reported.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class S12AddWidgetTest {
    @Test
    fun addButtonPinsTheWidgetAndReportsTheResult() {
        val app = addFirstWidgetFromSettings("13800012120", pinSupported = true)
        val small = ComponentName(app, HomeWidgetQuotaProvider::class.java)
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(small).size)
        assertEquals("小组件添加成功", ShadowToast.getTextOfLatestToast())
        assertNull(HomeWidgetHelper.homeWidget)
    }

    /** A launcher that takes no pin requests: nothing is pinned or watched, and the hint says how to add the widget by hand. */
    @Test
    fun launcherWithoutPinRequestsShowsTheManualHint() {
        HomeWidgetHelper.homeWidget = null
        val app = addFirstWidgetFromSettings("13918190232", pinSupported = false)
        val small = ComponentName(app, HomeWidgetQuotaProvider::class.java)
        assertEquals(0, AppWidgetManager.getInstance(app).getAppWidgetIds(small).size)
        assertNull(HomeWidgetHelper.homeWidget)
        val hint = app.getString(com.bravador.ai.R.string.home_widget_add_hint)
        assertTrue(com.bravador.ai.home.windowTexts().toString(), hint in com.bravador.ai.home.windowTexts())
    }

    /**
     * Signs [phone] in on a launcher that does or does not take pin requests, opens the settings' 桌面小组件 page and
     * taps the first card's (the small quota widget's) 添加到桌面.
     */
    private fun addFirstWidgetFromSettings(phone: String, pinSupported: Boolean): Application {
        signInAtHome(phone)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(pinSupported)
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "桌面小组件")
        // The gallery's list composes its cards when it is measured: draw the window once (Robolectric draws no frames).
        StartApp.screenshot(controller, java.io.File("target/s12-widgets.png"))
        StartApp.settle(5)
        StartApp.click(controller, "添加到桌面")
        StartApp.settle()
        return app
    }
}
