/*
 * Handles a click on a chat home entry by dispatching on the entry. The savings entry is tracked
 * and opens the skill flow on the input component, while the multi-chat entry opens the model
 * sheet. The constructor captures the focus manager, chat registry and every piece of sheet and
 * query state, so the click can pass them all on unchanged.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatHomeEntry
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent

class HomeEntryClickHandler(
    val inputController: HomeV2LiveInputComponent,
    val focusManager: FocusManager,
    val chatState: ChatHostRegistry,
    val sessionId: String,
    val queryState: MutableState<String>,
    val modelSheetState: State<String?>,
    val historyState: MutableState<Boolean>,
    val menuOpenState: MutableState<Any?>,
    val pendingState: MutableState<Long>,
    val sheetState: MutableState<ChatSession?>,
    val routeState: MutableState<Boolean>,
    val sessionTitle: State<Any?>,
    val queryValue: String,
    val onDismiss: () -> Unit,
) : Function1<ChatHomeEntry, Unit> {
    override fun invoke(entry: ChatHomeEntry) {
        when (entry) {
            ChatHomeEntry.Savings -> {
                // The click is tracked before the skill selection, so it is logged even if the
                // selection throws.
                PageTracker.instance.trackClick("home_empty.savings", "shopping_feed")
                inputController.onSkillSelect()
            }

            ChatHomeEntry.MultiChat -> {
                // Create is the only sheet mode this handler ever passes.
                prepareMultiChatSheet(
                    focusManager,
                    chatState,
                    sessionId,
                    queryState,
                    modelSheetState,
                    historyState,
                    menuOpenState,
                    pendingState,
                    sheetState,
                    routeState,
                    sessionTitle,
                    queryValue,
                    onDismiss,
                    MultiChatModelSheetMode.Create,
                )
            }
        }
    }
}
