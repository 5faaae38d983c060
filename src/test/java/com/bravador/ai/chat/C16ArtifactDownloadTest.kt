package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C16: an artifact's file id resolves to a presigned download URL whose size the viewer probes. */
@RunWith(RobolectricTestRunner::class)
class C16ArtifactDownloadTest {
    @Test
    fun resolvesAndProbesArtifact() = runBlocking {
        val token = signIn("13900000016")
        val controller = newController()
        val bytes = "# 报告\n\n正文".toByteArray()
        controller.addAttachment(token, ChatAttachmentUpload("a1", "report.md", ChatAttachmentKind.Document, "text/markdown", bytes.size.toLong(), bytes)).join()
        val fileId = controller.uiState.value.input.attachments.single().reference!!.fileId!!

        val signed = controller.resolveFileReference(token, fileId)
        assertTrue(signed.message, signed.isSuccess)
        assertEquals(bytes.size.toLong(), ChatArtifactSizeProbe.byteCount(signed.value as String))
        var loginAsked = false
        assertFalse(controller.resolveFileReference("expired", fileId) { loginAsked = true }.isSuccess)
        assertTrue(loginAsked)
    }
}
