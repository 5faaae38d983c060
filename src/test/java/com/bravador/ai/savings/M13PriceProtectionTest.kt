package com.bravador.ai.savings

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.Toast
import android.content.ClipboardManager
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.StartApp
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.windowTexts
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
}
