package com.bravador.ai.chat

import android.app.Activity
import android.content.Intent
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
}
