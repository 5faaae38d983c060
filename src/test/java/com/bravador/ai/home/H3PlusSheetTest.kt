package com.bravador.ai.home

import android.Manifest
import android.content.Context
import com.bravador.ai.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.RequestBody.Companion.toRequestBody
import com.bravador.ai.StartupDestination
import com.bravador.ai.startupDestinationState
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * H3: the home composer's "+" sheet: 创意生图 opens the template gallery and puts a template's prompt in
 * the composer (sent in image mode, answered with a picture); 美团生活助手 asks for notifications once and
 * sends the coupon request in coupon mode; 妙招 lists the runtime-skill shortcuts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen: the chat screen's message list is lazy and only composes what is on screen.
@Config(qualifiers = "h1600dp")
class H3PlusSheetTest {
    @Test
    fun plusSheetTools() {
        val (token, userId) = signInAtHome("13800001103")
        val app = RuntimeEnvironment.getApplication()
        val controller = StartApp.launch()
        StartApp.settle()

        StartApp.click(controller, "+")
        val sheet = StartApp.screenTexts(controller)
        assertTrue(sheet.toString(), sheet.containsAll(listOf("创意生图", "美团生活助手", "妙招")))

        // Image templates: the text-to-image one is offered (no reference image attached); its prompt fills the composer.
        StartApp.click(controller, "创意生图")
        StartApp.settle(20)
        val gallery = StartApp.screenTexts(controller)
        assertTrue(gallery.toString(), "水彩风景" in gallery)
        assertFalse(gallery.toString(), "证件照" in gallery)
        StartApp.click(controller, "水彩风景")
        StartApp.settle(20)
        assertTrue(StartApp.screenTexts(controller).toString(), "[edit] 一幅水彩风格的山间湖泊" in StartApp.screenTexts(controller))
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        val sent = StartApp.screenTexts(controller)
        // The reply is the generated picture (its markdown image is drawn, not shown as text), with its download action.
        assertTrue(sent.toString(), "下载图片" in sent && sent.none { it.startsWith("![") })
        // The sent prompt left the composer.
        assertTrue(sent.toString(), "[edit] " in sent)

        // Skill shortcuts: the runtime skills the account can switch to.
        StartApp.click(controller, "+")
        StartApp.click(controller, "妙招")
        StartApp.settle(20)
        val shortcuts = StartApp.screenTexts(controller)
        assertTrue(shortcuts.toString(), "美团生活助手" in shortcuts && "图片生成" in shortcuts)

        // Coupons: the notification prompt comes first (once), then the request goes out in coupon mode.
        StartApp.click(controller, "美团生活助手")
        StartApp.settle(60)
        val asked = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked?.requestedPermissions?.toList())
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "帮我领券" in texts && texts.any { it.startsWith("暂时没有找到「帮我领券」") || it.startsWith("为你找到") })
        assertTrue(app.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE).getBoolean("notification_permission_request_attempted", false))
    }

    /** 妙招 for an account that ended at the server since the home loaded: the refused list (401) leads to the login. */
    @Test
    fun refusedSkillsLeadToLogin() {
        val (token, _) = signInAtHome("13918192303")
        val controller = StartApp.launch()
        StartApp.settle()
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://web.service.example/api/v0/user/cancel")
            .header("Authorization", "Bearer $token").post(ByteArray(0).toRequestBody()).build()).execute().close()
        assertEquals(StartupDestination.Home, controller.get().startupDestinationState().value)

        StartApp.click(controller, "+")
        StartApp.click(controller, "妙招")
        StartApp.settle(40)
        assertEquals(StartupDestination.Login, controller.get().startupDestinationState().value)
    }
}
