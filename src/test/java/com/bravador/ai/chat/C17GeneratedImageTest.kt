package com.bravador.ai.chat

import android.app.DownloadManager
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C17: an image made in image mode opens in the preview by its file id; saving it uses the download quota. */
@RunWith(RobolectricTestRunner::class)
class C17GeneratedImageTest {
    @Test
    fun previewsAndSavesGeneratedImage() = runBlocking {
        val token = signIn("13900000017")
        val controller = newController()
        controller.setChatMode(ChatMode.ImageGeneration)
        val sessionId = controller.sendAndAwait(token, "一只橘猫在窗台上").sessionId!!
        controller.openSession(token, sessionId).join()
        val image = controller.uiState.value.messages.last().references.filterIsInstance<ChatReference>().single()
        val fileId = image.fileId!!

        val resolved = mutableStateOf(emptyMap<String, String>())
        val attempted = mutableStateOf(emptySet<String>())
        resolveGeneratedImageUrls(listOf(ChatImageGenerationSource("img", null, fileId, true) to fileId), resolved, attempted) {
            controller.resolveFileReference(token, it).value as String?
        }
        assertTrue(resolved.value.getValue(fileId).startsWith("https://"))

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val pending = mutableStateOf<ChatReference?>(null)
        val toast = mutableStateOf<String?>(null)
        val revision = mutableStateOf(0)
        val saved = mutableListOf<String>()
        val confirm = ConfirmGeneratedImageDownloadHandler(pending, mutableStateMapOf(), CoroutineScope(Dispatchers.IO), toast, revision,
            { saved += it }, controller, token, {}, context)
        repeat(4) { round ->
            pending.value = image
            confirm()
            assertNull(pending.value)
            withTimeout(10_000) { while (revision.value <= round) delay(20) }
        }
        // The stand-in gives an unpaid account 3 saves a day: the fourth is refused.
        assertEquals("今日下载次数已用完", toast.value)
        assertEquals(3, saved.size)
        assertEquals(3, shadowOf(context.getSystemService(DownloadManager::class.java)).requestCount)
    }

    /**
     * On the chat screen: the reply's 下载图片 link asks first, on the reply as it came in and in the reopened chat;
     * 下载 saves the picture through the quota path.
     */
    @Test
    fun savesFromTheReplyLink() {
        val token = signIn("13900000117")
        val controller = newController()
        controller.setChatMode(ChatMode.ImageGeneration)
        val screen = ChatScreenHarness(controller, token)
        controller.setDraftText("一只白鹭")
        controller.sendMessage(token)
        val sessionId = screen.pumpUntil { !it.isGenerating && it.messages.getOrNull(1)?.generating == false }.sessionId!!
        screen.clickLinkIn("下载图片")
        assertTrue(screen.texts().toString(), "下载将消耗今日的一次下载次数" in screen.texts())
        screen.click("取消")
        runBlocking { controller.openSession(token, sessionId).join() }
        val fileId = controller.uiState.value.messages.last().references.filterIsInstance<ChatReference>().single().fileId
        screen.pump()
        screen.clickLinkIn("下载图片")
        screen.click("下载")
        val downloads = shadowOf(screen.activity.getSystemService(DownloadManager::class.java))
        val deadline = System.currentTimeMillis() + 10_000
        while (downloads.requestCount == 0 && System.currentTimeMillis() < deadline) { screen.pump(); Thread.sleep(20) }
        assertEquals(1, downloads.requestCount)
        // What is saved is the reply's picture (its stored file).
        assertEquals("/objects/$fileId", shadowOf((0L..2L).mapNotNull { downloads.getRequest(it) }.single()).uri.path)
    }
}
