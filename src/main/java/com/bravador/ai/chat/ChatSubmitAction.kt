/*
 * Runs when the composer is submitted and takes one of two paths. If the input parses as a video
 * search request, it validates the controller's state and either writes a validation message or
 * hands the request to onSkillSelected, clearing the draft when it is accepted; this path never
 * sends a message. Otherwise it validates the bound uiState and, on success, resets result,
 * pending and error states, starts loading, requests notification permission and bumps the send
 * counters when a token is present. It then dismisses the keyboard and calls sendMessage.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.incrementState
import kotlinx.coroutines.flow.update
import com.bravador.ai.logging.AppLogger

/** Submits the composer: hands a video search request to [onSkillSelected] or sends the input. */
internal class ChatSubmitAction(
    private val viewModel: ChatController,
    unusedCallback: Function1<*, *>,
    private val onSkillSelected: (VideoSearchIntent) -> Boolean,
    private val onModelSelected: (Boolean) -> Unit,
    private val accessToken: String,
    private val retryCount: Int,
    private val onSubmitted: (() -> Unit)?,
    private val isSubmitting: MutableState<Boolean>,
    private val errorState: MutableState<PlusSheetState>,
    private val uiState: State<ChatState>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<Boolean>,
    private val attachmentState: MutableState<Boolean>,
    private val modelState: MutableState<Boolean>,
    private val resultState: MutableState<Boolean?>,
    private val pendingState: MutableState<String?>,
    private val errorMessageState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val activityLauncherHost: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val hasPermission: Boolean,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val sendCountState: MutableState<Int>,
    private val counterState: MutableState<Int>,
    private val onAuthRequired: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Both are reset on every submit before a path is chosen, so the submitting flag and the
        // plus sheet state are cleared even when submission is then blocked.
        isSubmitting.value = false
        errorState.value = ChatComposerHelper.emptyPlusSheetState
        val currentTrimmed = uiState.value.input.text.trim()

        // A video intent is parsed only when isBlankAskInput holds for the current mode and input;
        // otherwise the submit is an ordinary send.
        val videoIntent = if (ChatPromptParser.isBlankAskInput(uiState.value.mode, uiState.value.input)) {
            ChatPromptParser.parseViewRequest(uiState.value.input.text)
        } else {
            null
        }
        if (videoIntent != null) {
            // This path validates the controller's current uiState rather than the bound uiState
            // that the send path reads.
            val state = viewModel.uiState.value
            val validationResult = validateComposer(
                text = state.input.text,
                attachments = ArrayList(state.input.getAttachmentReferences()),
                uploadingCount = state.input.countPendingAttachments(),
                mode = state.mode,
                selectedModels = state.selectedModels,
                isGenerating = state.isGenerating,
            )
            // An invalid composer logs a warning with the reason and the full state, then returns
            // without dismissing the keyboard or calling onSkillSelected.
            if (!validationResult.isValid) {
                AppLogger.warn("Chat") {
                    "Blocked video submit from composer action: reason=${validationResult.error} state=$state"
                }
                // Errors show as the controller's toast, so a null error leaves the state as it is.
                viewModel.uiState.update { current ->
                    val message = when (validationResult.error) {
                        ChatComposerValidationError.EmptyInput -> "请输入内容后再发送"
                        ChatComposerValidationError.InputTooLong -> "输入不能超过2万字"
                        ChatComposerValidationError.Uploading -> "附件上传完成后再发送"
                        ChatComposerValidationError.MultiModelTooFew -> "请至少选择 2 个模型"
                        ChatComposerValidationError.MultiModelTooMany -> "最多选择 5 个模型"
                        ChatComposerValidationError.Generating -> "正在生成..."
                        null -> null
                    }
                    if (message == null) {
                        current
                    } else {
                        ChatController.withComposerError(current, message)
                    }
                }
                return
            }
            // The keyboard is dismissed before the hand-off, whatever onSkillSelected then
            // returns.
            dismissComposerKeyboard(focusManager, keyboardController, inputState, attachmentState, modelState, ChatComposerKeyboardDismissReason.Submit)
            // A true result means the request was taken: the draft is cleared, web search and web
            // page creation are switched off and onModelSelected receives false. A false result
            // shows a notice and keeps the draft.
            if (onSkillSelected.invoke(videoIntent)) {
                viewModel.setDraftText("")
                viewModel.toggleWebSearch(false)
                viewModel.toggleWebPageCreation(false)
                onModelSelected.invoke(false)
            } else {
                viewModel.showNotice("当前暂时无法搜索影视")
            }
            // The video path ends here and never reaches sendMessage.
            return
        }

        val validationResult = validateComposer(
            text = uiState.value.input.text,
            attachments = ArrayList(uiState.value.input.getAttachmentReferences()),
            uploadingCount = uiState.value.input.countPendingAttachments(),
            mode = uiState.value.mode,
            selectedModels = uiState.value.selectedModels,
            isGenerating = uiState.value.isGenerating,
        )

        // Only a valid composer clears the result, pending and error states, sets loading and may
        // request notification permission through the gate.
        if (validationResult.isValid) {
            resultState.value = null
            pendingState.value = null
            errorMessageState.value = null
            loadingState.value = true
            requestNotificationPermission(activityLauncherHost, context, hasPermission, permissionLauncher)
        }

        val token = accessToken
        if (!token.isNullOrBlank() && validationResult.isValid) {
            // The send count is one more than the retry count floored at zero: a retry count of -2
            // gives 1, and 3 gives 4. Neither counter changes when the token is blank.
            sendCountState.value = (retryCount.coerceAtLeast(0)) + 1
            // counterState is passed both as its current value and as the state to update, with a
            // step of 1.
            incrementState(counterState.value, 1, counterState)
        }

        dismissComposerKeyboard(focusManager, keyboardController, inputState, attachmentState, modelState, ChatComposerKeyboardDismissReason.Submit)
        // Called whether or not validation passed and whether or not the token is blank, with
        // onSubmitted and onAuthRequired passed along with the token.
        viewModel.sendMessage(token, onSubmitted, onAuthRequired)
    }
}
