package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.home.clickInWindows
import com.bravador.ai.shopping.askInChat
import com.bravador.ai.shopping.waitForWindowText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** M5 in the running app: a chat card's product opens its detail, with its price history and expected cashback (with 查看 for its rules). */
@RunWith(RobolectricTestRunner::class)
class M5ProductDetailScreenTest {
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the chat's message list is lazy and composes only what is on screen
    fun detailShowsPriceHistoryAndCashback() {
        askInChat("13800138151", "我想买蓝牙耳机")
        waitForWindowText("无线蓝牙耳机 降噪版")
        clickInWindows("无线蓝牙耳机 降噪版")
        val detail = waitForWindowText("预计返现")
        assertTrue(detail.toString(), "¥5.07" in detail && detail.count { it == "¥169.00" } == 2 && "查看" in detail)
    }
}
