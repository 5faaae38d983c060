/*
 * Handles the result of an eligibility check for one tapped model. A click-version counter shared
 * through a MutableIntState lets only the current click act. If the version captured at click time
 * is still current, it bumps the counter and finds the model again in the latest list. It then
 * either calls selectModel or sets the blocked flag.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatModel

class MultiChatSelectLambda(
    private val `$selectClickVersion1`: Int,
    private val `$selectClickVersion$delegate`: MutableIntState,
    private val `$allModels$delegate`: State<List<ChatModel>>,
    private val `$model`: ChatModel,
    private val `$onNewChat$delegate`: State<() -> Unit>,
    private val `$onHideChatTitle$delegate`: State<() -> Unit>,
    private val `$isLoading$delegate`: MutableState<Boolean>,
    private val `$selectedKey$delegate`: State<String>,
    private val `$selectionBlocked$delegate`: MutableState<Boolean>,
) : Function1<Boolean, Unit> {
    override fun invoke(eligible: Boolean) {
        // Only the most recent click is handled.
        if (`$selectClickVersion$delegate`.intValue == `$selectClickVersion1`) {
            // Bumping the counter makes any other pending callback that captured the same version
            // do nothing, so a repeated result for one click is ignored.
            `$selectClickVersion$delegate`.intValue = `$selectClickVersion$delegate`.intValue + 1
            // Matches on both display name and model key against the current list rather than
            // using the captured model. If no entry matches, it returns with nothing selected or
            // blocked, but the counter has already moved on.
            val currentModel = `$allModels$delegate`.value
                .firstOrNull {
                    it.displayName == `$model`.displayName &&
                        it.modelKey == `$model`.modelKey
                }
                ?: return
            if (eligible) {
                // selectModel gets the matched entry from the current list, not the captured
                // $model.
                selectModel(
                    `$onNewChat$delegate`,
                    `$allModels$delegate`,
                    `$onHideChatTitle$delegate`,
                    `$isLoading$delegate`,
                    `$selectedKey$delegate`,
                    currentModel,
                )
            } else {
                // An ineligible result raises the blocked flag instead of selecting.
                `$selectionBlocked$delegate`.value = true
            }
        }
    }
}
