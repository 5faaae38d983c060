/*
 * Renders the savings hub quick-shortcut row as a lazy-list item. It flattens every item from the
 * configured sections and their groups and keeps the ones named in config.quickItemIds. These
 * items go to SavingsTextColors.SavingsHubShortcuts together with two remembered callbacks. The
 * item-click callback is a SavingsShortcutClickHandler built from the section, selection and
 * scroll state.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.contextmenu.provider.c_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope

internal class SavingsShortcutsSection(
    val config: SavingsConfig,
    val enabled: Boolean,
    val sectionTitle: String,
    val onItemClick: (SavingsItem) -> Unit,
    val selectedSection: MutableState<String?>,
    val sections: List<SavingsSection>,
    val onSectionSelected: (String) -> Unit,
    val selectedItemId: MutableState<String?>,
    val coroutineScope: CoroutineScope,
    val listState: LazyListState,
    val itemClickState: MutableState<String?>,
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * The body runs unless changed masked with 0x11 is exactly 16, in which case the composer may
     * skip to the group end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips the content when recomposition is not needed.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1398368835, changed, -1,
                    "com.bravador.ai.savings.SavingsHubContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SavingsHubContent.kt:155)"
                )
            }
            // Within each section, group items and group featured items come before the section's
            // own items, so the lookup below prefers a group entry when ids repeat. For
            // quickItemIds [a, b, a], where b matches nothing and a is available, the visible list
            // is [a].
            val allItems = config.sections.flatMap { section ->
                val sectionItems = section.items + listOfNotNull(section.featuredItem)
                val groupItems = section.groups.flatMap { group ->
                    group.items + listOfNotNull(group.featuredItem)
                }
                groupItems + sectionItems
            }
            // Quick items in configured order, without unavailable ones or duplicates.
            val visibleFeaturedItems = config.quickItemIds
                .mapNotNull { itemId -> allItems.firstOrNull { item -> item.id == itemId } }
                .filter { item -> config.availability[item.id] != "none" }
                .distinctBy { item -> item.id }
            // Remembered slots are matched by call order, so this value must stay the first of the
            // two; it is created on first composition and is not rebuilt afterwards.
            var onItemClickState = composer.rememberedValue()
            if (onItemClickState == Composer.Empty) {
                onItemClickState = c_2(itemClickState, 23)
                composer.updateRememberedValue(onItemClickState)
            }
            // sections and coroutineScope are compared by identity through changedInstance and the
            // other inputs through changed; any difference rebuilds the click handler.
            val invalid = composer.changed(onItemClick) or composer.changed(selectedSection) or
                composer.changedInstance(sections) or composer.changed(onSectionSelected) or
                composer.changed(selectedItemId) or composer.changedInstance(coroutineScope) or
                composer.changed(listState)
            var onItemClickCallback = composer.rememberedValue()
            if (invalid || onItemClickCallback == Composer.Empty) {
                onItemClickCallback = SavingsShortcutClickHandler(
                    onItemClick,
                    sections,
                    onSectionSelected,
                    coroutineScope,
                    selectedSection,
                    selectedItemId,
                    listState
                )
                composer.updateRememberedValue(onItemClickCallback)
            }
            SavingsTextColors.SavingsHubShortcuts(
                visibleFeaturedItems, enabled, sectionTitle, onItemClickState as () -> Unit,
                onItemClickCallback as (SavingsItem) -> Unit, composer, 3072
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
