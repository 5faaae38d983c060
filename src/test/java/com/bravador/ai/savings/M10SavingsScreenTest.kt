package com.bravador.ai.savings

import android.content.Intent
import android.net.Uri
import com.bravador.ai.StartApp
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.TokenRefreshResponse
import com.bravador.ai.homewidget.HomeWidgetLinks
import com.bravador.ai.home.signInAtHome
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.BackendStandIn

/**
 * M10 from the start: the home's "AI省钱助手" row opens the savings hub (page, sections, items of the stand-in's
 * config); its agent-skill item closes the hub and sends the item's fixed prompt in a chat. A savings link opens it too.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class M10SavingsScreenTest {
    @Test
    fun hubOpensFromTheHomeAndStartsTheItemsTask() {
        signInAtHome("13700138112")
        val controller = StartApp.launch()
        StartApp.settle(60)

        StartApp.click(controller, "AI省钱助手")
        val hub = textsOnceShown(controller, "外卖红包")
        assertTrue(hub.toString(), "省钱" in hub && "领券再买" in hub && "美团外卖" in hub && "外卖红包" in hub)

        StartApp.click(controller, "美团外卖")
        // Sent as a chat message: the model's reply to it shows.
        val chat = textsOnceShown(controller, "你的问题是：「帮我找附近的外卖红包」。")
        assertTrue(chat.toString(), "美团外卖" !in chat && "你的问题是：「帮我找附近的外卖红包」。" in chat)
    }

    @Test
    fun savingsLinkOpensTheHub() {
        signInAtHome("13800138113")
        val controller = StartApp.launch(Intent(Intent.ACTION_VIEW, Uri.parse(HomeWidgetLinks.savingsOpenUri)))
        val hub = textsOnceShown(controller, "外卖红包")
        assertTrue(hub.toString(), "领券再买" in hub && "美团外卖" in hub)
    }

    /** The access token expired while the home was shown (its refresh token still good): the hub refreshes it and loads. */
    @Test
    fun hubRefreshesAnExpiredToken() {
        signInAtHome("13918196211")
        val controller = StartApp.launch()
        StartApp.settle(60)
        expireAccessToken("13918196211")
        StartApp.click(controller, "AI省钱助手")
        val hub = textsOnceShown(controller, "外卖红包")
        assertTrue(hub.toString(), "美团外卖" in hub && "外卖红包" in hub)
    }

    /** The screen's texts once one of them holds [text] (the stand-in answers on other threads), or after 15 s. */
    private fun textsOnceShown(controller: ActivityController<*>, text: String): List<String> {
        repeat(60) {
            StartApp.settle(10)
            StartApp.screenTexts(controller).takeIf { texts -> texts.any { text in it } }?.let { return it }
        }
        return StartApp.screenTexts(controller)
    }
}

/** The stored session's access token expires (the stand-in knows it no more); its refresh token, a fresh one of [phone]'s, still works. */
private fun expireAccessToken(phone: String) {
    val client = OkHttpClient()
    fun post(path: String, body: String) = client.newCall(Request.Builder().url("https://web.service.example$path")
        .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
    post("/api/v0/oauth/send-verification-code", """{"mobile":"$phone"}""")
    val refreshToken = post("/api/v0/oauth/login", """{"mobile":"$phone","smsCode":"${BackendStandIn.smsCode(phone)}"}""")["refresh_token"]!!.jsonPrimitive.content
    runBlocking {
        SessionStore(RuntimeEnvironment.getApplication()).saveTokenRefresh(TokenRefreshResponse(accessToken = "expired-$phone", refreshToken = refreshToken, expiresIn = 3600))
    }
}
