package com.bravador.ai.chat

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.chat.multichat.allNodes
import com.bravador.ai.chat.multichat.clickRow
import com.bravador.ai.chat.multichat.typeText
import com.bravador.ai.home.signInAtStandIn
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C6: a free model is picked at once; a members-only one needs a pro level, which an unpaid member lacks. */
@RunWith(RobolectricTestRunner::class)
class C6ModelGateTest {
    @Test
    fun premiumModelNeedsMembership() = runBlocking {
        val token = signIn("13900000006")
        val api = ChatApi()
        val memberLevel: suspend (String) -> ApiResult<String> = { t ->
            val response = api.sendRequest("fetchMemberLevel", "https://web.service.example/api/commerce/member/v1/level", "GET", t)
            ApiResult(response.status in 200..299, api.parseJsonOrNull(response.body)?.let { ChatApi.getStringField("member_level", it) }, statusCode = response.status)
        }
        val controller = ChatController(api, CoroutineScope(Dispatchers.IO), memberLevelLookup = memberLevel)
        controller.loadModels(token).join()
        val models = controller.uiState.value.availableModels
        val free = models.first { !ApiErrorChecks.isPremiumOnly(it) }
        val premium = models.first { ApiErrorChecks.isPremiumOnly(it) }

        assertEquals(ChatModelPickResult.Selected, controller.selectModel(token, free))
        assertEquals(free.modelKey, controller.uiState.value.selectedModel)
        assertEquals(ChatModelPickResult.PremiumRequired, controller.selectModel(token, premium))
        assertEquals(free.modelKey, controller.uiState.value.selectedModel)
        assertTrue(ApiErrorChecks.isProModel("pro"))
    }

    @Test
    fun premiumModelIsRefusedWithoutALookup() = runBlocking {
        val controller = ChatController(ChatApi(), CoroutineScope(Dispatchers.IO))
        val premium = ChatModel(modelKey = "p", modelAccessType = "premium_only")
        assertEquals(ChatModelPickResult.LookupFailed, controller.selectModel("token", premium))
        assertEquals("Default", controller.uiState.value.selectedModel)
    }

    /** The model sheet's gate: an unpaid member picking a members-only model gets the PremiumModel dialog, not the model. */
    @Test
    fun sheetGateShowsPremiumDialog() = runBlocking {
        val (token, userId) = signInAtStandIn("13900000016")
        val controller = newController()
        val dialog = mutableStateOf<ChatEntitlementDialogType?>(null)
        val inFlight = mutableStateOf(false)
        var allowed = false
        var loginAsked = false
        val profile = UserProfile(userId, "", "", null, "", false)
        // The sheet's handler: signed out, a premium pick asks for login; signed in, it runs the member check.
        SelectModelRespectingEntitlementHandler(ModelSelectionSheetState(), controller, false, "", profile, { loginAsked = true },
            this, inFlight, MemberApi(), mutableStateOf(null), mutableStateOf(0), mutableStateOf(null), dialog,
        )(ChatModel(modelKey = "p", modelAccessType = "premium_only")) { allowed = true }
        assertTrue(loginAsked)
        coroutineScope {
            SelectModelRespectingEntitlementHandler(ModelSelectionSheetState(), controller, true, token, profile, {},
                this, inFlight, MemberApi(), mutableStateOf(null), mutableStateOf(0), mutableStateOf(null), dialog,
            )(ChatModel(modelKey = "p", modelAccessType = "premium_only")) { allowed = true }
        }
        assertEquals(ChatEntitlementDialogType.PremiumModel, dialog.value)
        assertFalse(allowed)
        assertFalse(inFlight.value)
        assertEquals("Default", controller.uiState.value.selectedModel)
    }

    /**
     * Through the chat screen: the composer's model button opens the sheet; Stand-in Chat's thinking level set to "high"
     * there and the model picked go with the next turn (the stand-in's signature names both).
     */
    @Test
    fun picksModelAndThinkingLevelOnTheChatScreen() {
        val token = signIn("13900000026")
        val controller = newController()
        // Stand-in Chat starts at its default level (the store is static across the JVM's tests).
        ThinkingLevelStore.setThinkingLevel(ChatModel(modelKey = "standin-chat"), null)
        val screen = ChatScreenHarness(controller, token)
        screen.click("Default")
        screen.pumpUntil { it.modelCatalogLoaded }
        screen.waitForText("Stand-in Chat")
        // 云端任务 switches the chat's execution mode (the agent scene's models load); AI对话 switches back.
        screen.click("云端任务")
        assertEquals(ChatExecutionMode.Task, screen.pumpUntil { it.executionMode == ChatExecutionMode.Task && !it.isLoadingModels }.executionMode)
        screen.click("AI对话")
        screen.pumpUntil { it.executionMode == ChatExecutionMode.Conversation && !it.isLoadingModels }
        screen.waitForText("Stand-in Chat")
        // The row's level opens the thinking picker: its slider to the last level, then OK.
        screen.click("none")
        screen.allNodes().last { it.config.getOrNull(SemanticsActions.SetProgress) != null }.config[SemanticsActions.SetProgress].action!!(2f)
        screen.pump()
        screen.click("OK")
        assertEquals("high", ThinkingLevelStore.thinkingLevels.value["standin-chat"])
        screen.clickRow("Stand-in Chat")
        screen.pumpUntil { it.selectedModel == "standin-chat" }
        assertTrue("云端任务" !in screen.texts() && controller.uiState.value.executionMode == ChatExecutionMode.Conversation)
        screen.typeText("你好")
        screen.click("发送")
        val done = screen.pumpUntil { s -> !s.isGenerating && s.messages.size == 2 }
        ThinkingLevelStore.setThinkingLevel(ChatModel(modelKey = "standin-chat"), null) // later turns of the JVM ask no level
        assertTrue(done.messages.last().content, done.messages.last().content.contains("（standin-chat 回答，思考：high）"))
    }
}
