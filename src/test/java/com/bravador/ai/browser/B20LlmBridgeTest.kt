package com.bravador.ai.browser

import com.bravador.ai.auth.Refreshed
import com.bravador.ai.auth.SuspendCall
import com.bravador.ai.StartApp
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserLLMBridge
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserLLMBridgeApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * B20: a web app in a tab's page calls window.LLMBridge; the bridge sends the request to the LLM bridge service with the user's
 * token and resolves the page's promise with the streamed reply, the generated image or the video task's clip; without a token the page
 * is told to sign in; an expired token is refreshed once.
 */
@RunWith(RobolectricTestRunner::class)
class B20LlmBridgeTest {
    @Test
    fun webAppCallsModelAndImage() {
        // The page of a tab the user opened in the home's web mode carries the bridge as window.LLMBridge.
        val home = HomeWebModePage("13800002001", "https://apps.example.com/b20")
        val webView = home.page
        val bridge = shadowOf(webView).getJavascriptInterface("LLMBridge") as AndroidHomeWebBrowserLLMBridge
        fun call(id: String, type: String, payload: String): String {
            bridge.postMessage("""{"id":"$id","type":"$type","payload":$payload}""")
            repeat(300) {
                val js = shadowOf(webView).lastEvaluatedJavascript
                if (js != null && "\"$id\"" in js) return js
                StartApp.settle(1)
            }
            error("no answer for $id")
        }
        val chat = call("r1", "chat", """{"content":"网页里的问题"}""")
        assertTrue(chat, "true" in chat && "你的问题是：「网页里的问题」" in chat)
        val image = call("r2", "generateImage", """{"prompt":"一只猫"}""")
        assertTrue(image, "true" in image && "image_url" in image)
        // A video task: created, then asked for; the clip made from the prompt is ready.
        val taskId = Regex("task_[0-9a-f]{16}").find(call("r5", "createVideoTask", """{"prompt":"海边日落"}"""))!!.value
        val video = call("r6", "getVideoTask", """{"task_id":"$taskId"}""")
        assertTrue(video, "succeeded" in video && "video_url" in video)
        // A task the service does not know (it answers 404 with its message): the page is told so, with that message.
        val unknown = call("r7", "getVideoTask", """{"task_id":"task_0000000000000000"}""")
        assertTrue(unknown, "VIDEO_TASK_QUERY_FAILED" in unknown && "任务不存在" in unknown)
    }

    /** An expired token (the service answers 401): the bridge refreshes it once and the call goes through; none asks to sign in. */
    @Test
    fun expiredTokenIsRefreshedOnceAndNoneAsksToSignIn() = runBlocking {
        val token = signIn("13918196605")
        val api = AndroidHomeWebBrowserLLMBridgeApi(object : SuspendCall { override suspend fun call(accessToken: String) = Refreshed(token) })
        val reply = api.handle("""{"id":"r4","type":"chat","payload":{"content":"hi"}}""", "expired-token")
        assertTrue(reply.payloadJson, reply.isSuccess)
        assertTrue(api.handle("""{"id":"r3","type":"chat","payload":{"content":"hi"}}""", "").payloadJson.contains("AUTH_REQUIRED"))
    }
}
