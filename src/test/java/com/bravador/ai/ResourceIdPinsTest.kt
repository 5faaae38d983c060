package com.bravador.ai

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.FrameLayout
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resource ids written in the code (the R-like classes) name the resources they stand for. */
@RunWith(RobolectricTestRunner::class)
class ResourceIdPinsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun writtenIdsResolveToTheirNames() {
        val classes = mapOf(
            ResourceIds::class.java to "drawable", FontIds::class.java to "font", RawIds::class.java to "raw",
            HomeWidgetDimens::class.java to "dimen", HomeWidgetIds::class.java to "id", LauncherIconIds::class.java to "mipmap",
            LayoutIds::class.java to "layout", StyleIds::class.java to "style",
        )
        for ((cls, type) in classes) for (field in cls.declaredFields) {
            val name = if (type == "style") field.name.replace('_', '.') else field.name
            assertEquals("com.bravador.ai:$type/$name", context.resources.getResourceName(field.getInt(null)))
        }
    }

    @Test
    fun placeholderArtAndFontsLoad() {
        assertNotNull(BitmapFactory.decodeResource(context.resources, ResourceIds.app_review_laurel))
        assertNotNull(ResourcesCompat.getFont(context, FontIds.smiley_sans))
    }

    @Test
    fun widgetLayoutsHoldTheirViews() {
        val parent = FrameLayout(context)
        val small = RemoteViews(context.packageName, LayoutIds.home_widget_quota_small).apply(context, parent)
        val medium = RemoteViews(context.packageName, LayoutIds.home_widget_quota_medium).apply(context, parent)
        assertNotNull(small.findViewById(HomeWidgetIds.home_widget_arc_number))
        assertNotNull(medium.findViewById(HomeWidgetIds.home_widget_grid_upload_image))
    }

    @Test
    fun widgetLinksReachTheDispatcher() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bravador://widget/usage")).setPackage(context.packageName)
        val resolved = context.packageManager.resolveActivity(intent, 0)
        assertEquals("com.bravador.ai.deeplink.DeepLinkDispatchActivity", resolved?.activityInfo?.name)
    }
}
