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
}
