package com.bravador.ai

import android.content.Intent
import android.net.Uri
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatFileShareActivity
import com.bravador.ai.homev2.container.deleteShareBatch
import com.bravador.ai.homev2.container.loadShareBatches
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * S4: another app shares an image; ChatFileShareActivity copies it into the share inbox and hands on to MainActivity,
 * and the home's loader reads the batch back as a composer upload (an unsupported file as the composer's error).
 */
@RunWith(RobolectricTestRunner::class)
class S4ShareIntoChatTest {
    @Test
    fun sharedFilesBecomeChatUploads() = runBlocking<Unit> {
        val context = RuntimeEnvironment.getApplication()
        val image = Uri.parse("content://photos.example/media/cat.png")
        val bytes = byteArrayOf(1, 2, 3, 4)
        shadowOf(context.contentResolver).registerInputStream(image, bytes.inputStream())
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image)
        val activity = StartApp.track(Robolectric.buildActivity(ChatFileShareActivity::class.java, share).setup()).get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val batch = loadShareBatches(context).single()
        val upload = batch.attachments.single().upload!!
        assertEquals("cat.png", upload.title)
        assertEquals(ChatAttachmentKind.Image, upload.kind)
        assertArrayEquals(bytes, upload.bytes)
        assertEquals("send", batch.analytics.intentAction)
        deleteShareBatch(batch)

        val binary = Uri.parse("content://files.example/tool.exe")
        shadowOf(context.contentResolver).registerInputStream(binary, byteArrayOf(9).inputStream())
        StartApp.track(Robolectric.buildActivity(ChatFileShareActivity::class.java, Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, binary)).setup())
        val rejected = loadShareBatches(context).single()
        assertEquals("暂不支持该文件类型", rejected.attachments.single().errorMessage)
        deleteShareBatch(rejected)
    }
}
