package com.bravador.ai.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** C21: "我要看：…" in the composer becomes a video search for the topic; other prompts stay chat. */
class C21VideoSearchTest {
    @Test
    fun parsesViewRequest() {
        assertEquals(VideoSearchIntent("猫咪 视频"), ChatPromptParser.parseViewRequest("【请帮我我要看：猫咪   视频！】"))
        assertNull(ChatPromptParser.parseViewRequest("我要看"))
        assertNull(ChatPromptParser.parseViewRequest("今天天气"))
    }
}
