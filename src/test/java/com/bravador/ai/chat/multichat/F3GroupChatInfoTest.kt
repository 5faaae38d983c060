package com.bravador.ai.chat.multichat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** F3: the group info page renames the chat at the server, keeps a nickname and an avatar per model and a chat background. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class F3GroupChatInfoTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun image(name: String, width: Int, height: Int): Uri {
        val file = File(context.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun keepsProfiles() = runBlocking {
        val token = signIn("13900000203")
        val controller = newController()
        controller.setChatMode(ChatMode.MultiModel)
        controller.setSelectedModels(listOf("standin-chat", "gpt-4.1"))
        val sessionId = controller.sendAndAwait(token, "大家好").sessionId!!

        val store = MultiChatModelProfileStore.getInstance(context)
        store.save("gpt-4.1", MultiChatModelProfile(nickname = "小G"))
        assertTrue(store.updateAvatar(image("a.png", 800, 400), "GPT-4.1"))
        assertTrue(store.updateChatBackground(image("b.png", 4096, 1024)))
        store.rememberSession(sessionId)

        // A fresh store reads all of it back; "gpt-4.1.jpg" stays keyed "gpt-4.1".
        val again = MultiChatModelProfileStore(context)
        assertEquals("小G", again.displayName("GPT-4.1"))
        assertEquals(512, again.avatar("gpt-4.1")!!.width)
        assertEquals(2048, again.chatBackground.value!!.width)
        assertTrue(again.isKnownSession(sessionId))
    }

    /** Through the chat screen: 更多设置 opens the group's info page, which renames the group and sets a model's nickname. */
    @Test
    fun renamesAndNicknamesFromTheInfoPage() {
        val token = signIn("13900000213")
        val controller = newController()
        controller.setChatMode(ChatMode.MultiModel)
        controller.setSelectedModels(listOf("standin-chat", "standin-fast"))
        runBlocking { controller.sendAndAwait(token, "大家好") }
        val screen = ChatScreenHarness(controller, token)
        screen.click("更多设置")
        screen.clickRow("群名称")
        screen.typeText("周末小组")
        screen.click("完成")
        assertEquals("周末小组", screen.pumpUntil { it.title == "周末小组" }.title)
        // The server keeps it: the history lists the chat under the new name.
        val listed = newController().also { runBlocking { it.loadHistory(token).join() } }.uiState.value.history.sessions
        assertEquals("周末小组", listed.single { it.id == controller.uiState.value.sessionId }.title)

        screen.clickRow("standin-fast")
        screen.clickRow("昵称")
        screen.typeText("小快")
        screen.click("完成")
        assertEquals("小快", MultiChatModelProfileStore.getInstance(context).displayName("standin-fast"))
        // Its avatar page picks from the gallery: a file that is no picture is refused with a notice, a picture becomes
        // the avatar (cropped to 512 px), the notice goes and 恢复默认头像 is offered.
        screen.clickRow("头像")
        val gallery = shadowOf(screen.activity)
        screen.click("从相册选择")
        val notAPicture = File(context.cacheDir, "notes.txt").apply { writeText("不是图片") }
        gallery.receiveResult(gallery.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notAPicture)))
        screen.waitForText("无法读取这张图片，请重新选择")
        assertTrue(screen.texts().toString(), "无法读取这张图片，请重新选择" in screen.texts() && "恢复默认头像" !in screen.texts())
        screen.click("从相册选择")
        val pick = gallery.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        gallery.receiveResult(pick, Activity.RESULT_OK, Intent().setData(image("c.png", 600, 900)))
        screen.waitForText("恢复默认头像")
        assertTrue(screen.texts().toString(), "恢复默认头像" in screen.texts() && "无法读取这张图片，请重新选择" !in screen.texts())
        assertEquals(512, MultiChatModelProfileStore.getInstance(context).avatar("standin-fast")!!.width)
        // Back goes to the model's page, back again closes; that model's reply now carries its nickname.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.pump()
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.pump()
        assertFalse("模型名称" in screen.texts())
        assertTrue("小快" in screen.texts())
    }
}
