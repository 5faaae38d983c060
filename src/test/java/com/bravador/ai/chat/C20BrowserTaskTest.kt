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

        // In task mode (云端任务) the task runs at once, with no offer to confirm: its answer ends the reply.
        controller.selectExecutionMode(ChatExecutionMode.Task, token).join()
        controller.sendAndAwait(token, "杭州后天的天气")
        val task = controller.awaitState { s -> s.messages.size == 4 && s.messages[3].let { !it.generating && "已在网页上完成任务" in it.content } }
        assertTrue(controller.browserTaskOffers.value.none { it.assistantMessageId == task.messages[3].id })
    }

    /** The reply's card starts the run (以任务模式执行); it shows in the reply: its answer, and its steps under the step panel's header. */
    @Test
    fun showsTheRunInTheReply() {
        val token = signIn("13700000120")
        // Task messages apply in order on one thread, as on the app's main thread.
        val harness = ChatScreenHarness(ChatController(ChatApi(), CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))), token)
        val controller = harness.controller
        controller.setDraftText("帮我查 上海的天气")
        controller.sendMessage(token)
        harness.pumpUntil { !it.isGenerating && it.messages.size == 2 && controller.browserTaskOffers.value.isNotEmpty() }
        // The reply's confirmation card starts the offered task.
        harness.waitForText("以任务模式执行")
        harness.click("以任务模式执行")
        harness.pumpUntil { s -> s.messages.none { it.generating } && s.messages.any { "已在网页上完成任务" in it.content } }
        harness.waitForText("执行步骤（2）")
        assertTrue(harness.texts().toString(), "执行步骤（2）" in harness.texts())
        harness.click("执行步骤（2）")
        val texts = harness.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("搜索网页", "已完成网页搜索", "阅读网页", "阅读完成")))
        assertTrue(texts.toString(), texts.any { it.startsWith("已在网页上完成任务") })
    }

    /** The sign-in lapsed before 以任务模式执行 (the task socket answers 401): login is asked and the reply says the task did not start. */
    @Test
    fun lapsedSignInStopsTheTaskStart() {
        val phone = "13918193232"
        val token = signIn(phone)
        var loginAsked = false
        val controller = ChatController(ChatApi(), CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1)))
        val harness = ChatScreenHarness(controller, token) { ChatScreen(controller, { token }, onRequestLogin = { loginAsked = true }) }
        controller.setDraftText("帮我查 北京的天气")
        controller.sendMessage(token)
        harness.pumpUntil { !it.isGenerating && it.messages.size == 2 && controller.browserTaskOffers.value.isNotEmpty() }
        harness.waitForText("以任务模式执行")
        (java.net.URL("http://127.0.0.1:${stubs.BackendStandIn.ensureStarted()}/__stand-in/lapse-access-tokens?mobile=$phone")
            .openConnection(java.net.Proxy.NO_PROXY) as java.net.HttpURLConnection).run { requestMethod = "POST"; responseCode }
        loginAsked = false
        harness.click("以任务模式执行")
        harness.waitForText("任务启动失败，请重试")
        assertTrue(harness.texts().toString(), "任务启动失败，请重试" in harness.texts())
        assertTrue(loginAsked)
        assertTrue(controller.uiState.value.messages.none { it.generating })
    }
}
