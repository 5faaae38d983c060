/*
 * Builds a value on demand for each id. The values include kotlinx list serializers for strings
 * and app record types, a configured Ktor HttpClient, base URL strings, a random UUID, Compose
 * scroll and mutable states, and client info holders. invoke keeps no state of its own, so any
 * reuse of a result depends on the caller holding onto it. The result is typed Any?, so each
 * caller has to know which type its id returns.
 */
package com.bravador.ai.chat.share

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import clientinfo.ClientInfoHolder
import com.bravador.ai.growth.GrowthAttribution
import com.bravador.ai.home.marketing.MarketingPopupHandledSerializer
import com.bravador.ai.inbox.InboxCategorySerializer
import com.bravador.ai.inbox.InboxMessageSerializer
import com.bravador.ai.member.MemberCouponSerializer
import com.bravador.ai.member.MemberOrderProductSerializer
import com.bravador.ai.member.MemberOrderSerializer
import com.bravador.ai.member.MemberPaymentRecordSerializer
import com.bravador.ai.member.MemberPlanFeatureSerializer
import com.bravador.ai.member.MemberPlanSerializer
import com.bravador.ai.member.MemberUsageRecordSerializer
import com.bravador.ai.savings.MeituanSavingsVoucherSerializer
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Supplies one of several lazily created values, chosen by [id].
 */
class ShareSupplier(@JvmField val id: Int) : Function0<Any?> {
    /**
     * Because the return type is Any?, a caller that casts the result for the wrong id fails with
     * a ClassCastException at the cast, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Ids outside 0 to 28, negatives included, reach the else branch and get a
        // String-to-String map serializer.
        when (id) {
            0 -> return ListSerializer(String.serializer())
            1 -> return ListSerializer(String.serializer())
            // The client's configuration block is ShareSwitchFunction case 7, which in turn
            // installs HttpTimeout using case 8. Each call creates a new HttpClient.
            2 -> return HttpClient(ShareSwitchFunction(7) as HttpClientConfig<*>.() -> Unit)
            // Ids 3 and 5 return the same URL string, but only id 3 touches GrowthAttribution
            // first.
            3 -> {
                // Reading the scope makes sure GrowthAttribution is initialized.
                GrowthAttribution.scope
                return "https://web.example"
            }
            // A new random UUID is generated on every call, so two invocations never return the
            // same id.
            4 -> return java.util.UUID.randomUUID().toString()
            5 -> return "https://web.example"
            6 -> return ListSerializer(String.serializer())
            7 -> return ListSerializer(MarketingPopupHandledSerializer)
            8 -> return 1f
            9 -> return ListSerializer(InboxCategorySerializer)
            10 -> return ListSerializer(String.serializer())
            11 -> return ListSerializer(InboxMessageSerializer)
            // The scroll state starts at offset 0, the top of the scrollable content.
            12 -> return ScrollState(0)
            // These states start empty (ids 13 and 14) or false (id 15). Callers cast them to the
            // MutableState type they need.
            13 -> return mutableStateOf(null)
            14 -> return mutableStateOf(null)
            15 -> return mutableStateOf(false)
            16 -> return ClientInfoHolder.create(true)
            17 -> return ListSerializer(MemberCouponSerializer)
            18 -> return ListSerializer(MemberPlanFeatureSerializer)
            19 -> return ListSerializer(MemberPlanFeatureSerializer)
            20 -> return ListSerializer(MemberOrderProductSerializer)
            21 -> return ListSerializer(MemberPaymentRecordSerializer)
            22 -> return ListSerializer(MemberPaymentRecordSerializer)
            23 -> return ListSerializer(MemberOrderSerializer)
            24 -> return ListSerializer(MemberPlanSerializer)
            25 -> return ListSerializer(String.serializer())
            26 -> return ListSerializer(MemberUsageRecordSerializer)
            27 -> return ClientInfoHolder.create(true)
            28 -> return ListSerializer(MeituanSavingsVoucherSerializer)
            else -> return MapSerializer(String.serializer(), String.serializer())
        }
    }
}
