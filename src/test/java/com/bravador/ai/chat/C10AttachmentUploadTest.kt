package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
