package com.bravador.ai.chat

import android.Manifest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C19: the savings assistant's skill switches the chat into coupon mode, and its replies list the deals found. */
@RunWith(RobolectricTestRunner::class)
class C19CouponAssistantTest {
    @Test
    fun findsDealsInCouponMode() = runBlocking {
        val controller = newController()
        var loginAsked = false
        controller.enterMeituanCouponMode("expired") { loginAsked = true }
        assertTrue(loginAsked)
        assertEquals(ChatMode.Ask, controller.uiState.value.mode)

        val token = signIn("13900000019")
        controller.enterMeituanCouponMode(token) { error("signed in") }
        assertEquals(ChatMode.MeituanCoupon, controller.uiState.value.mode)
        assertEquals("美团生活助手", controller.apiProvider.cachedPrimarySkill?.title)
        val reply = controller.sendAndAwait(token, "附近的火锅 双人").messages.last().content
        assertTrue(reply, reply.startsWith("为你找到") && "火锅双人套餐（MEITUAN）到手价 ¥98.00" in reply)
    }

    /** Through the chat screen's plus sheet: 美团生活助手 asks for notifications once, then sends the coupon request in coupon mode. */
    @Test
    fun couponFromThePlusSheet() {
        val token = signIn("13900000119")
        val screen = ChatScreenHarness(newController(), token)
        screen.click("添加附件")
        screen.click("美团生活助手")
        val state = screen.pumpUntil { it.messages.size == 2 && !it.isGenerating && it.messages.none { m -> m.generating } }
        assertEquals(ChatMode.MeituanCoupon, state.mode)
        assertEquals("帮我领券", state.messages[0].content)
        val asked = shadowOf(screen.activity).lastRequestedPermission?.requestedPermissions?.toList()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked)
    }
}
