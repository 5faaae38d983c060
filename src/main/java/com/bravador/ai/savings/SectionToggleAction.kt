/*
 * Handles a request to expand a section. Only "member" and "chain_brands" are accepted, and a
 * section that is already expanded is ignored. Otherwise the id is added to both the expanded and
 * loading sets, and SavingsPage.loadSection is launched in the given scope with the loading state.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SectionToggleAction(
    private val coroutineScope: CoroutineScope,
    private val expandedSections: MutableState<Set<String>>,
    private val loadingSections: MutableState<Set<String>>,
    private val viewModel: SavingsApi,
    private val sourceId: String,
    private val loadingFlag: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(sectionId: String) {
        if (sectionId !in setOf("member", "chain_brands")) {
            return
        }
        // The state is read once and replaced with a new set rather than changed in place, so
        // Compose sees a new value. The id is added before the coroutine starts, so a second tap
        // returns early here and never starts a second load.
        val expandedSet = expandedSections.value
        if (sectionId in expandedSet) {
            return
        }
        expandedSections.value = expandedSet + sectionId
        loadingSections.value = loadingSections.value + sectionId
        coroutineScope.launch {
            SavingsPage.loadSection(
                viewModel = viewModel,
                sourceId = sourceId,
                sectionId = sectionId,
                loadingFlag = loadingFlag,
                loadingSections = loadingSections,
            )
        }
    }
}
