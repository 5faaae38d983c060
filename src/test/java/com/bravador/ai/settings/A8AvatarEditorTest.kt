package com.bravador.ai.settings

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.user.UserInfoApi
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.Role
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A8 (editor): settings -> 编辑资料 -> 头像 opens the avatar editor; picking a default avatar saves it for the account. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class A8AvatarEditorTest {
    @Test
    fun defaultAvatarIsPickedInTheEditor() {
        val (token, userId) = signInAtHome("13800001188")
        val controller = StartApp.launch()
        StartApp.settle()
        openAvatarEditor(controller, "[desc] 当前头像预览")
        assertTrue(StartApp.screenTexts(controller).toString(), "[desc] 当前头像预览" in StartApp.screenTexts(controller))

        val root = (StartApp.composeView(controller) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.startsWith("系统头像 3 ") } == true }
            .config[SemanticsActions.OnClick].action!!()

        val api = UserInfoApi()
        val deadline = System.currentTimeMillis() + 20_000
        var avatar: String? = null
        while (System.currentTimeMillis() < deadline) {
            StartApp.settle(5)
            avatar = runBlocking { api.fetchBaseInfo(token).value?.avatarFileName }
            if (avatar == "tab_default_user_avatar_3.png" && "[desc] 系统头像 3 已选中" in StartApp.screenTexts(controller)) break
        }
        assertTrue("avatar: $avatar", avatar == "tab_default_user_avatar_3.png")
        // The editor shows the account's new choice (read back from base-info).
        assertTrue(StartApp.screenTexts(controller).toString(), "[desc] 系统头像 3 已选中" in StartApp.screenTexts(controller))
    }

    /** A gallery photo opens the crop dialog; its confirmation crops it and uploads it as the account's avatar. */
    @Test
    fun galleryPhotoIsCroppedAndUploaded() {
        val (token, _) = signInAtHome("13800001189")
        val controller = StartApp.launch()
        StartApp.settle()
        openAvatarEditor(controller, "从相册选择")
        StartApp.click(controller, "从相册选择")
        val photo = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = shadowOf(controller.get())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        fun dialogNodes(): List<SemanticsNode> {
            fun roots(v: android.view.View): List<ViewRootForTest> =
                if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { roots(it.window!!.decorView) }
                .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        val cropShown = System.currentTimeMillis() + 20_000
        while (dialogNodes().none { it.config.getOrNull(SemanticsProperties.Role) == Role.Button } && System.currentTimeMillis() < cropShown) StartApp.settle(5)
        dialogNodes().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!()

        val api = UserInfoApi()
        val deadline = System.currentTimeMillis() + 20_000
        var url: String? = null
        while (System.currentTimeMillis() < deadline) {
            StartApp.settle(5)
            url = runBlocking { api.fetchBaseInfo(token).value?.avatarUrl }
            if (!url.isNullOrBlank() && chosenDefaults(controller).none { "已选中" in it }) break
        }
        assertTrue("avatar url: $url", !url.isNullOrBlank() && "/static/avatars/" !in url!!)
        // The account's avatar is the cropped photo: a 512 px square image.
        val bytes = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url!!).build()).execute().use { it.body!!.bytes() }
        val avatar = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertTrue("avatar: ${bytes.size} bytes", avatar != null && avatar.width == 512 && avatar.height == 512)
        // The editor shows the uploaded photo as the account's avatar: no default avatar is marked chosen any more.
        assertTrue(chosenDefaults(controller).toString(), chosenDefaults(controller).isNotEmpty() && chosenDefaults(controller).none { "已选中" in it })
    }

    /** A gallery photo that cannot be read opens no crop dialog and crashes nothing (the app's thread sees no uncaught error). */
    @Test
    fun unreadableGalleryPhotoIsIgnored() {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        signInAtHome("13800001191")
        val controller = StartApp.launch()
        StartApp.settle()
        openAvatarEditor(controller, "从相册选择")
        StartApp.click(controller, "从相册选择")
        val missing = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "missing.png")
        val activity = shadowOf(controller.get())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(missing)))
        StartApp.settle(20)
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertTrue(crashes.toString(), crashes.isEmpty() && ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    /** 拍照 without the camera permission asks for it; a refusal says where to allow it. */
    @Test
    fun refusedCameraPermissionIsExplained() {
        signInAtHome("13800001190")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val controller = StartApp.launch()
        StartApp.settle()
        openAvatarEditor(controller, "拍照")
        StartApp.click(controller, "拍照")
        // The request goes out from the screen's coroutine, on a later turn of the main looper.
        val asked = System.currentTimeMillis() + 20_000
        while (shadowOf(controller.get()).lastRequestedPermission == null && System.currentTimeMillis() < asked) StartApp.settle(5)
        val request = checkNotNull(shadowOf(controller.get()).lastRequestedPermission) { StartApp.screenTexts(controller).toString() }
        assertTrue(request.requestedPermissions.contentToString(), Manifest.permission.CAMERA in request.requestedPermissions)
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        StartApp.settle(10)
        assertTrue(StartApp.screenTexts(controller).toString(), "请在系统设置中允许相机权限" in StartApp.screenTexts(controller))
    }

    /** The default avatars' descriptions in the editor ("系统头像 n", "已选中" on the account's choice). */
    private fun chosenDefaults(controller: org.robolectric.android.controller.ActivityController<*>) =
        StartApp.screenTexts(controller).filter { it.startsWith("[desc] 系统头像 ") }

    /** 设置 -> 编辑资料 -> 头像, until the editor shows [entry]. The editor is a lazy list: its rows compose when the
     *  window is measured and drawn (Robolectric draws no frames), hence the screenshots. */
    private fun openAvatarEditor(controller: org.robolectric.android.controller.ActivityController<*>, entry: String) {
        openFromDrawer(controller, "设置")
        StartApp.click(controller, "编辑资料")
        StartApp.click(controller, "头像")
        val shown = System.currentTimeMillis() + 20_000
        while (entry !in StartApp.screenTexts(controller) && System.currentTimeMillis() < shown) {
            StartApp.screenshot(controller, java.io.File("target/a8-avatar-editor.png"))
            StartApp.settle(5)
        }
    }
}
