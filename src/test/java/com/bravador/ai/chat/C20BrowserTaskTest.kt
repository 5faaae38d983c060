package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C20: a reply offers a browser task; run in task mode, its steps and answer stream into that reply over the task socket. */
@RunWith(RobolectricTestRunner::class)
class C20BrowserTaskTest {
    @Test
    fun runsTheOfferedBrowserTask() = runBlocking {
        val token = signIn("13900000020")
        // The app's controller runs on the main thread, so task messages apply in order: one thread here too.
        val controller = ChatController(ChatApi(), CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)))
        controller.sendAndAwait(token, "帮我查 杭州明天的天气")
        val offer = controller.browserTaskOffers.value.single()
        assertEquals(true, offer.needsAgent)

        controller.startBrowserTask(token, offer)!!.join()
        val reply = controller.awaitState { s -> s.messages.any { it.id == offer.assistantMessageId && !it.generating && "已在网页上完成任务" in it.content } }
            .messages.single { it.id == offer.assistantMessageId }
        val steps = reply.subMessages.filterIsInstance<ChatSubMessage>().filter { it.type == ChatSubMessageType.Tool }
        assertEquals(listOf("打开浏览器", "搜索「杭州明天的天气」", "阅读搜索结果"), steps.map { it.content.lines().first() })

        val stored = ChatApiFetchBrowserTaskMessagesLambda(controller.service, offer.taskId!!, offer.assistantMessageId!!, token).run()
        assertTrue(stored.message, stored.isSuccess)
        assertEquals(4, stored.value!!.size)
    }
}
