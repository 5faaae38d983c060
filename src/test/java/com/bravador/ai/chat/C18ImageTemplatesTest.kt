package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** C18: the template gallery loads a filtered page, then a template's prompt for the composer. */
@RunWith(RobolectricTestRunner::class)
class C18ImageTemplatesTest {
    @Test
    fun loadsGalleryAndPrompt() = runBlocking {
        BackendStandIn.ensureStarted()
        val api = ChatImageTemplateApi()
        val gallery = ChatImageTemplatePanelController(api)
        selectFilter(gallery, ChatImageTemplateFilter.ImageToImage)
        assertTrue(gallery.value.initialErrorMessage, gallery.value.initialErrorMessage == null)
        val item = gallery.value.items.single()
        assertEquals(ChatImageTemplateGenerationMode.ImageToImage, item.generationMode)
        val detail = gallery.selectTemplate(item, forceRefresh = false)!!
        assertEquals("把这张照片做成白底证件照", detail.prompt)
        assertEquals(false, api.fetchTemplateDetail(0).isSuccess)
    }

    /** From the chat screen: 创意生图 opens the gallery; a template's 试试此提示词 puts its prompt in the composer, sent in image mode. */
    @Test
    fun galleryFromTheChatScreen() {
        val token = signIn("13900000118")
        val screen = ChatScreenHarness(newController(), token)
        screen.click("添加附件")
        screen.click("创意生图")
        screen.waitForText("全部")
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && runCatching { screen.clickDescribed("水彩风景") }.isFailure) Thread.sleep(20)
        screen.waitForText("一幅水彩风格的山间湖泊")
        screen.click("试试此提示词")
        val state = screen.pumpUntil { it.input.text == "一幅水彩风格的山间湖泊" }
        assertEquals(ChatMode.ImageGeneration, state.mode)
        assertTrue("全部" !in screen.texts())
        screen.click("发送")
        val sent = screen.pumpUntil { s -> s.messages.size == 2 && !s.isGenerating }.messages
        assertEquals("一幅水彩风格的山间湖泊", sent.first().content)
        assertEquals(ChatMessageRole.Assistant, sent.last().role)
    }
}
