package com.bravador.ai.browser

import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.ui.screens.member.waitForText
import com.bravador.ai.home.webbrowser.SkillLinkTarget
import com.bravador.ai.home.lapseAccessToken
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.chat.skills.ChatSkillsApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B19: skill share links on the trusted web-app hosts open natively (card or plaza); others stay web pages. */
@RunWith(RobolectricTestRunner::class)
class B19SkillShareLinkTest {
    @Test
    fun shareLinksOpenNatively() {
        assertEquals(SkillLinkTarget(shareCode = "abc123", resourceId = "s9"),
            HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/plaza/skills?share_code=abc123&detail=s9"))
        assertEquals(SkillLinkTarget(shareCode = "abc123"), HomeBrowserUrlUtils.parseShareLink("https://skills.corvex.example/share/skill/abc123"))
        assertEquals(SkillLinkTarget(mine = true), HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/plaza/skills?view=my-skills"))
        assertNull(HomeBrowserUrlUtils.parseShareLink("https://evil.example/share/skill/abc123"))
        assertNull(HomeBrowserUrlUtils.parseShareLink("https://web.corvex.example/share/skill/abc?share_code=other"))
    }

    @Test
    fun shareLinkInAHomeTabOpensTheNativeDetail() {
        val home = HomeWebModePage("13800001919", "https://skills.corvex.example/share/skill/share-prompt-summary")
        // The tab does not load the link: the skills sheet shows the shared skill's detail with its install control.
        val texts = waitForText(home.controller, "添加并使用")
        assertTrue(texts.toString(), "一键总结" in texts && "添加并使用" in texts)
    }

    /** The access token lapsed while the shared skill's detail was shown (its refresh token still good): 添加并使用 refreshes it. */
    @Test
    fun installRefreshesALapsedSession() {
        val phone = "13918198211"
        val home = HomeWebModePage(phone, "https://skills.corvex.example/share/skill/share-prompt-summary")
        waitForText(home.controller, "添加并使用")
        lapseAccessToken(phone, home.token)
        home.tap("添加并使用")
        fun installed() = runBlocking { ChatSkillsApi().fetchSharedDetail(signInAtStandIn(phone).first, "share-prompt-summary").data!!.management.isInstalled }
        val deadline = System.currentTimeMillis() + 15_000
        while (!installed() && System.currentTimeMillis() < deadline) home.layOut()
        assertTrue(installed())
    }
}
