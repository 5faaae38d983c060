package com.bravador.ai.home

import com.bravador.ai.StartApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** H5: "what's new" opens at the first start after login, and after it is dismissed it stays closed on the next start. */
@RunWith(RobolectricTestRunner::class)
class H5WhatsNewDialogTest {
    @Test
    fun opensOnceUntilDismissed() {
        signInAtHome("13918192212")
        val controller = StartApp.launch()
        StartApp.settle()
        assertTrue(StartApp.screenTexts(controller).toString(), "下一步" in StartApp.screenTexts(controller))
        StartApp.click(controller, "下一步")
        StartApp.click(controller, "开始体验")
        StartApp.settle()
        assertFalse(StartApp.screenTexts(controller).toString(), "开始体验" in StartApp.screenTexts(controller))

        val again = StartApp.launch()
        StartApp.settle()
        assertFalse(StartApp.screenTexts(again).toString(), "下一步" in StartApp.screenTexts(again))
    }
}
