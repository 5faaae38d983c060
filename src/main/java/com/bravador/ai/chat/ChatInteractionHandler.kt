/*
 * Turns a four-argument callback into one of two chat actions, chosen by an integer variant fixed
 * at construction. Variants 0 to 2 forward the four arguments and the stored focus, keyboard and
 * state holders to ChatComposables2.openSkill with a source tag. The message variant checks a
 * pressed message's actions, gives haptic feedback, moves the menu anchor and publishes a
 * ChatMessageActionMenuPresentation. The five untyped fields are shared slots: each constructor
 * fills them with different objects, and invoke casts them back according to the variant, so a
 * slot's meaning depends on which constructor built the instance.
 */
package com.bravador.ai.chat

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference
import timeline.TimelineEntry

/**
 * Opens a skill picked from the skill portal (variants 0 and 1) or the skills sheet (variant 2),
 * or opens the action menu of a pressed message (variant 3).
 */
internal class ChatInteractionHandler : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Chooses the branch in invoke: 0 and 1 tag the skill as coming from the portal, 2 as coming
     * from the sheet, and any other value runs the message menu branch.
     */
    private val variant: Int
    val viewModel: ChatController
    val selectedMessageState: MutableState<String?>
    val anchorState: MutableState<ChatMessageActionMenuPresentation?>

    // In the message menu variant these hold the message entries, the UI state,
    // the action lookup, the view and the menu anchor.
    val focusManager: Any?
    val keyboardController: Any?
    val skillsState: Any?
    val popupState: Any?
    val menuState: Any?

    constructor(
        viewModel: ChatController,
        selectedMessageState: MutableState<String?>,
        anchorState: MutableState<ChatMessageActionMenuPresentation?>,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?,
        skillsState: MutableState<Boolean>,
        popupState: MutableState<PopupAnchorBounds?>,
        menuState: MutableState<String?>,
        variant: Int,
    ) {
        this.variant = variant
        this.viewModel = viewModel
        this.selectedMessageState = selectedMessageState
        this.anchorState = anchorState
        this.focusManager = focusManager
        this.keyboardController = keyboardController
        this.skillsState = skillsState
        this.popupState = popupState
        this.menuState = menuState
    }

    /**
     * Builds the message menu handler: variant is fixed at 3 and each argument goes into a slot
     * whose name belongs to the skill variants, for example the action lookup into skillsState and
     * the view into popupState, and invoke reads them back from the same slots.
     */
    constructor(
        actionLookup: (String) -> ChatMessageActions?,
        viewModel: ChatController,
        view: View,
        menuAnchor: MessageMenuAnchor,
        timelineEntries: List<TimelineEntry>,
        selectedMessageState: MutableState<String?>,
        uiState: State<ChatState>,
        anchorState: MutableState<ChatMessageActionMenuPresentation?>,
    ) {
        this.variant = 3
        this.skillsState = actionLookup
        this.viewModel = viewModel
        this.popupState = view
        this.menuState = menuAnchor
        this.focusManager = timelineEntries
        this.selectedMessageState = selectedMessageState
        this.keyboardController = uiState
        this.anchorState = anchorState
    }

    /**
     * The fields are typed Any?, so every cast back to a generic type such as
     * MutableState<Boolean> or a function type is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
    ) {
        when (variant) {
            // The four arguments are cast to two strings, an icon presentation and an optional
            // skill reference; only the source tag differs from the sheet branch.
            0, 1 -> ChatComposables2.openSkill(viewModel, selectedMessageState, anchorState, focusManager as FocusManager, keyboardController as SoftwareKeyboardController?, skillsState as MutableState<Boolean>, popupState as MutableState<PopupAnchorBounds?>, menuState as MutableState<String?>, first as String, second as String, third as ChatSkillIconPresentation, fourth as SkillReference?, "skill_portal")
            2 -> ChatComposables2.openSkill(viewModel, selectedMessageState, anchorState, focusManager as FocusManager, keyboardController as SoftwareKeyboardController?, skillsState as MutableState<Boolean>, popupState as MutableState<PopupAnchorBounds?>, menuState as MutableState<String?>, first as String, second as String, third as ChatSkillIconPresentation, fourth as SkillReference?, "skills_sheet")
            else -> {
                // These casts mirror the slot assignments made by the second constructor.
                val actionLookup = skillsState as (String) -> ChatMessageActions?
                val view = popupState as View
                val menuAnchor = menuState as MessageMenuAnchor
                val timelineEntries = focusManager as List<TimelineEntry>
                val uiState = keyboardController as State<ChatState>
                val message = first as ChatMessageItem
                val anchorBounds = second as Rect
                val pressOffset = third as Offset
                val text = fourth as String
                val messageId = message.id
                // A message with no actions ends the press here, before any haptic feedback or
                // state change.
                val actions = actionLookup(messageId) ?: return
                // Availability is checked against the controller's own read-only state, using its
                // room id and active run id, not against the uiState passed in.
                val currentState = viewModel.readOnlyUiState.value
                if (!actions.isAvailable(currentState.roomId, currentState.activeRunId)) return
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                // The anchor is the press point in the same coordinates as the bounds: bounds
                // starting at (100, 400) pressed at offset (30, 20) anchor at (130, 420).
                menuAnchor.updateAnchor(anchorBounds.topLeft + pressOffset)
                selectedMessageState.value = messageId
                // The entry is used only for its pending flag and is null when the message is not
                // among the timeline entries.
                val entry = timelineEntries.firstOrNull { it.message.id == messageId }
                val canRegenerate = ChatMessageActionRules.canRegenerate(message, uiState.value.isGenerating)
                val hasText = text.isNotBlank()
                // Pending entries get no model label.
                val modelLabel = if (entry == null || !entry.isPending) {
                    ChatMessageActionRules.modelLabel(message, uiState.value.modelOptions)
                } else {
                    null
                }
                // Set after the selected message id, so both states name the same message when
                // this presentation is written.
                anchorState.value = ChatMessageActionMenuPresentation(message.id, actions, anchorBounds, pressOffset, text, canRegenerate, hasText, modelLabel)
            }
        }
    }
}
