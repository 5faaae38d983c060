package com.bravador.ai.savings

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M10: the savings hub's configuration (sections, quick items, agent-skill items) and a section's availability. */
@RunWith(RobolectricTestRunner::class)
class M10SavingsHubTest {
    @Test
    fun loadsTheHubAndASectionsAvailability() = runBlocking {
        val token = signIn("13800138110")
        val api = SavingsApi(null)
        val loaded = api.fetchConfig(token)
        assertTrue(loaded.isSuccess)
        val hub = loaded.value!!
        assertEquals("省钱", hub.page.title)
        assertEquals(listOf("meituan_red_packets"), hub.quickItemIds)
        val item = hub.sections.single().items.single()
        assertEquals("agent_skill" to "772672", item.action.type to item.action.skillId)
        assertEquals("available", api.fetchAvailability(token, "coupons").value?.availability?.get("meituan_red_packets"))

        // An expired session: the failure keeps its 401 for the caller to ask for login.
        val refused = api.fetchConfig("expired")
        assertFalse(refused.isSuccess)
        assertEquals(401 to "省钱内容加载失败", refused.statusCode to refused.message)
    }
}
