/*
 * Renders the model picker sheet for one selection request: a scrim keyed to the request id, then
 * either the multi-model group picker or the single-list picker, followed by dialogs driven by
 * caller-owned mutable state. Selections from either picker set sheetState.showModeSwitchDialog
 * and then forward to onSelectModel; in the single list the flag is set only when enabled, and a
 * true flag shows the execution-mode hint popup. Upgrade taps store the model in
 * pendingUpgradeModel, which shows ModelInformationDialog until dismissal clears it.
 * showUpgradeDialog separately drives a confirmation dialog. The dialogs are composed after the
 * Box, outside it.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.bravador.ai.chat.multichat.MultiChatModelSelectionContent
import app.ui.dialog.ConfirmationDialog

@Composable
internal fun ModelSelectionSheetContent(
    modifier: Modifier,
    sheetState: ModelSheetState,
    showUpgradeDialog: MutableState<Boolean>,
    modelState: ChatModelSelectionSheetRequest,
    currentModelId: String?,
    availableModels: List<ChatModel>,
    loading: Boolean,
    enabled: Boolean,
    onSelectModel: (ChatModel, ChatExecutionMode) -> Unit,
    pendingUpgradeModel: MutableState<ChatModel?>,
    footerContent: @Composable () -> Unit,
    hideTasks: Boolean,
    onDismiss: () -> Unit,
    modelCatalog: State<Map<String, AiModel>>
) {
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Keying on requestId discards the scrim's remembered state whenever a new request
        // arrives.
        key(modelState.requestId) {
            ModelPickerScrim(true)
        }
        // The group picker appears only in Conversation mode with a non-null group selection. Task
        // mode, or no group selection, falls through to the single list.
        if (modelState.executionMode == ChatExecutionMode.Conversation && modelState.selectedGroupModels != null) {
            // The value is read once into a local after the null check, so it is passed in as
            // non-null.
            val groupModels = modelState.selectedGroupModels
            // Long-press and add-model do nothing here, and the tasks section is hidden whatever
            // hideTasks says. The auto hint shows only when there is no current model and the list
            // is non-empty, and the loading state only while loading with an empty list.
            MultiChatModelSelectionContent(
                availableModels = availableModels,
                singleSelectedModelId = modelState.selectedModel,
                selectedModelIds = groupModels,
                onToggleModel = sheetState::toggleGroupModel,
                onConfirmSelection = sheetState::confirmGroupSelection,
                onSelectSingleModel = { modelId: String -> sheetState.selectSingleModel(modelId) },
                enabled = enabled,
                onLongPressModel = { _: String -> },
                onAddModel = {},
                modifier = Modifier
                    .fillMaxSize(),
                header = {
                    ModelSelectionSheetHeader(modelState, sheetState, currentModelId, onDismiss)
                },
                onSelectModel = { model: ChatModel, mode: ChatExecutionMode ->
                    sheetState.showModeSwitchDialog.value = true
                    onSelectModel(model, mode)
                },
                showsAutoHint = currentModelId == null && availableModels.isNotEmpty(),
                showHeader = true,
                showTasksSection = false,
                isLoading = loading && availableModels.isEmpty(),
                onUpgradeModel = { model: ChatModel ->
                    pendingUpgradeModel.value = model
                },
                onToggleDetail = { modelName: String -> sheetState.toggleDescription(modelName) },
                footer = footerContent,
                onBack = sheetState::closeGroupSelection
            )
        } else {
            // This calls a same-named overload with a different parameter list; its trailing
            // lambda is the header.
            ModelSelectionSheetContent(
                models = when {
                    // Task mode passes the list as is, even when empty, so no placeholder is
                    // added.
                    modelState.executionMode == ChatExecutionMode.Task -> availableModels
                    availableModels.isEmpty() -> {
                        // The placeholder is named after the trimmed selectedModel. "gpt" gives
                        // "gpt", which isSelected then marks as selected; a blank value gives
                        // "Default", which is not marked, because "" is not equal to "Default".
                        val fallbackName = modelState.selectedModel.trim().ifBlank { "Default" }
                        listOf(
                            ChatModel(
                                displayName = fallbackName
                            )
                        )
                    }

                    else -> availableModels
                },
                isSelected = { model: ChatModel -> model.displayName == modelState.selectedModel },
                modelsState = modelCatalog.value,
                enabled = enabled,
                onDismiss = sheetState::dismiss,
                onUpgradeModel = { model: ChatModel ->
                    pendingUpgradeModel.value = model
                },
                onSelectModel = { model: ChatModel ->
                    if (enabled) {
                        // The selection is still forwarded when disabled, using the request's
                        // execution mode.
                        sheetState.showModeSwitchDialog.value = true
                    }
                    onSelectModel(model, modelState.executionMode)
                },
                onToggleDetail = { modelName: String ->
                    sheetState.toggleDescription(modelState, modelName)
                },
                modifier = Modifier.fillMaxSize(),
                footer = footerContent,
                showsStepFooter = !modelState.dismissesOnSelection,
                expandedDescriptionModelName = modelState.expandedDescriptionModelName,
                showTasksSection = { mode: ChatExecutionMode ->
                    mode == ChatExecutionMode.Conversation && !hideTasks
                },
                isLoading = loading && availableModels.isEmpty(),
                onSelectTasks = sheetState::selectTasks,
                showAutoSection = false,
                executionMode = modelState.executionMode
            ) {
                ModelSelectionSheetHeader(modelState, currentModelId, onDismiss, sheetState)
            }
        }
    }

    // Among the shown code, only the selection callbacks write this flag, and they only set it to
    // true.
    if (sheetState.showModeSwitchDialog.value) {
        ChatExecutionModeHintPopupHost(null)
    }

    if (showUpgradeDialog.value) {
        // Both the confirm and dismiss actions just clear showUpgradeDialog.
        ConfirmationDialog(
            title = "会员专属模型",
            content = "\u8BE5\u6A21\u578B\u4EC5\u9650\u4F1A\u5458\u4F7F\u7528\uFF0C\u5347\u7EA7\u540E\u5373\u53EF\u4F53\u9A8C\u3002",
            dismissButtonText = "\u5173\u95ED",
            onConfirm = { showUpgradeDialog.value = false },
            onDismiss = { showUpgradeDialog.value = false }
        )
    }

    // The dialog stays up while a pending model is set; dismissing it resets the state to null.
    pendingUpgradeModel.value?.let { model ->
        ModelInformationDialog(
            model = model,
            onDismiss = { pendingUpgradeModel.value = null }
        )
    }
}
