package com.bravador.ai.chat

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import com.bravador.ai.home.signInAtHome
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.CommerceStandIn

/** C6 (quota): once the week's usage is used up, a turn is refused and the chat screen offers the membership plans. */
@RunWith(RobolectricTestRunner::class)
class C6QuotaDialogTest {
    @Test
    fun usedUpQuotaOffersTheMembershipPlans() {
        val (token, userId) = signInAtHome("13900000066")
        // Fifty replies (2% each) use up the week's usage.
        runBlocking {
            val api = ChatApi()
            val room = api.createRoom(token).value!!
            api.submitRun(token, room, buildJsonObject {
                put("content", "用量"); put("client_message_id", "quota")
                putJsonArray("selected_models") { repeat(50) { add("standin-chat") } }
            })
        }
        val until = System.currentTimeMillis() + 30_000
        while (CommerceStandIn.usageOf(userId) < 100 && System.currentTimeMillis() < until) Thread.sleep(50)

        val controller = newController()
        runBlocking { controller.loadModels(token).join() }
        var plansOpened = 0
        val activity = StartApp.track(Robolectric.buildActivity(ComponentActivity::class.java).setup()).get()
        activity.setContent { ChatScreen(controller, { token }, onRequestLogin = {}, onOpenMembershipPlan = { plansOpened++ }) }
        fun pump() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The screen's nodes and those of a shown dialog (its own window).
        fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        fun nodes(): List<SemanticsNode> {
            fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
            val windows = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
            return windows.flatMap(::roots).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        pump()
        controller.setDraftText("再问一次")
        controller.sendMessage(token)
        val deadline = System.currentTimeMillis() + 30_000
        while ("升级会员" !in texts() && System.currentTimeMillis() < deadline) { pump(); Thread.sleep(20) }

        assertTrue(texts().contains("本周用量已用完"))
        nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && "升级会员" in it.children.flatMap { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } + it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .config[SemanticsActions.OnClick].action!!()
        pump()
        assertEquals(1, plansOpened)
        assertTrue("升级会员" !in texts())
        assertEquals(null, controller.uiState.value.entitlementEvent)
    }
}
