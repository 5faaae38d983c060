package com.bravador.ai.chat

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.net.Uri
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C10: a picked file is uploaded (presign, PUT, complete) and goes with the next message. */
@RunWith(RobolectricTestRunner::class)
class C10AttachmentUploadTest {
    @Test
    fun uploadsAndSendsTheAttachment() = runBlocking {
        val token = signIn("13900000010")
        val controller = newController()
        val bytes = "季度报告内容".toByteArray()
        controller.addAttachment(token, ChatAttachmentUpload("a1", "report.txt", ChatAttachmentKind.Document, "text/plain", bytes.size.toLong(), bytes)).join()

        val attachment = controller.uiState.value.input.attachments.single()
        assertEquals(attachment.errorMessage, ChatAttachmentStatus.Uploaded, attachment.status)
        val fileId = attachment.reference!!.fileId!!
        val state = controller.sendAndAwait(token, "总结这个文件")
        val sent = state.messages[0].references.filterIsInstance<ChatReference>().single()
        assertEquals(fileId, sent.fileId)
        assertTrue(state.input.attachments.isEmpty())
        // The server got the file with the question: the reopened chat lists it there.
        controller.openSession(token, state.sessionId!!).join()
        assertEquals(listOf(fileId), controller.uiState.value.messages[0].references.filterIsInstance<ChatReference>().map { it.fileId })
        // The upload was completed: the server filed it in the user's cloud space.
        val space = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://web.service.example/api/v0/bravador-space/files")
            .header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }
        assertTrue(space, "\"file_id\":\"$fileId\"" in space)
    }

    @Test
    fun waitsForUploadsBeforeSending() {
        val controller = newController()
        controller.uiState.value = controller.uiState.value.copy(
            input = ComposerState("看图", listOf(ChatAttachment("a", "p.png", ChatAttachmentKind.Image, "image/png", 1, ChatAttachmentStatus.Uploading))),
        )
        assertEquals(null, controller.sendMessage("token"))
        assertEquals("附件上传完成后再发送", controller.uiState.value.toastEvent?.message)
    }

    /** Through the chat screen: its plus sheet's 本地文件 opens the document picker; the picked file uploads into the composer. */
    @Test
    fun attachesFromThePlusSheet() {
        val token = signIn("13700000110")
        val screen = ChatScreenHarness(newController(), token)
        screen.click("添加附件")
        screen.click("本地文件")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "plan.txt").apply { writeText("下周计划") }
        val activity = shadowOf(screen.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val state = screen.pumpUntil { it.input.attachments.singleOrNull()?.status == ChatAttachmentStatus.Uploaded }
        assertEquals("plan.txt", state.input.attachments.single().title)
        assertTrue(screen.texts().toString(), "plan.txt · 已上传" in screen.texts())
    }

    /** A picked zip archive is unpacked: each member uploads, and all go with the next message. */
    @Test
    fun unpacksAZipArchive() = runBlocking {
        val token = signIn("13900000210")
        val controller = newController()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "notes.zip")
        ZipOutputStream(file.outputStream()).use { zip ->
            listOf("周报.txt" to "本周完成", "data/表.csv" to "a,b\n1,2", "__MACOSX/._周报.txt" to "x").forEach { (name, text) ->
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
        }
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val upload = ChatScreenActions.readPickedAttachment(resolver, Uri.fromFile(file), "notes.zip", null).upload!!
        assertEquals(listOf("周报.txt", "data/表.csv"), upload.archiveMembers.map { it.title })
        controller.addAttachment(token, upload).join()
        assertEquals(2, controller.uiState.value.input.attachments.single().archiveReferences.size)
        val sent = controller.sendAndAwait(token, "汇总这些文件").messages[0].references.filterIsInstance<ChatReference>()
        assertEquals(2, sent.size)
        file.writeText("不是压缩包")
        assertEquals("所选附件已不可用，请重新选择", ChatScreenActions.readPickedAttachment(resolver, Uri.fromFile(file), "notes.zip", null).errorMessage)
    }

    /** More than 9 files picked at once from 本地文件: the composer's limit refuses the pick, and nothing uploads. */
    @Test
    fun refusesMoreThanNineFiles() {
        val screen = ChatScreenHarness(newController(), signIn("13918195510"))
        screen.click("添加附件")
        screen.click("本地文件")
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val uris = (1..10).map { Uri.fromFile(File(dir, "page$it.txt").apply { writeText("第${it}页") }) }
        val clip = ClipData.newRawUri("", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        val activity = shadowOf(screen.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        screen.waitForText("最多添加 9 个附件")
        assertTrue(screen.texts().toString(), "最多添加 9 个附件" in screen.texts())
        assertTrue(screen.controller.uiState.value.input.attachments.isEmpty())
    }

    /** An upload the server refuses (a lapsed sign-in, 401) asks for login and stays in the composer as failed, with the reason. */
    @Test
    fun refusedUploadAsksForLogin() {
        val controller = newController()
        var loginAsked = false
        val screen = ChatScreenHarness(controller, "expired") { ChatScreen(controller, { "expired" }, onRequestLogin = { loginAsked = true }) }
        screen.click("添加附件")
        screen.click("本地文件")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "memo.txt").apply { writeText("备忘") }
        loginAsked = false
        val activity = shadowOf(screen.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        screen.pumpUntil { it.input.attachments.singleOrNull()?.status == ChatAttachmentStatus.Failed }
        assertTrue(screen.texts().toString(), "memo.txt · 登录已过期，请重新登录" in screen.texts())
        assertTrue(loginAsked)
    }

    /** A zip archive picked on the screen whose member climbs out of it (../) is refused as a whole: the reason shows, nothing uploads. */
    @Test
    fun refusesAZipWithAnEscapingEntry() {
        val screen = ChatScreenHarness(newController(), signIn("13918195511"))
        screen.click("添加附件")
        screen.click("本地文件")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "bad.zip")
        ZipOutputStream(file.outputStream()).use { zip ->
            listOf("ok.txt" to "好", "../etc.txt" to "坏").forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        }
        val activity = shadowOf(screen.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        screen.waitForText("暂不支持该文件类型")
        assertTrue(screen.texts().toString(), "暂不支持该文件类型" in screen.texts())
        assertTrue(screen.controller.uiState.value.input.attachments.isEmpty())
    }

    /** 相机 on the chat screen (a camera, its permission granted): the shot the camera writes to the offered file uploads into the composer. */
    @Test
    fun attachesACameraShot() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = ChatScreenHarness(newController(), signIn("13918195516"))
        screen.click("添加附件")
        screen.click("相机")
        val activity = shadowOf(screen.activity)
        val capture = activity.nextStartedActivityForResult.intent
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        app.contentResolver.openOutputStream(output)!!.use { it.write(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        activity.receiveResult(capture, Activity.RESULT_OK, Intent())
        val state = screen.pumpUntil { it.input.attachments.singleOrNull()?.status == ChatAttachmentStatus.Uploaded }
        assertEquals(ChatAttachmentKind.Image, state.input.attachments.single().kind)
    }
}
