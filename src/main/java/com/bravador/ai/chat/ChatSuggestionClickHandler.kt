/*
 * Handles a tap on a web-context suggestion. It trims the text and checks submit availability
 * against the current UI state. It then resets the suggestion, focus and plus-sheet UI and
 * dismisses the keyboard. Only when submission is available does it clear errors and set the
 * submitted flag, and only with a non-blank token does it also bump the counters. It sends the
 * suggestion through the controller when the trimmed text is not blank and the controller has an
 * input model.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.constants.AppConstants

internal class ChatSuggestionClickHandler(
    private val onSuggestionDismiss: (Boolean) -> Unit,
    private val accessToken: String,
    private val retryCount: Int,
    private val viewModel: ChatController,
    private val onAuthRequired: () -> Unit,
    private val uiState: State<ChatState>,
    private val suggestionsVisible: MutableState<Boolean>,
    private val inputFocused: MutableState<Boolean>,
    private val pendingState: MutableState<ChatComposerPlusSheetState>,
    private val errorMessage: MutableState<String?>,
    private val lastError: MutableState<String?>,
    private val pendingAction: MutableState<String?>,
    private val submitted: MutableState<Boolean>,
    private val permissionRequester: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val hasPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val attemptCount: MutableState<Int?>,
    private val usageCount: MutableState<Int>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val dismissState: MutableState<ReadOnlyRichContent>,
    private val dismissFlag: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(suggestion: String) {
        val trimmed = ChatWebContextSuggestions.trimSuggestion(suggestion)
        // Availability is computed once, from the state snapshot taken at tap time, and gates the
        // error reset, permission request and counters below.
        val include = submitAvailability(
            trimmed,
            uiState.value.input.attachments,
            uiState.value.input.model,
            uiState.value.uploads,
            uiState.value.isResponding,
            uiState.value.quota,
        ).enabled
        // These UI resets run on every tap, whether or not submission is available.
        suggestionsVisible.value = false
        inputFocused.value = false
        pendingState.value = ChatComposerHelper.emptyPlusSheetState
        onSuggestionDismiss(false)
        if (include) {
            errorMessage.value = null
            lastError.value = null
            pendingAction.value = null
            submitted.value = true
            maybeRequestNotificationPermission(permissionRequester, context, hasPermission, permissionLauncher)
        }
        // retryCount is floored at 0, so -1 or 0 gives attemptCount 1, and 2 gives 3; usageCount
        // rises by one on each counted tap.
        if (!accessToken.isBlank() && include) {
            attemptCount.value = retryCount.coerceAtLeast(0) + 1
            usageCount.value = usageCount.value + 1
        }
        dismissKeyboard(
            focusManager,
            keyboardController,
            inputFocused,
            dismissState,
            dismissFlag,
            ChatComposerKeyboardDismissReason.Submit,
        )
        // trimSuggestion runs a second time here; sending also needs the controller's current
        // input model to be set.
        val text = ChatWebContextSuggestions.trimSuggestion(trimmed)
        if (!text.isBlank()) {
            if (viewModel.uiState.value.input.model != null) {
                // The text reaches the controller through setInputText before sendMessage is
                // called.
                viewModel.setInputText(text)
                // The lookup uses the once-trimmed suggestion; a match at index 2 gives the
                // tracking source web.question.suggestion_2.
                val index = AppConstants.summaryPrompts.indexOf(trimmed)
                // Suggestions outside the known prompt list are tracked as "other".
                viewModel.sendMessage(
                    accessToken,
                    onAuthRequired,
                    null,
                    false,
                    trackingSource = "web.question.suggestion_" + (index.takeIf { it >= 0 } ?: "other"),
                )
            }
        }
    }
}
