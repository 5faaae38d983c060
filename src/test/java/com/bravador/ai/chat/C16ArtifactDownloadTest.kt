package com.bravador.ai.chat

import android.app.DownloadManager
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C16: an artifact's file id resolves to a presigned download URL whose size the viewer probes. */
@RunWith(RobolectricTestRunner::class)
class C16ArtifactDownloadTest {
    @Test
    fun resolvesAndProbesArtifact() = runBlocking {
        val bytes = "# 报告\n\n正文".toByteArray()
        val (token, controller, fileId) = uploaded("13700000016", "report.md", "text/markdown", bytes)
        val signed = controller.resolveFileReference(token, fileId)
        assertTrue(signed.message, signed.isSuccess)
        assertEquals(bytes.size.toLong(), ChatArtifactSizeProbe.byteCount(signed.value as String))
        var loginAsked = false
        assertFalse(controller.resolveFileReference("expired", fileId) { loginAsked = true }.isSuccess)
        assertTrue(loginAsked)
    }

    /** A file deleted since its address was signed: the probe gets the storage's 404 and finds no size. */
    @Test
    fun probeOfADeletedFileFindsNoSize() = runBlocking {
        val (token, controller, fileId) = uploaded("13900000316", "gone.md", "text/markdown", "# 已删除".toByteArray())
        val url = controller.resolveFileReference(token, fileId).value as String
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/bravador-space/files/batch-delete").header("Authorization", "Bearer $token")
            .post("""{"file_ids":["$fileId"]}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        assertNull(ChatArtifactSizeProbe.byteCount(url))
    }

    @Test
    fun startsArtifactDownloadAndSizesIt() = runBlocking {
        val bytes = "a,b\n1,2".toByteArray()
        val (token, controller, fileId) = uploaded("13900000116", "table.csv", "text/csv", bytes)
        val reference = ChatReference(type = "file", title = "table.csv", fileId = fileId)

        // The card's size: no size in the reference, so the presigned URL is probed.
        val size = mutableStateOf<Long?>(null)
        ChatArtifactBytesResolver(reference, size) { controller.resolveFileReference(token, it).value as String? }(CoroutineScope(Dispatchers.IO))
        assertEquals(bytes.size.toLong(), size.value)

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val toast = mutableStateOf<String?>(null)
        val inFlight = mutableStateMapOf("k" to true)
        var started: HomeWebBrowserDownloadItem? = null
        startAgentArtifactDownload(context, controller, token, {}, { started = it }, toast, mutableStateOf(0),
            fileId, null, reference, false, inFlight, "k")
        assertEquals("已开始下载", toast.value)
        assertTrue(started != null && inFlight.isEmpty())
        assertTrue(shadowOf(context.getSystemService(DownloadManager::class.java)).requestCount >= 1)
    }

    @Test
    fun downloadsAReplysFileFromItsCard() {
        val token = signIn("13900000216")
        // The streamed reply shows its document's card at once (its finish carries the stored reply's references).
        val (harness, sent) = replyWithADocument(token)
        val controller = harness.controller
        assertTrue(harness.texts().toString(), "MD" in harness.texts())
        // The reply's document comes with the chat's history: reopened, the reply shows its card (name, type).
        controller.openSession(token, sent.sessionId!!)
        harness.pumpUntil { s -> s.messages.any { it.references.isNotEmpty() } }
        harness.waitForText("notes")
        assertTrue(harness.texts().toString(), "MD" in harness.texts())
        harness.click("notes")
        harness.waitForText("已开始下载")
        assertTrue(harness.texts().toString(), "已开始下载" in harness.texts())
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        assertTrue(downloads.requestCount >= 1)
        // What is downloaded is the reply's document (its stored file), not some other address.
        val fileId = sent.messages[1].references.filterIsInstance<ChatReference>().first { it.fileId != null }.fileId
        val uri = shadowOf((0L..downloads.requestCount + 1L).mapNotNull { downloads.getRequest(it) }.last()).uri
        assertEquals("/objects/$fileId", uri.path)
    }

    /** A reply's file deleted from the cloud space since: its card's download says why, and nothing is downloaded. */
    @Test
    fun deletedArtifactSaysSoFromItsCard() {
        val token = signIn("13918195517")
        val (harness, sent) = replyWithADocument(token)
        val fileId = sent.messages[1].references.filterIsInstance<ChatReference>().first { it.fileId != null }.fileId
        OkHttpClient().newCall(Request.Builder().url("https://web.service.example/api/v0/bravador-space/files/batch-delete").header("Authorization", "Bearer $token")
            .post("""{"file_ids":["$fileId"]}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        harness.click("MD")
        harness.waitForText("文件不存在")
        assertTrue(harness.texts().toString(), "文件不存在" in harness.texts())
        assertEquals(0, shadowOf(harness.activity.getSystemService(DownloadManager::class.java)).requestCount)
    }

    /** A user signed in as [phone] and their controller, with [bytes] uploaded as the file [name] ([mime]); and its file id. */
    private suspend fun uploaded(phone: String, name: String, mime: String, bytes: ByteArray): Triple<String, ChatController, String> {
        val token = signIn(phone)
        val controller = newController()
        controller.addAttachment(token, ChatAttachmentUpload("a1", name, ChatAttachmentKind.Document, mime, bytes.size.toLong(), bytes)).join()
        return Triple(token, controller, controller.uiState.value.input.attachments.single().reference!!.fileId!!)
    }

    /** The chat screen once a reply has written a document (notes.md), its card shown; and the chat then. */
    private fun replyWithADocument(token: String): Pair<ChatScreenHarness, ChatState> {
        val harness = ChatScreenHarness(newController(), token)
        harness.controller.setDraftText("把要点写成 notes.md")
        harness.controller.sendMessage(token)
        val sent = harness.pumpUntil { !it.isGenerating && it.messages.size == 2 && it.messages.none { m -> m.generating } }
        harness.waitForText("MD")
        return harness to sent
    }
}
