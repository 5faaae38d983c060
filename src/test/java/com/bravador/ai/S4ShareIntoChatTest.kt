package com.bravador.ai

import android.content.Intent
import android.net.Uri
import com.bravador.ai.chat.ChatAttachmentKind
import com.bravador.ai.chat.ChatFileShareActivity
import com.bravador.ai.home.signInAtHome
import com.bravador.ai.homev2.container.deleteShareBatch
import com.bravador.ai.homev2.container.loadShareBatches
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * S4: another app shares an image; ChatFileShareActivity copies it into the share inbox and hands on to MainActivity,
 * and the home's loader reads the batch back as a composer upload (an unsupported file as the composer's error).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** The home, resumed with the shared image, takes the batch into the chat composer and uploads it for the user. */
    @Test
    fun homeImportsTheBatchAndUploadsIt() {
        val context = RuntimeEnvironment.getApplication()
        val (token, _) = signInAtHome("13800001404")
        val image = Uri.parse("content://photos.example/media/dog-s4.png")
        shadowOf(context.contentResolver).registerInputStream(image, byteArrayOf(7, 7, 7).inputStream())
        shareIntoHome(image, "image/png")
        StartApp.settle(30)

        assertTrue(runBlocking { loadShareBatches(context) }.isEmpty())
        val space = OkHttpClient().newCall(
            Request.Builder().url("https://web.service.example/api/v0/bravador-space/files").header("Authorization", "Bearer $token").build(),
        ).execute().use { it.body!!.string() }
        assertTrue(space, "dog-s4.png" in space)
    }

    /** A shared file the composer cannot take shows its error on the home, and its batch is still finished. */
    @Test
    fun unsupportedSharedFileShowsTheComposerError() {
        val context = RuntimeEnvironment.getApplication()
        signInAtHome("13800001405")
        val binary = Uri.parse("content://files.example/setup-s4.exe")
        shadowOf(context.contentResolver).registerInputStream(binary, byteArrayOf(9).inputStream())
        val controller = shareIntoHome(binary, "application/octet-stream")

        assertTrue(StartApp.screenTexts(controller).toString(), "暂不支持该文件类型" in StartApp.screenTexts(controller))
        assertTrue(runBlocking { loadShareBatches(context) }.isEmpty())
    }

    /** A shared file its app no longer serves (the provider refuses to open it): the home says the file is unavailable. */
    @Test
    fun sharedFileTheSourceCannotOpenShowsItIsUnavailable() {
        val context = RuntimeEnvironment.getApplication()
        signInAtHome("13918190230")
        val gone = Uri.parse("content://photos.example/media/deleted-s4.png")
        shadowOf(context.contentResolver).registerInputStreamSupplier(gone) { throw java.io.FileNotFoundException("deleted-s4.png") }
        val controller = shareIntoHome(gone, "image/png")

        assertTrue(StartApp.screenTexts(controller).toString(), "所选附件已不可用，请重新选择" in StartApp.screenTexts(controller))
        assertTrue(runBlocking { loadShareBatches(context) }.isEmpty())
    }

    /** Another app shares [uri] ([type]): ChatFileShareActivity takes it and the home it hands on to is started. */
    private fun shareIntoHome(uri: Uri, type: String): ActivityController<MainActivity> {
        val share = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
        val inbox = StartApp.track(Robolectric.buildActivity(ChatFileShareActivity::class.java, share).setup()).get()
        val controller = StartApp.launch(shadowOf(inbox).nextStartedActivity)
        StartApp.settle(30)
        return controller
    }
}
