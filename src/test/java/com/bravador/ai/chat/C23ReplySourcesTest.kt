package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C23: a cited page's title, fetched for the reply sources sheet; a title that only repeats the host counts as none. */
@RunWith(RobolectricTestRunner::class)
class C23ReplySourcesTest {
    @Test
    fun resolvesCitedPageTitles() = runBlocking {
        val token = signIn("13900000023")
        val controller = newController()
        suspend fun cite(html: String): String {
            val bytes = html.toByteArray()
            val id = "p" + html.hashCode()
            controller.addAttachment(token, ChatAttachmentUpload(id, "$id.html", ChatAttachmentKind.Document, "text/html", bytes.size.toLong(), bytes)).join()
            val fileId = controller.uiState.value.input.attachments.first { it.id == id }.reference!!.fileId!!
            return controller.resolveFileReference(token, fileId).value as String
        }
        val page = cite("<html><head><title> 季度财报解读 </title></head><body>正文</body></html>")
        assertEquals("季度财报解读", ChatSourceTitleResolver.resolveTitle(page))
        assertNull(ChatSourceTitleResolver.resolveTitle(cite("<title>cos.stand-in.example</title>")))
    }
}
