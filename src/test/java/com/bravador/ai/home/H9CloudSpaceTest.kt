package com.bravador.ai.home

import com.bravador.ai.tabbitspace.BravadorSpaceApi
import com.bravador.ai.tabbitspace.BravadorSpaceFileKind
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H9: the cloud space lists the user's files, finds them by keyword, resolves a download URL and deletes in a batch. */
@RunWith(RobolectricTestRunner::class)
class H9CloudSpaceTest {
    @Test
    fun listSearchDownloadDelete() = runBlocking {
        val (token, _) = signInAtStandIn("13900000609")
        val report = uploadToSpace(token, "季度报告.pdf", "application/pdf", "pdf".toByteArray())
        uploadToSpace(token, "旅行照片.png", "image/png", "png".toByteArray())
        val api = BravadorSpaceApi()

        assertEquals(2, api.fetchFiles(token, "", BravadorSpaceFileKind.All, null).getOrNull()!!.items.size)
        val found = api.fetchFiles(token, "报告", BravadorSpaceFileKind.All, null).getOrNull()!!.items
        assertEquals(listOf(report), found.map { it.fileId })
        assertTrue(api.resolveDownloadUrl(token, report).getOrNull()!!.contains(report))

        assertEquals("deleted", api.deleteFiles(token, setOf(report))!!.results.single().status)
        assertEquals(1, api.fetchFiles(token, "", BravadorSpaceFileKind.All, null).getOrNull()!!.items.size)
    }
}
