/*
 * One flow collector whose caseIndex decides how each emitted value is handled. source and target
 * are cast per case, so they must match the case chosen at construction. The cases are: closing a
 * shown chat panel, recording and routing deep links, resizing the chat panel, and asking for more
 * items near the end of a list.
 */
package com.bravador.ai

import android.content.Context

import androidx.compose.runtime.State

import com.bravador.ai.chat.ChatPageState

import kotlin.Pair
import kotlin.Triple

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitCollector(val caseIndex: Int, val source: Any?, val target: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST", "LocalVariableName")
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val `$emittedState` = value as Boolean
                if (`$emittedState`) {
                    val bs = (source as ChatPageState).panel
                    // target runs only for an emitted true while the panel is shown and not
                    // already closing.
                    if (bs.isShown && !bs.isClosing) {
                        (target as Function0<Any?>).invoke()
                    }
                }
            }
            1 -> {
                val envelope = value as com.bravador.ai.deeplink.DeepLinkEvent
                com.bravador.ai.referral.ReferralTracker.recordDeepLink(source as Context, envelope.raw)
                // Every deep link is recorded first. Only this one exact link is kept from the
                // handler.
                if (envelope.raw != "exampleapp://www.app.example/mobile/v1/home/open?mode=chat&entry_key=coupon_referral&action=share") {
                    (target as com.bravador.ai.deeplink.DeepLinkHandler).handle(envelope)
                }
            }
            2 -> {
                val (size, isExpanded, shouldPersistExpanded) = value as Triple<Pair<Number, Number>, Boolean, Boolean>
                // The size is applied when the panel is collapsed, when persisting is requested,
                // or when either dimension is small. For example, expanded at (100, 30) without
                // persisting is skipped. At (100, 20) it is applied, because 20 ≤ 24.
                if (!isExpanded || shouldPersistExpanded || size.first.toFloat() <= 12.0F || size.second.toFloat() <= 24.0F) {
                    (source as com.bravador.ai.chat.ChatPanelLayout).applySize(
                        0.0F, size.first.toFloat(), size.second.toFloat(), (target as State<Boolean>).value, false
                    )
                }
            }
            else -> {
                val index = (value as Number).toInt()
                // For a list of 10, lastIndex is 9, so indexes from 7 upward trigger target. For
                // an empty list the threshold is −3, so any index of −3 or more triggers it.
                if (index >= (source as List<*>).lastIndex - 2) {
                    (target as Function0<Any?>).invoke()
                }
            }
        }
    }
}
