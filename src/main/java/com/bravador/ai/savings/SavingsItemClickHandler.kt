/*
 * Click callback for savings items. Ordinary items go straight to the supplied onItemClick.
 * Agent-skill items with an expand action instead select the section that contains them, record
 * the item as selected, and scroll the list from a coroutine.
 */
package com.bravador.ai.savings

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SavingsItemClickHandler(
    private val onItemClick: (SavingsItem) -> Unit,
    private val sections: List<SavingsSection>,
    private val onSectionSelected: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val selectedSection: MutableState<String?>,
    private val selectedItemId: MutableState<String?>,
    private val listState: LazyListState
) : (SavingsItem) -> Unit {
    override fun invoke(item: SavingsItem) {
        val clickedId = item.id
        // Agent skill items with an "expand" action and skills to show jump to their section
        val shouldExpandSkills = item.action == "expand" &&
            (if (item.category.id == "agent_skill") item.skills else emptyList()).isNotEmpty()
        if (!shouldExpandSkills) {
            onItemClick(item)
            return
        }
        // Picks the first section whose direct items, featured item, or any group's items or
        // featured item share the clicked id; null when none match.
        val section = sections.firstOrNull { section ->
            val flatItems = buildList {
                section.items.forEach(::add)
                section.featuredItem?.let(::add)
            }
            val groupedItems = buildList {
                section.groups.forEach { group ->
                    group.items.forEach(::add)
                    group.featuredItem?.let(::add)
                }
            }
            (groupedItems + flatItems).any { candidate -> candidate.id == clickedId }
        }
        // When no section contains the item, the previous selection is kept and announced again
        // through onSectionSelected.
        selectedSection.value = section?.id ?: selectedSection.value
        onSectionSelected(selectedSection.value)
        selectedItemId.value = clickedId
        // Scrolling is launched in the given scope only after both selection states are updated.
        scope.launch {
            scrollToSelectedSection(listState)
        }
    }
}
