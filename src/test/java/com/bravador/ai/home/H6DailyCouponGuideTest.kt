package com.bravador.ai.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.homev2.container.effects.homeV2ForegroundPromotionEffect
import com.bravador.ai.promotion.MobilePromotionRewardApi
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.promotion.MobilePromotionRewardStorage
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.StartApp
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** H6: the daily coupon guide waits while another home popup is pending, then shows once on the idle chat home and never again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
class H6DailyCouponGuideTest {
    /**
     * From the start: an account whose mobile reward and marketing popup were used up elsewhere sees "what's new",
     * then the coupon guide; 立即领取 sends the coupon request in the chat, and the guide never comes back.
     */
    @Test
    fun claimFromTheHome() {
        val (token, _) = signInAtHome("13800001106")
        val client = OkHttpClient()
        fun post(path: String, body: String) = client.newCall(Request.Builder().url("https://web.service.example$path")
            .header("Authorization", "Bearer $token").post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }
        val requestNo = Regex("\"requestNo\":\"([^\"]+)").find(post("/api/v0/mobile-promotion/mobile-login", "{}"))!!.groupValues[1]
        post("/api/commerce/activity/v1/participate", """{"activity_type":"mobile_download_send_coupon_activity","request_no":"$requestNo"}""")
        post("/api/v0/mobile/marketing-popup/resolve", """{"supported_actions":["image_generation"]}""")

        val controller = StartApp.launch()
        StartApp.settle()
        StartApp.click(controller, "下一步")
        StartApp.click(controller, "开始体验")
        StartApp.settle()
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide != null && guide.isShowing)
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun own(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        fun claim(node: SemanticsNode): SemanticsNode? = node.takeIf {
            it.config.getOrNull(SemanticsActions.OnClick) != null && ("立即领取" in own(it) || it.children.any { c -> "立即领取" in own(c) })
        } ?: node.children.firstNotNullOfOrNull(::claim)
        claim(root(guide!!.window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.settle(60)
        val texts = StartApp.screenTexts(controller)
        assertTrue(texts.toString(), "帮我领券" in texts && texts.any { it.startsWith("暂时没有找到「帮我领券」") || it.startsWith("为你找到") })
        assertFalse(guide.isShowing)
        assertTrue(MeituanCouponGuidePrefs(RuntimeEnvironment.getApplication()).preferences.getBoolean("home_meituan_coupon_guide_has_shown", false))

        // The next start shows no guide.
        val again = StartApp.launch()
        StartApp.settle()
        assertTrue(ShadowDialog.getLatestDialog().let { it == null || it === guide || !it.isShowing })
        assertFalse(StartApp.screenTexts(again).toString(), "下一步" in StartApp.screenTexts(again))
    }

    @Test
    fun guideShowsOnceWhenHomeIsIdle() {
        val context = RuntimeEnvironment.getApplication()
        val store = MeituanCouponGuidePrefs(context)
        val coordinator = MobilePromotionRewardCoordinator(MobilePromotionRewardApi(), MobilePromotionRewardStorage(context))
        val showGuide = mutableStateOf(false)
        val popupKey = mutableStateOf<String?>("popup-1")
        fun <T> none(): MutableState<T?> = mutableStateOf(null)
        fun pass() = homeV2ForegroundPromotionEffect(true, "token", false, store, false, coordinator, "user-6", showGuide,
            mutableStateOf(false), mutableStateOf(1), mutableStateOf(true), mutableStateOf(true), mutableStateOf(true),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf<ResolvedMarketingPopup?>(null), popupKey,
            mutableStateOf(HomeUiState.createInitial()), none(), mutableStateOf(false), mutableStateOf(false), none(), none(), none())

        pass()
        assertFalse(showGuide.value)

        popupKey.value = null
        pass()
        assertTrue(showGuide.value)
        assertTrue(store.preferences.getBoolean("home_meituan_coupon_guide_has_shown", false))

        showGuide.value = false
        pass()
        assertFalse(showGuide.value)
    }
}
