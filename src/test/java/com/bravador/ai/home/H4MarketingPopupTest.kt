package com.bravador.ai.home

import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import com.bravador.ai.home.marketing.MarketingPopupApi
import com.bravador.ai.home.marketing.MarketingPopupCoordinator
import com.bravador.ai.home.marketing.MarketingPopupPersistence
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.homev2.container.effects.marketingResolutionEffect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** H4: the home's launch effect resolves the marketing popup once; a dismissed popup is remembered and reported. */
@RunWith(RobolectricTestRunner::class)
class H4MarketingPopupTest {
    @Test
    fun resolvesPopupAndRemembersDismissal() = runBlocking {
        val (token, _) = signInAtStandIn("13900000604")
        val context = RuntimeEnvironment.getApplication()
        val persistence = MarketingPopupPersistence(context)
        val coordinator = MarketingPopupCoordinator(MarketingPopupApi { token }, persistence)
        val popup = mutableStateOf<ResolvedMarketingPopup?>(null)
        val couponGuide = mutableStateOf(true)
        val completed = mutableStateOf(false)

        marketingResolutionEffect(true, coordinator, context, popup, couponGuide, completed)

        val payload = popup.value!!.payload
        assertEquals("image_generation", payload.action.type)
        assertFalse(couponGuide.value)
        assertTrue(completed.value)
        assertFalse(persistence.isDismissedOrClicked(payload.version, payload.popupId))

        // What the home writes on dismiss (HomeV2RootView.dismissMarketingPopup) is what the next resolve reads.
        persistence.preferences.edit()
            .putBoolean(MarketingPopupPersistence.keyPrefix(payload.version, payload.popupId) + ".dismissed", true)
            .putLong(MarketingPopupPersistence.handledKey(payload.popupId), System.currentTimeMillis())
            .apply()
        assertTrue(persistence.isDismissedOrClicked(payload.version, payload.popupId))
        assertEquals(listOf(payload.popupId), persistence.listPopupIds())
    }

    /**
     * From the start: after "what's new" the home shows the campaign; tapping its image records the click, closes it and
     * runs its action (image_generation: the next message is answered with a picture).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    // A tall screen: the chat screen's message list is lazy and only composes what is on screen.
    @Config(qualifiers = "h1600dp")
    fun popupFromTheHome() {
        signInAtHome("13918187604")
        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "下一步")
        StartApp.click(controller, "开始体验")
        StartApp.settle()
        fun image() = windowNodes().lastOrNull {
            it.config.getOrNull(SemanticsActions.OnClick) != null && "创意生图上线" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
        (image() ?: throw AssertionError("no popup in " + windowTexts())).config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle()
        assertTrue(MarketingPopupPersistence(RuntimeEnvironment.getApplication()).isDismissedOrClicked(1, "creative-images"))
        assertEquals(null, image())

        // The action: the chat is in image mode, so a message comes back as a generated picture with its download action.
        val sent = sendFromComposer(controller, "一只橘猫 H4")
        assertTrue(sent.toString(), "下载图片" in sent && sent.none { it.startsWith("![") })
    }
}
