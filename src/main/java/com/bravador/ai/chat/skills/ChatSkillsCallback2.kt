/*
 * Routes the skills screen's one-argument UI callbacks into ChatSkillsStore, with kind choosing
 * the handler: mine query and filter, or plaza keyword, filter and sort. Each branch changes the
 * store first and then copies its uiState into the Compose state, so the screen matches the store
 * after every call.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import java.util.Locale

internal class ChatSkillsCallback2(
    private val viewModel: ChatSkillsStore,
    private val state: MutableState<ChatSkillsState>,
    // Selects which of the callbacks sharing this class runs.
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Any kind other than 0 to 3 falls through to the sort branch, and each branch casts value
        // to its own type, so a mismatched argument throws ClassCastException.
        when (kind) {
            0 -> {
                val s = value as String
                // Only the mine query is replaced, and the same copy goes to both the store and
                // the state without calling a store method.
                val next = viewModel.uiState.copy(mine = viewModel.uiState.mine.copy(query = s))
                viewModel.uiState = next
                state.value = next
            }
            1 -> {
                val filter = value as ChatSkillFilter
                // Locale.ROOT keeps the key the same under every device locale; a filter named ABC
                // gives chat.skills.filter.abc.
                PageTracker.track("chat.skills.filter." + filter.name.lowercase(Locale.ROOT))
                AnalyzeTracker.logEvent("filter", "skills_mine", "success", null, null)
                viewModel.selectMineFilter(filter)
                state.value = viewModel.uiState
            }
            2 -> {
                val s = value as String
                // Resetting page to 1 and clearing cursor restarts plaza paging for the new
                // keyword instead of continuing from an old cursor.
                viewModel.updatePlazaRequest(
                    viewModel.uiState.plaza.request.copy(keyword = s, page = 1, cursor = null)
                )
                state.value = viewModel.uiState
            }
            3 -> {
                val filter = value as ChatSkillFilter
                PageTracker.track("chat.skills.filter." + filter.name.lowercase(Locale.ROOT))
                AnalyzeTracker.logEvent("filter", "skills_plaza", "success", null, null)
                viewModel.updatePlazaRequest(
                    viewModel.uiState.plaza.request.copy(filter = filter, page = 1, cursor = null)
                )
                state.value = viewModel.uiState
            }
            else -> {
                val sort = value as ChatSkillsPlazaSort
                AnalyzeTracker.logEvent("sort", "skills_plaza", "success", null, null)
                viewModel.updatePlazaRequest(
                    viewModel.uiState.plaza.request.copy(sort = sort, page = 1, cursor = null)
                )
                state.value = viewModel.uiState
            }
        }
    }
}
