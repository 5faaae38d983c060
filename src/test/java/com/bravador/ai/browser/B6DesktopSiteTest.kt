package com.bravador.ai.browser

import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** B6: the desktop site is remembered per host and switched off again; a URL without a host is refused. */
@RunWith(RobolectricTestRunner::class)
class B6DesktopSiteTest {
    @Test
    fun desktopSitePerHost() {
        val app = RuntimeEnvironment.getApplication()
        val store = DesktopSiteHostStore(app)
        assertTrue(store.setDesktopSiteHost("https://News.Example./a?b=1", true))
        assertEquals(setOf("news.example"), DesktopSiteHostStore(app).loadDesktopSiteHosts())
        assertFalse(store.setDesktopSiteHost("about:blank", true))
        assertTrue(store.setDesktopSiteHost("https://news.example/other", false))
        assertTrue(DesktopSiteHostStore(app).loadDesktopSiteHosts().isEmpty())
    }
}
