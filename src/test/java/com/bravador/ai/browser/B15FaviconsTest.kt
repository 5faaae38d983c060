package com.bravador.ai.browser

import com.bravador.ai.browser.data.AndroidBrowserFaviconRepository
import com.bravador.ai.browser.data.BrowserProfileStore
import com.bravador.ai.browser.data.IconBitmap
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B15: the larger icon of a page is kept; clearing for history keeps only retained pages' icons. */
@RunWith(RobolectricTestRunner::class)
class B15FaviconsTest {
    @Test
    fun bestIconKeptAndCleared() = runBlocking {
        val icons = AndroidBrowserFaviconRepository(BrowserProfileStore(Files.createTempDirectory("data").toFile()))
        icons.saveBestIcon(IconBitmap("https://a.example/", 32, 32, byteArrayOf(1)), "p1")
        assertFalse(icons.saveBestIcon(IconBitmap("https://a.example/", 16, 16, byteArrayOf(2)), "p1"))
        icons.saveBestIcon(IconBitmap("https://b.example/", 16, 16, byteArrayOf(3)), "p1")
        assertEquals(32, icons.loadForPage("https://a.example/", "p1")!!.width)
        assertNull(icons.loadForPage("https://a.example/", "p2"))

        icons.clearForHistory(setOf("https://b.example/"), "p1")
        assertNull(icons.loadForPage("https://a.example/", "p1"))
        assertEquals(3, icons.loadForPage("https://b.example/", "p1")!!.png[0].toInt())
        icons.clearAll("p1")
        assertNull(icons.loadForPage("https://b.example/", "p1"))
    }
}
