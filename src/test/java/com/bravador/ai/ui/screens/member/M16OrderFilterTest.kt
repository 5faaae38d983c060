package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.chat.signIn
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberOrderFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M16: the order list's status filter asks the server per status for the signed-in user (an unpaid order is pending, not completed). */
@RunWith(RobolectricTestRunner::class)
class M16OrderFilterTest {
    @Test
    fun filtersOrdersByStatus() = runBlocking {
        val token = signIn("13800138116")
        val api = MemberApi()
        val created = api.createWechatOrder(token, api.fetchCouponSku(token).value!!.productSkuId, "android").value!!
        val orders = mutableStateOf<List<MemberOrder>>(emptyList())
        val error = mutableStateOf<String?>(null)
        fun load(filter: MemberOrderFilter): List<String?> = runBlocking {
            loadOrderPage(api, token, "", mutableStateOf(false), error, mutableStateOf(filter), mutableIntStateOf(0), orders, mutableStateOf(false))
            orders.value.map { it.orderNo }
        }
        assertEquals(listOf(created.orderNo), load(MemberOrderFilter.Pending))
        assertEquals(null, error.value)
        assertEquals(emptyList<String>(), load(MemberOrderFilter.Completed))
        assertEquals(listOf(created.orderNo), load(MemberOrderFilter.All))
    }
}
