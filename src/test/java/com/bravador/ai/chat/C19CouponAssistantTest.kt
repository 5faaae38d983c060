package com.bravador.ai.chat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
