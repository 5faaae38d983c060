package com.bravador.ai.shopping

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bravador.ai.chat.signIn
import com.bravador.ai.review.AppReviewStore
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * M9: the place a shopping-assistant request carries: nationwide without location, the device's city
 * (from the Meituan city list) once located, and the city picked in the feed before anything else.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlaceGeocoder::class])
class M9ShoppingAssistantLocationTest {
    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun requestsCarryTheShoppersCity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val token = signIn("13800138109")
        val api = ProductSearchApi(null)
        var locationOn = false
        val resolver = ShoppingChatLocationResolver(ShoppingNativeLocationService(app), AppReviewStore(app, 1), { locationOn }) { api.feedCities(token) }
        // Resolved off the main thread: the location answers come on the main looper.
        fun resolve(): JsonObject {
            val answer = GlobalScope.async(Dispatchers.Default) { resolver.resolve("附近的火锅", null) }
            idleMainUntil { answer.isCompleted }
            return runBlocking { answer.await() }
        }
        fun city(id: String) = buildJsonObject { put("mode", JsonPrimitive("city")); put("city_id", JsonPrimitive(id)) }

        assertEquals(buildJsonObject { put("mode", JsonPrimitive("nationwide")) }, resolve())
        placeDeviceIn(app, "广东省", "深圳市")
        locationOn = true
        assertEquals(city(stubs.ShoppingStandIn.cityId("SHENZHEN")), resolve())
        AppReviewStore(app, 1).prefs.edit().putString("shopping.feed.meituan.city.v1", stubs.ShoppingStandIn.cityId("BEIJING")).apply()
        assertEquals(city(stubs.ShoppingStandIn.cityId("BEIJING")), resolve())
    }
}
