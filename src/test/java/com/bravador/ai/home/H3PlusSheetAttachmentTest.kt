package com.bravador.ai.home

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import com.bravador.ai.StartApp
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * H3: the "+" sheet's attachment row: 照片 opens the photo picker, the picked picture joins the shown chat's
 * composer and is uploaded (once sent, it is not carried into the composer again); 相机 on a device without a camera says so.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class H3PlusSheetAttachmentTest {
    @Test
    fun attachmentRow() {
        signInAtHome("13800001113")
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "beach.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        val controller = StartApp.launch()
        StartApp.settle()

        StartApp.click(controller, "+")
        assertTrue(StartApp.screenTexts(controller).containsAll(listOf("相机", "照片", "本地文件")))
        pickPhoto(controller, picture)
        assertTrue(StartApp.screenTexts(controller).toString(), "beach.png · 已上传" in StartApp.screenTexts(controller))
        StartApp.click(controller, "发送")
        StartApp.settle(60)
        // A file the chat has sent is not carried into its composer again with the next pick.
        StartApp.click(controller, "+")
        pickPhoto(controller, File(picture.parentFile, "dune.png").apply { writeBytes(picture.readBytes()) })
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "dune.png · 已上传" in texts && "beach.png · 已上传" !in texts)

        StartApp.click(controller, "+")
        StartApp.click(controller, "相机")
        StartApp.settle()
        assertTrue(StartApp.screenTexts(controller).toString(), "无法打开相机" in StartApp.screenTexts(controller))
    }

    /** The composer runtime's limits: ten picked files are refused whole, none joins the composer. */
    @Test
    fun tenFilesAreRefused() {
        signInAtHome("13800001114")
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val files = (1..10).map { File(dir, "shot$it.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) } }
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "+")
        StartApp.click(controller, "本地文件")
        val activity = shadowOf(controller.get())
        val clip = ClipData.newRawUri("files", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        StartApp.settle(40)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "最多添加 9 个附件" in texts && texts.none { it.startsWith("shot") })
    }

    /** 微信文件 starts the WeChat import through the home's composer runtime; without WeChat installed it says so. */
    @Test
    fun wechatFileWithoutWechat() {
        signInAtHome("13800001115")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "+")
        StartApp.click(controller, "微信文件")
        StartApp.settle(20)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "请先安装微信，或升级微信后重试" in texts)
    }

    /**
     * 微信文件 with WeChat installed: the import is made and the mini program opened; the file the mini program
     * uploads joins the home's composer as the app comes back, with no further tap.
     */
    @Test
    fun wechatFileLandsOnReturn() {
        signInAtHome("13800001116")
        val app = RuntimeEnvironment.getApplication()
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(signature)) })
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "+")
        StartApp.click(controller, "微信文件")
        StartApp.settle(20)
        val importId = app.getSharedPreferences("wechat_file_import", Context.MODE_PRIVATE).getString("id", null) ?: error(StartApp.screenTexts(controller).toString())
        // WeChat takes the foreground while its mini program uploads the chosen file.
        controller.pause()
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/__stand-in/wechat-file-imports/$importId?filename=contract.txt")
            .post("合同正文".toByteArray().toRequestBody("text/plain".toMediaType())).build()).execute().close()
        controller.resume()
        StartApp.settle(60)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "contract.txt · 已上传" in texts)
    }

    private fun pickPhoto(controller: ActivityController<*>, file: File) {
        StartApp.click(controller, "照片")
        val activity = shadowOf(controller.get())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        StartApp.settle(40)
    }
}
