package com.bravador.ai

import android.content.ComponentCallbacks2
import android.content.Context
import com.bravador.ai.browser.localhtml.LocalHtmlSource
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.ThinkingLevelStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * S10: the application loads the stored thinking levels, and a memory trim drops the local HTML
 * documents held in memory, keeping the one on screen unless memory is critical.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BravadorApplication::class)
class S10HousekeepingTest {
    @Test
    fun thinkingLevelsLoadAndTrimDropsLocalHtml() {
        val app = RuntimeEnvironment.getApplication() as BravadorApplication
        app.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE).edit()
            .putString("modelThinkingLevels", """{"model-a":"high"}""").commit()
        ThinkingLevelStore.prefs = null
        app.onCreate()
        assertEquals(mapOf("model-a" to "high"), ThinkingLevelStore.thinkingLevels.value)

        fun add(name: String) = LocalHtmlStore.addDocument(name, "text/html", LocalHtmlSource("content://docs/$name", "system", null), LocalHtmlStore.nextTicket()).id
        val old = add("old.html")
        val shown = add("shown.html")
        assertTrue(LocalHtmlStore.markAccessed(shown))
        // Leaving the app's screens (UI hidden) drops nothing.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertTrue(old in LocalHtmlStore)
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertFalse(old in LocalHtmlStore)
        assertTrue(shown in LocalHtmlStore)
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        assertFalse(shown in LocalHtmlStore)
    }
}
