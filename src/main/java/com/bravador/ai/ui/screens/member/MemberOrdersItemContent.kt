/*
 * Lazy-list item content that calls memberPagination with its index, whether that index is above
 * zero, the flag and the click callback.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class MemberOrdersItemContent(val itemIndex: Int, val showFlag: Boolean, val onClick: (Any) -> Unit) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        memberPagination(itemIndex, itemIndex > 0, showFlag, onClick)
    }

}
