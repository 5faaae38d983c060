package com.bravador.ai.chat.share

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import java.io.File
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.chat.ChatScreen
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * F5: from the chat screen's "分享", "生成图片" draws the chosen messages of a chat into one long image, the preview
 * shows it, "保存图片" puts it in the gallery, WeChat answers that it is not installed, "更多" hands the PNG to the
 * system share sheet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class F5ShareImageTest {
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chatScreenShareOpensThePreview() {
        val token = signIn("13900000106")
        val controller = newController()
        runBlocking { controller.sendAndAwait(token, "这段对话分享成图片") }
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}) }
        fun nodes(): List<SemanticsNode> {
            val root = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return all(root.semanticsOwner.unmergedRootSemanticsNode)
        }
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // The innermost clickable with the label: the button, not the sheet's backdrop around it.
        fun click(label: String) = nodes().last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!()
        idleUntil { true }

        click("分享")
        // The selection screen lists the chat's turns, all selected; "生成图片" renders them, and the sheet then
        // offers the image's destinations.
        idleUntil { nodes().flatMap { it.texts() }.containsAll(listOf("已选中 2 条消息", "生成图片")) }
        click("生成图片")
        idleUntil { nodes().flatMap { it.texts() }.containsAll(listOf("保存图片", "微信好友", "更多")) }
        click("保存图片")
        idleUntil { ShadowToast.getTextOfLatestToast() == "图片已保存到系统相册" }
        click("微信好友")
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        click("更多")
        idleUntil { true }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/png", (chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))!!.type)

        // Below Android 10 the tap asks for the storage permission, and its grant saves the image.
        ShadowToast.reset()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            click("保存图片")
            idleUntil { true }
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
            assertEquals(null, ShadowToast.getTextOfLatestToast())
            shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            idleUntil { ShadowToast.getTextOfLatestToast() == "图片已保存到系统相册" }
            // The image is in the public Pictures/Bravador folder.
            @Suppress("DEPRECATION")
            val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bravador").listFiles().orEmpty()
            assertEquals(720 * 2, BitmapFactory.decodeFile(saved.maxBy { it.lastModified() }.path).width)
            // The permission taken back and the request denied: the notice says where to allow it, nothing is saved.
            shadowOf(activity.application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            click("保存图片")
            idleUntil { true }
            val denied = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(denied.requestCode, denied.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
            idleUntil { ShadowToast.getTextOfLatestToast() == "请在系统设置中允许 Lumora 将图片保存到系统相册" }
            @Suppress("DEPRECATION")
            assertEquals(saved.size, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Bravador").listFiles().orEmpty().size)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun renderErrorsAndStaleRendersPublishNothing() = runBlocking {
        val context = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val user = com.bravador.ai.chat.ChatMessage(id = "u1", role = com.bravador.ai.chat.ChatMessageRole.User, content = "你好")
        val request = ChatShareRequest("s1", "", ArrayList(), setOf("u1"), listOf(user))
        val preview = mutableStateOf<ChatSharePreparedImage?>(null)
        val generating = mutableStateOf(true)
        val generation = mutableLongStateOf(1L)
        var authAsked = 0
        suspend fun render(token: String, ids: Set<String>, current: Long) = renderChatSharePreview(ChatShareImageRenderer(context),
            request, token, true, AtomicBoolean(true), current, { authAsked++ }, mutableStateOf(ids), generation, preview, context, generating)

        render(" ", setOf("u1"), 1L)
        assertEquals(1, authAsked)
        assertEquals(false, generating.value)
        generating.value = true
        render("token", emptySet(), 1L)
        assertEquals("图片生成失败，请重试", ShadowToast.getTextOfLatestToast())
        assertEquals(false, generating.value)
        // A render from an older generation leaves the preview and the newer render's flag alone.
        generating.value = true
        render("token", setOf("u1"), 0L)
        assertEquals(null, preview.value)
        assertEquals(true, generating.value)
        render("token", setOf("u1"), 1L)
        assertEquals(720 * 2, BitmapFactory.decodeFile(preview.value!!.file.path).width)
    }
}
