package com.bravador.ai.shopping

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.signIn
import com.bravador.ai.review.AppReviewStore
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.bravador.ai.ui.screens.shopping.ProductSearchHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * M2: the Meituan city list, a picked city kept for the next visit with the recent cities, and the
 * device's location matched to a city of the list (coarse location only: the city, not nearby).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class M2CityLocationTest {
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

    /** The search screen's 美团 tab with no city known locates the phone and searches in its city. */
    @Test
    fun meituanSearchLocatesThePhone() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val token = signIn("13800138103")
        placeDeviceIn(app, "北京市", "北京市")
        val screen = ShoppingScreen { ProductSearchHost("火锅", token, onDismiss = {}, onAuthRequired = {}, host = ProductSearchApi(null)) }
        fun meituanTab() = screen.nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "shopping.platform.meituan" }
        screen.waitFor { meituanTab() != null }
        assertTrue(screen.texts().toString(), meituanTab() != null)
        meituanTab()!!.config[SemanticsActions.OnClick].action!!()
        screen.waitFor { "北京" in screen.texts() && "火锅双人套餐" in screen.texts() }
        assertTrue(screen.texts().toString(), "北京" in screen.texts() && "火锅双人套餐" in screen.texts())
        assertFalse("选择城市后查看美团优惠" in screen.texts())
    }
}
