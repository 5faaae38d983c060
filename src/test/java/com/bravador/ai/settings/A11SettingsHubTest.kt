package com.bravador.ai.settings

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.bravador.ai.StartApp
import com.bravador.ai.auth.PhoneLoginResponse
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.home.signInAtStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A11: the settings hub opened from home; the chat font size choice is stored and read back by the next
 * start, and the app icon choice switches the enabled launcher alias.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A11SettingsHubTest {
    /**
     * Draws the window once: Robolectric draws no frames, and the font size page (a BoxWithConstraints) composes
     * its content when Compose measures it, which after a recomposition happens as the window draws.
     */
    private fun drawFrame(controller: org.robolectric.android.controller.ActivityController<*>) {
        StartApp.screenshot(controller, java.io.File("target/a11-settings.png"))
        StartApp.settle(5)
    }

    @Test
    fun fontSizeIsStoredAndAppIconSwitches() {
        StartApp.closeAll()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_consent_accepted", true).commit()
        val fontPrefs = app.getSharedPreferences("bravador_chat_font_size", Context.MODE_PRIVATE)
        fontPrefs.edit().clear().commit()
        val (token, userId) = signInAtStandIn("13700001111")
        runBlocking {
            SessionStore(app).saveLogin(
                PhoneLoginResponse(userId = userId, accessToken = token, refreshToken = "", expiresIn = 3600),
                TokenRefreshResponse(accessToken = token, refreshToken = "", expiresIn = 3600),
            )
        }
        var controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "字体大小")
        drawFrame(controller)
        // Following the system size shows "跟随系统" as the level; turned off, the stored level's name.
        assertFalse(StartApp.screenTexts(controller).toString(), "标准" in StartApp.screenTexts(controller))
        StartApp.click(controller, "跟随系统")
        assertFalse(fontPrefs.getBoolean("chat_font_size_follow_system_v1", true))
        assertEquals(2, fontPrefs.getInt("chat_font_size_level_v1", -1))

        // The next start reads the choice back.
        controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "字体大小")
        drawFrame(controller)
        assertTrue(StartApp.screenTexts(controller).toString(), "标准" in StartApp.screenTexts(controller))

        StartApp.click(controller, "返回")
        StartApp.click(controller, "应用图标")
        StartApp.click(controller, "默认")
        val pm = app.packageManager
        fun alias(suffix: String) = pm.getComponentEnabledSetting(ComponentName(app.packageName, app.packageName + suffix))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias(".MainActivityDefaultIconAlias"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias(".MainActivityOrangeIconAlias"))
        val texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "默认", texts[texts.indexOf("已选择") - 1])

        // 系统设置 lists the permissions and opens the app's page in the system settings.
        StartApp.click(controller, "返回")
        StartApp.click(controller, "系统设置")
        val permissions = StartApp.screenTexts(controller)
        assertEquals(permissions.toString(), "未允许", permissions[permissions.indexOf("相机") + 1])
        StartApp.click(controller, "打开系统设置")
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.action)
        assertEquals("package:" + app.packageName, opened.dataString)
    }

    /** The chosen chat font size reaches the chat (the app root's LocalFontScale): a reply is drawn at 17 sp x 1.25. */
    @Test
    @Config(qualifiers = "h1600dp")
    fun chatReplyFollowsTheChosenFontSize() {
        signInAtHome("13800011011")
        val fontPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("bravador_chat_font_size", Context.MODE_PRIVATE)
        fontPrefs.edit().putBoolean("chat_font_size_follow_system_v1", false).putInt("chat_font_size_level_v1", 4).commit()
        val controller = StartApp.launch()
        StartApp.settle()
        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode = root.semanticsOwner.unmergedRootSemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString("你好 A11"))
        StartApp.click(controller, "发送")
        val isReply = { n: SemanticsNode -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text != "你好 A11" && "你好 A11" in it.text } }
        val deadline = System.currentTimeMillis() + 30_000 // the streamed reply, also under a loaded machine
        while (nodes().none(isReply) && System.currentTimeMillis() < deadline) StartApp.settle(5)
        val reply = nodes().first(isReply)
        val layouts = mutableListOf<TextLayoutResult>()
        reply.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        fontPrefs.edit().clear().commit()
        assertEquals(17f * 1.25f, layouts.first().layoutInput.style.fontSize.value, 0.01f)
    }

    /**
     * 外观: 深色 turns the app dark at once (the hub's own background) and the next start reads it back; 关于 shows the
     * installed package's version.
     */
    @Test
    fun appearanceIsAppliedAndAboutShowsTheVersion() {
        signInAtHome("13918191234")
        val app = RuntimeEnvironment.getApplication()
        val appearancePrefs = app.getSharedPreferences("bravador_appearance", Context.MODE_PRIVATE)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply { versionName = "2.3.4"; longVersionCode = 234L }
        fun backgroundIsDark(controller: org.robolectric.android.controller.ActivityController<*>): Boolean {
            val shot = android.graphics.BitmapFactory.decodeFile(StartApp.screenshot(controller, java.io.File("target/a11-appearance.png")).path)
            val pixel = shot.getPixel(shot.width / 2, shot.height - 40)
            return android.graphics.Color.red(pixel) + android.graphics.Color.green(pixel) + android.graphics.Color.blue(pixel) < 3 * 128
        }
        fun textIsLight(controller: org.robolectric.android.controller.ActivityController<*>, text: String): Boolean {
            val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
            val layouts = mutableListOf<TextLayoutResult>()
            nodes(root.semanticsOwner.unmergedRootSemanticsNode).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                .config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            return layouts.first().layoutInput.style.color.luminance() > 0.5f
        }
        var controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "外观")
        assertFalse(backgroundIsDark(controller))
        StartApp.click(controller, "深色")
        StartApp.settle(5)
        var texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "已选择", texts[texts.indexOf("深色") + 1])
        assertTrue(backgroundIsDark(controller))
        // The hub's own texts turn light with it (they had stayed black on the dark background).
        assertTrue(textIsLight(controller, "深色"))

        // The next start reads the choice back.
        controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "外观")
        texts = StartApp.screenTexts(controller)
        assertEquals(texts.toString(), "已选择", texts[texts.indexOf("深色") + 1])
        assertTrue(backgroundIsDark(controller))

        StartApp.click(controller, "返回")
        StartApp.click(controller, "关于")
        texts = StartApp.screenTexts(controller)
        appearancePrefs.edit().clear().commit()
        assertEquals(texts.toString(), "2.3.4 (234)", texts[texts.indexOf("版本") + 1])
    }
}
