/*
 * Handles a click on an order by recording a click event and then launching the detail load in the
 * given scope. It returns at once. The loading, selected-order and error states are passed to
 * loadOrderDetailLambda inside that coroutine rather than set here.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Opens the detail of an order chosen in the member usage screen.
internal class MemberOrderDetailHandler(
    private val scope: CoroutineScope,
    private val memberState: MemberApi,
    private val accessToken: String,
    private val userId: String,
    private val detailLoading: MutableState<Boolean>,
    private val selectedOrder: MutableState<MemberOrder?>,
    private val detailError: MutableState<String>,
) : (Any?) -> Any {
    override fun invoke(p0: Any?): Any {
        // The argument must be a MemberOrder; anything else throws ClassCastException before any
        // tracking.
        val order = p0 as MemberOrder
        PageTracker.trackClick("member.orders.detail")
        scope.launch {
            loadOrderDetailLambda(
                memberState,
                accessToken,
                userId,
                order,
                detailLoading,
                selectedOrder,
                detailError,
            )
        }
        return Unit
    }
}
