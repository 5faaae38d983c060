package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * F1 (finance tables): a reply's iFinD tool call (the stand-in makes one for a prompt naming a security, its table
 * from the prompt's numbers) reaches the chat screen as a Tool sub-message and is drawn as the iFinD card: its title
 * and the table's header and cells, not its JSON, and the turn ends with the financial disclaimer. A reply opened
 * from history keeps its card (the history's tool rows are its Tool sub-messages).
 */
@RunWith(RobolectricTestRunner::class)
class F1FinanceTableTest {
    @Test
    fun drawsAnIFindToolTableInTheReply() {
        val token = signIn("13900000091")
        val harness = ChatScreenHarness(newController(), token)
        harness.controller.setDraftText("600519.SH 收盘价 1700.5 和 1688")
        harness.controller.sendMessage(token)
        harness.pumpUntil { !it.isGenerating && it.messages.size == 2 && !it.messages[1].generating }
        repeat(50) { if ("1700.5" !in harness.texts()) harness.pump() }
        val texts = harness.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("查询公司基本信息", "600519.SH", "thscode", "数值", "1700.5", "1688",
            "金融信息仅供参考，不构成任何投资建议。市场有风险，投资需谨慎。")))
        assertTrue(texts.toString(), texts.none { "tool_snapshot" in it })
    }

    @Test
    fun drawsTheToolTableOfAReplyOpenedFromHistory() {
        val token = signIn("13900000092")
        val sessionId = runBlocking { newController().sendAndAwait(token, "600519.SH 收盘价 1700.5").sessionId!! }
        val harness = ChatScreenHarness(newController(), token)
        harness.controller.openSession(token, sessionId)
        harness.pumpUntil { it.messages.size == 2 }
        repeat(50) { if ("1700.5" !in harness.texts()) harness.pump() }
        assertTrue(harness.texts().toString(), harness.texts().containsAll(listOf("查询公司基本信息", "thscode", "数值", "1700.5")))
    }
}
