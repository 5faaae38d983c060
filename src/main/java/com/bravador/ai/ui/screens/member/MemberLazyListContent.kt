/*
 * Fills a coupon LazyColumn with two header items around a coupon filter row, then exactly one
 * body variant, then an optional footer. The count of unused coupons is computed once and passed
 * to both header items. The body branch is chosen by checking showEmpty, then sectionTitle, then
 * emptiness, in that order.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.lazy.LazyListScope
import com.bravador.ai.chat.ChatComposeLambda4
import com.bravador.ai.chat.skills.SkillsUiLambda
import com.bravador.ai.member.MemberCoupon
import com.bravador.ai.member.MemberCouponSku
import com.bravador.ai.member.MemberCouponStatus

/**
 * 优惠券选择区域的 LazyColumn 内容。
 */
internal class MemberLazyListContent(
    private val coupons: List<com.bravador.ai.member.MemberCoupon>,
    private val showEmpty: Boolean,
    private val sectionTitle: String?,
    private val maxCount: Int,
    private val overflowCount: Int,
    private val couponFilter: com.bravador.ai.member.MemberCouponSku,
    private val compact: Boolean,
    private val topAction: () -> Unit,
    private val bottomAction: () -> Unit,
    private val onSelect: (MemberCoupon) -> Unit,
    private val footer: (Int) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Only coupons whose status maps to Unused are counted, so listed coupons with any other
        // status don't raise the number.
        val availableCount = coupons.count { coupon ->
            com.bravador.ai.member.MemberHelper.toCouponStatus(coupon) == com.bravador.ai.member.MemberCouponStatus.Unused
        }

        scope.item(content = ChatComposeLambda4(availableCount, 2))

        scope.item(content = MemberCouponContentLambda(couponFilter, compact, topAction, 1))

        scope.item(content = ChatComposeLambda4(availableCount, 3))

        // Empty or list items
        if (showEmpty && coupons.isEmpty()) {
            scope.item(content = MemberComposableSingletons.lambdaOne)
        } else if (sectionTitle != null) {
            // This branch is reached only when the list isn't both empty and flagged with
            // showEmpty. A non-null sectionTitle then replaces the coupon rows even when coupons
            // exist.
            scope.item(content = SkillsUiLambda(sectionTitle, bottomAction, 3))
        } else if (coupons.isEmpty()) {
            // An empty list with showEmpty false gets the second singleton item, not the one used
            // when showEmpty is true.
            scope.item(content = MemberComposableSingletons.lambdaTwo)
        } else {
            // Each row is keyed by couponName. LazyColumn rejects duplicate keys, so two coupons
            // sharing a name throw at layout.
            coupons.forEach { coupon ->
                scope.item(
                    key = coupon.couponName,
                    content = androidx.compose.foundation.contextmenu.g_2(onSelect, 12, coupon),
                )
            }
        }

        // The footer appears when maxCount exceeds 10 or overflowCount is positive. For example,
        // maxCount 8 with overflowCount 0 adds no footer, while maxCount 11 adds one.
        if (maxCount > 10 || overflowCount > 0) {
            scope.item(
                content = androidx.compose.foundation.text.d1_2(overflowCount, maxCount, 2, footer),
            )
        }
    }
}
