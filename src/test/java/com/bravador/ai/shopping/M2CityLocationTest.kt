package com.bravador.ai.shopping

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.signIn
import com.bravador.ai.home.clickInWindows
import com.bravador.ai.home.windowTexts
import com.bravador.ai.review.AppReviewStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * M2: the feed's Meituan city. The phone's city is asked for and the feed shows its deals; a city picked in the sheet
 * reloads the feed for it. The store keeps a picked city for the next visit, with the recent cities, and a refused
 * permission asks for the settings (coarse location only: the city, not nearby).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class M2CityLocationTest {
    /** In the running app: 美团 locates the phone in Beijing; a query that matches no city says so; 上海 picked reloads the feed. */
    @Test
    @Config(qualifiers = "h1600dp") // a tall screen: the feed's grid is lazy and composes only what is on screen
    fun theMeituanFeedFollowsTheLocatedAndPickedCity() {
        openFeedFromDrawer("13800138162", "无线蓝牙耳机 降噪版")
        // A fresh network fix: the location service asks for the current one.
        placeDeviceIn(ApplicationProvider.getApplicationContext(), "北京市", "北京市")
        clickInWindows("美团")
        val beijing = waitForWindowText("火锅双人套餐")
        assertTrue(beijing.toString(), "北京" in beijing && "无线蓝牙耳机 降噪版" !in beijing)

        tapTagged("feed.city")
        waitForTopWindow { "上海" in it }
        // The three hot cities fill one row of three.
        val hotTops = topWindowNodes().filter { it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().startsWith("feed.city.hot.") }.map { it.boundsInWindow.top }
        assertTrue(hotTops.toString(), hotTops.size == 3 && hotTops.toSet().size == 1)
        typeIntoTopField("zzz")
        assertTrue(topWindowTexts().toString(), "暂无匹配城市" in waitForTopWindow { "暂无匹配城市" in it })
        typeIntoTopField("sh")
        clickInWindows("上海")
        val shanghai = waitForWindowText("暂时没有找到相关商品")
        assertTrue(shanghai.toString(), "上海" in shanghai && "火锅双人套餐" !in shanghai)
    }

    @Test
    fun picksACityThenLocatesTheDevice() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val token = signIn("13800138102")
        val scope = MainScope()
        fun openStore() = ShoppingFeedLocationStore(ShoppingNativeLocationService(app), AppReviewStore(app, 1), scope).also { store ->
            store.load(ProductSearchApi(null), { token }, {})
            idleMainUntil { store.state.value.cities.isNotEmpty() }
        }
        val store = openStore()
        assertEquals(listOf("北京", "上海", "深圳"), store.state.value.cities.map { it.name })
        store.select(store.state.value.cities.first { it.name == "北京" })

        // The next visit starts in the picked city.
        val again = openStore()
        assertEquals("北京", again.state.value.place?.city?.name)
        assertEquals(listOf(stubs.ShoppingStandIn.cityId("BEIJING")), again.state.value.recentIds)

        // "Locate me": the permission is refused, then granted on a phone in Shanghai.
        again.state.value = again.state.value.copy(isLocating = true)
        again.permissionResult(again.requestGeneration, false)
        assertTrue(again.state.value.needsSettings)
        placeDeviceIn(app, "上海市", "上海市")
        again.state.value = again.state.value.copy(isLocating = true)
        again.permissionResult(again.requestGeneration, true)
        idleMainUntil { again.state.value.place?.city?.name == "上海" }
        assertEquals("上海", again.state.value.place?.city?.name)
        assertEquals(null, again.state.value.place?.reading)
        assertEquals("已按所在城市推荐；开启精确位置后可查看附近商品", again.state.value.message)
        assertEquals(listOf(stubs.ShoppingStandIn.cityId("SHANGHAI"), stubs.ShoppingStandIn.cityId("BEIJING")), again.state.value.recentIds)
        scope.cancel()
    }
}
