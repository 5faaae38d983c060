package com.bravador.ai.chat.skills

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** F10: using a prompt skill in chat installs and enables it and answers its runnable template with its {{variables}}. */
@RunWith(RobolectricTestRunner::class)
class F10UseSkillTest {
    @Test
    fun preparesAPromptSkillForTheChatPage() = runBlocking {
        val token = signIn("13900000110")
        val prepared = ChatSkillsApi().prepareForUse(token, "prompt:translate-en", "https://web.example/chat").data!!
        assertTrue(prepared.management.isInstalled && prepared.management.isRunnable)
        assertEquals(ChatSkillKind.Prompt, prepared.kind)
        val template = prepared.content!!.jsonPrimitive.content
        assertEquals(listOf("{{input}}"), TemplatePlaceholderPatterns.PLACEHOLDER.findAll(template).map { it.value }.toList())
    }
}
