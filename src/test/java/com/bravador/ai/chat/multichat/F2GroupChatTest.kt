package com.bravador.ai.chat.multichat

import androidx.compose.runtime.mutableStateOf
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatParallelInsightKind
import com.bravador.ai.chat.ChatScreenHarness
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ThinkingLevelStore
import com.bravador.ai.chat.awaitState
import com.bravador.ai.chat.newController
import com.bravador.ai.chat.sendAndAwait
import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.bravador.ai.StartApp
import com.bravador.ai.home.openFromDrawer
import com.bravador.ai.home.signInAtHome

/** F2: two models picked in the group-chat sheet each answer the turn, in the picked order; a thinking level is kept per model. */
@RunWith(RobolectricTestRunner::class)
class F2GroupChatTest {
    @Test
    fun picksModelsAndEachAnswers() = runBlocking {
        val token = signIn("13900000202")
        val controller = newController()
        controller.loadModels(token)
        val models = controller.awaitState { it.modelCatalogLoaded }.availableModels

        // One tap adds a model, a second tap on the same key removes it; the sheet takes 2..5.
        var picked = MultiChatSelectionPolicy.toggleModel(emptyList(), "Stand-in Fast", models, "standin-chat")
        picked = MultiChatSelectionPolicy.toggleModel(picked, "Stand-in Chat", models, "standin-chat")
        val visible = mutableStateOf(true)
        ModelSelectionValidator({ controller.setSelectedModels(it) }, mutableStateOf(null), visible).invoke(picked)
        assertEquals(false, visible.value)
        // A model's thinking level is kept per model and goes with the turn (the stand-in's answer names it).
        val thinking = models.first { it.thinking != null }
        ThinkingLevelStore.setThinkingLevel(thinking, "high")
        assertEquals("high", ThinkingLevelStore.thinkingLevels.value[thinking.modelKey])
        controller.setChatMode(ChatMode.MultiModel)
        val sent = controller.sendAndAwait(token, "你们好")
        ThinkingLevelStore.setThinkingLevel(thinking, null) // the store is static: later turns of the JVM ask no level
        // The turn is one reply (its parallel group) that holds each model's answer.
        val replies = sent.messages.single { it.role == ChatMessageRole.Assistant }.subMessages
        assertEquals(listOf("Stand-in Fast", "Stand-in Chat"), replies.map { it.modelName })
        assertTrue(replies.all { it.content.startsWith("你的问题是：「你们好」") })
        val groups = ArrayList(replies.reversed().map { MultiChatSequentialReplyGroup(it.modelName.orEmpty(), it, it.status.isFinished()) })
        assertEquals(listOf("Stand-in Fast", "Stand-in Chat"), MultiChatModels.visibleModels(picked, groups, emptySet(), false).map { it.modelName })
        assertTrue(replies.single { it.modelName == thinking.displayName }.content.contains("思考：high）"))
        assertTrue(replies.single { it.modelName == "Stand-in Fast" }.content.let { "回答）" in it && "思考" !in it })
    }

    /**
     * Through the chat screen: the empty chat's AI群聊 opens the sheet, two picked models become this chat's group; both
     * answer a question, and 博采众长 under their reply sums their answers up in it.
     */
    @Test
    fun startsAGroupChatFromTheChatScreen() {
        val token = signIn("13900000212")
        val controller = newController()
        val screen = ChatScreenHarness(controller, token)
        screen.click("AI群聊，体验多模型回复")
        screen.pumpUntil { it.modelCatalogLoaded }
        screen.waitForText("Stand-in Fast")
        // A row's name opens the model's information; the row itself picks the model.
        screen.clickRow("Stand-in Chat")
        screen.clickRow("Stand-in Fast")
        assertTrue("选择模型 2/5" in screen.texts())
        // Stand-in Chat's thinking level (its first, none, until set): the dialog's slider moved to the last stop and
        // confirmed keeps high for it; its answer in the group then names that level.
        screen.click("none")
        screen.allNodes().first { it.config.getOrNull(SemanticsActions.SetProgress) != null }.config[SemanticsActions.SetProgress].action!!(2f)
        screen.pump()
        screen.click("OK")
        assertTrue(screen.texts().toString(), "high" in screen.texts())
        screen.click("发起AI群聊")
        val state = screen.pumpUntil { it.mode == ChatMode.MultiModel }
        assertEquals(listOf("Stand-in Chat", "Stand-in Fast"), state.selectedModels)
        assertTrue("Bravador 群聊（2）" in screen.texts())

        screen.typeText("你们好")
        screen.click("发送")
        val answers = screen.pumpUntil { s -> !s.isGenerating && s.messages.size == 2 && s.messages.none { it.generating } }
            .messages.single { it.role == ChatMessageRole.Assistant }.subMessages
        ThinkingLevelStore.setThinkingLevel(state.availableModels.first { it.displayName == "Stand-in Chat" }, null) // static: later turns of the JVM ask no level
        assertTrue(answers.single { it.modelName == "Stand-in Chat" }.content.contains("思考：high）"))
        // The reply's text selected (选取文字): starting the summary drops the selection (ParallelInsightSubmit).
        screen.click("选取文字")
        assertTrue("全选" in screen.texts())
        screen.click("博采众长，帮我总结所有模型的回答")
        assertTrue("全选" !in screen.texts())
        val done = screen.pumpUntil { s -> !s.isGenerating && s.messages.none { it.generating } }
        val summary = done.messages.single { it.role == ChatMessageRole.Assistant }.subMessages.single { it.parallelSubType == "best_of_all" }
        assertTrue(summary.content, summary.content.startsWith("综合 2 个模型的回答"))
        assertTrue("博采众长 · Stand-in Chat" in screen.texts())
        // A kind the reply holds is offered no more; the other still is.
        assertTrue("对比分析，看看谁说得更有道理" in screen.texts() && "博采众长，帮我总结所有模型的回答" !in screen.texts())
    }

    /**
     * A group chat reopened from the history (C7) shows as the live run showed it: one reply holding each model's answer
     * and its summary (博采众长 · model), not one reply a model.
     */
    @Test
    fun reopensAGroupChatAsItsGroup() = runBlocking {
        val token = signIn("13918195530")
        val controller = newController()
        controller.setSelectedModels(listOf("Stand-in Fast", "Stand-in Chat"))
        controller.setChatMode(ChatMode.MultiModel)
        val sent = controller.sendAndAwait(token, "你们好")
        val group = sent.messages.single { it.role == ChatMessageRole.Assistant }
        assertTrue(controller.createParallelInsight(sent.sessionId!!, group.id, ChatParallelInsightKind.BestOfAll) {})
        val live = controller.awaitState { s -> !s.isGenerating && s.messages.none { it.generating } }.messages

        val reopened = newController()
        reopened.openSession(token, sent.sessionId!!).join()
        val screen = ChatScreenHarness(reopened, token)
        fun replies(messages: List<ChatMessage>) = messages.filter { it.role == ChatMessageRole.Assistant }
            .map { m -> m.subMessages.map { Triple(it.modelName, it.parallelSubType, it.content) } }
        assertEquals(replies(live), replies(reopened.uiState.value.messages))
        assertTrue(screen.texts().toString(), "博采众长 · Stand-in Fast" in screen.texts() && "对比分析，看看谁说得更有道理" in screen.texts())
    }

    /**
     * Through the home's drawer 群聊: a tap on a members-only model hands the click to the home's access request (the
     * server's member level); the stand-in's user is on the free level, so the sheet raises its members-only prompt.
     */
    @Test
    fun asksTheServerBeforeAMembersOnlyModel() {
        signInAtHome("13900000222")
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "群聊")
        clickInDialog("Stand-in Pro")
        StartApp.settle(40)
        val texts = dialogNodes().flatMap { it.allTexts() }
        assertTrue(texts.toString(), "会员专属模型" in texts && "选择模型 0/5" in texts)
    }

    /** Through the home's drawer 群聊: one model picked, 发起AI群聊 keeps the sheet open and says how many to pick. */
    @Test
    fun oneModelIsNotAGroup() {
        signInAtHome("13900000232")
        val controller = StartApp.launch()
        StartApp.settle()
        openFromDrawer(controller, "群聊")
        clickInDialog("Stand-in Fast")
        clickInDialog("发起AI群聊")
        StartApp.settle(5)
        val texts = dialogNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.count { it == "请选择2-5个模型进行对话" } == 1 && "选择模型 1/5" in texts)
    }
}

/** The nodes of the dialogs shown (the group-chat sheet's window). */
private fun dialogNodes(): List<SemanticsNode> {
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    fun roots(v: View): List<ViewRootForTest> =
        if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    return ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { roots(it.window!!.decorView) }.flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** Clicks the outermost clickable of a shown dialog that holds [label]. */
private fun clickInDialog(label: String) {
    dialogNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.allTexts() }
        .config[SemanticsActions.OnClick].action!!.invoke()
    StartApp.settle(5)
}

/** The nodes of the chat screen and of the dialogs and sheets it shows. */
internal fun ChatScreenHarness.allNodes(): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> =
        if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

private fun SemanticsNode.allTexts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }

/** Clicks the outermost clickable showing [label] (a list row, not the clickable name inside it). */
internal fun ChatScreenHarness.clickRow(label: String) {
    allNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.allTexts() }
        .config[SemanticsActions.OnClick].action!!()
    pump()
}

/** Types [text] into the last text field shown (a dialog's). */
internal fun ChatScreenHarness.typeText(text: String) {
    allNodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    pump()
}
