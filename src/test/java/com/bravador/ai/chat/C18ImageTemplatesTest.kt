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
        val page = api.fetchTemplates(1, ChatImageTemplateFilter.ImageToImage)
        assertTrue(page.message, page.isSuccess)
        val item = page.value!!.items.single()
        assertEquals(ChatImageTemplateGenerationMode.ImageToImage, item.generationMode)
        val detail = api.fetchTemplateDetail(item.id).value!!
        assertEquals("把这张照片做成白底证件照", detail.prompt)
        assertEquals(false, api.fetchTemplateDetail(0).isSuccess)
    }
}
