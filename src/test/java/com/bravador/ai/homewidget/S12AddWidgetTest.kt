package com.bravador.ai.homewidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** S12: the gallery's add button asks the launcher to pin the widget, and the pin result is reported. */
@RunWith(RobolectricTestRunner::class)
class S12AddWidgetTest {
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }

    @Test
    fun addButtonPinsTheWidgetAndReportsTheResult() {
        stubs.BackendStandIn.ensureStarted()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val activity = com.bravador.ai.StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { HomeWidgetGalleryContent() }
        settle()
        val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("剩余额度") == true }
                ?: node.children.firstNotNullOfOrNull(::find)
        find(root.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        val small = ComponentName(app, HomeWidgetQuotaProvider::class.java)
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(small).size)
        assertEquals("小组件添加成功", ShadowToast.getTextOfLatestToast())
        assertNull(HomeWidgetHelper.homeWidget)
    }
}
