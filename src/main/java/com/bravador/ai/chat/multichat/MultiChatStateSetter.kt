/*
 * Writes a value derived from input into valueState and sets resetState, choosing the branch by
 * caseIndex. Cases 0 and 1 store the string or the tab and clear resetState to null. Case 1 also
 * logs a click and a skill-list switch. Any other index stores a one-element list holding the
 * file's id and sets resetState to true.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableState

// Kotlin class for lambda
class MultiChatStateSetter(
    private val caseIndex: Int,
    private val valueState: MutableState<Any?>,
    private val resetState: MutableState<Boolean?>
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        // input must be a String, a ChatSkillsPrimaryTab or a BravadorSpaceFile for cases 0, 1 and
        // 2, or the cast throws.
        when (caseIndex) {
            // --- Capture case: 0 ---
            0 -> {
                val it = input as String
                valueState.value = it
                resetState.value = null
            }
            // --- Capture case: 1 ---
            1 -> {
                val tab = input as com.bravador.ai.chat.skills.ChatSkillsPrimaryTab
                // Both events use the lowercased tab name, so a tab named X is logged as
                // chat.skills.tab.x and as skills_x.
                com.bravador.ai.analyze.PageTracker.trackClick("chat.skills.tab.${tab.name.lowercase()}")
            val listFilter = tab.name.lowercase()
            com.bravador.ai.analyze.AnalyzeTracker.trackChatSkillFlow(
                "list_switch",
                "skills_$listFilter",
                "success",
                null,
                null
            )
            valueState.value = tab
                resetState.value = null
            }
            // --- Capture case: 2 ---
            else -> {
                val it = input as com.bravador.ai.tabbitspace.BravadorSpaceFile
                // The whole file object is dropped, and only its id is kept, wrapped in a list.
                valueState.value = listOf(it.fileId)
                resetState.value = true
            }
        }
    }
}
