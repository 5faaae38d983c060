/*
 * Fills a LazyListScope with the member screen: each invoke adds exactly four unkeyed items, in a
 * fixed order, built only from the values captured at construction.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.lazy.LazyListScope
import com.bravador.ai.member.MemberOrder
import com.bravador.ai.member.MemberSummary

public class MemberListContent(
    private val memberInfo: MemberSummary?,
    private val headerContent: () -> Unit,
    private val title: String?,
    private val summaryContent: () -> Unit,
    private val footerContent: () -> Unit,
    private val subtitle: String?,
    private val items: List<MemberOrder>,
    private val onItemClick: (MemberOrder) -> Unit,
) : (LazyListScope) -> Unit {
    public override fun invoke(value: LazyListScope) {
        // summaryContent goes both to this header and to the last items section, so the same
        // callback is shared by two items.
        value.item { MemberHeaderSection(memberInfo, headerContent, title, summaryContent) }
        value.item { MemberTitleSection(footerContent) }
        value.item { MemberScreenLambdas.lambda12() }
        value.item { MemberItemsSection(subtitle, summaryContent, items, onItemClick) }
    }
}
