package com.bravador.ai.savings

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** M13: a price-protection shortcut opens the shopping app's price-protection page, or says the app is missing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M13PriceProtectionTest {
    @Test
    fun opensTheAppsPriceProtectionPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val open = SavingsEffectCallback(Toast.makeText(app, "", Toast.LENGTH_SHORT), LegacyThunk(app))

        // Taobao is not installed.
        open(SavingsPriceProtectionPlatform.TAOBAO)
        assertEquals("未能打开淘宝，请确认已安装对应 App 后重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // JD is installed and takes its openApp.jdMobile links.
        val jd = ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.OpenAppActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(jd)
        shadowOf(app.packageManager).addIntentFilterForActivity(jd, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("openApp.jdMobile")
        })
        ShadowToast.reset()
        open(SavingsPriceProtectionPlatform.JD)
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.jingdong.app.mall", started.`package`)
        assertEquals(SavingsPriceProtectionPlatform.JD.appUrl, started.dataString)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun hubMenuOpensThePlatformOrCopiesThePcLink() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val jd = ComponentName("com.jingdong.app.mall", "com.jingdong.app.mall.open.OpenAppActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(jd)
        shadowOf(app.packageManager).addIntentFilterForActivity(jd, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("openApp.jdMobile")
        })
        signInAtHome("13800138131")
        val controller = StartApp.launch()
        StartApp.settle(60)
        StartApp.click(controller, "AI省钱助手")
        repeat(60) { if ("一键价保" !in windowTexts()) StartApp.settle(10) }

        clickInWindows("一键价保")
        while (shadowOf(app).nextStartedActivity != null) Unit
        clickInWindows("京东价保")
        assertEquals(SavingsPriceProtectionPlatform.JD.appUrl, shadowOf(app).nextStartedActivity?.dataString)

        clickInWindows("一键价保")
        clickInWindows("PC自动价保")
        clickInWindows("复制链接")
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("https://www.app.example/", clip.getItemAt(0).text.toString())
    }

    /** The semantics nodes of every window (the page, its menu popup and dialogs). */
    private fun windowNodes(): List<SemanticsNode> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun roots(v: View): List<ViewRootForTest> =
            if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return views.filterIsInstance<View>().flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun windowTexts() = windowNodes().flatMap { it.ownTexts() }

    private fun clickInWindows(text: String) {
        val node = windowNodes().lastOrNull {
            it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.ownTexts() + it.children.flatMap { c -> c.ownTexts() }
        } ?: throw AssertionError("no clickable \"$text\" in ${windowTexts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        // The shown material3 menu asks for frame after frame, so the looper never idles: run a bounded number of tasks.
        val looper = shadowOf(Looper.getMainLooper())
        repeat(3000) { if (!looper.isIdle) looper.runOneTask() }
    }
}
