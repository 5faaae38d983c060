/*
 * Renders the group-chat model picker. A sheet shows either the creation sheet or a bottom sheet
 * that hosts the selection content, and that content feeds a compact panel with deduplicated
 * models and a normalized selection. A click on a model may first pass an asynchronous premium
 * access check. After that, onModelSelected toggles the selection through
 * MultiChatSelectionPolicy, records the toggled model name, logs analytics and reports the new
 * list. A thinking draft overlays the level picker, which writes the confirmed level to
 * ThinkingLevelStore, and the panel reads those levels back for each model.
 */
package com.bravador.ai.chat.multichat

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelBottomSheet
import com.bravador.ai.chat.ChatModelThinkingDraft
import com.bravador.ai.chat.ChatModelInformationDialog
import com.bravador.ai.chat.ChatModelThinkingDialog
import com.bravador.ai.chat.findThinkingSelection
import com.bravador.ai.chat.ThinkingLevelStore
import app.ui.dialog.confirmationDialog

@Composable
internal fun MultiChatModelSelectionContent(
    availableModels: List<ChatModel>,
    selectedModel: String,
    selectedModels: List<String>,
    onSelectionChange: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    isMultiSelect: Boolean,
    onPremiumModelAccessRequested: (String?) -> Unit,
    onOpenMembershipPlan: () -> Unit,
    modifier: Modifier,
    header: @Composable () -> Unit = {},
    premiumAccessChecker: ((String, (Boolean) -> Unit) -> Unit)? = null,
    showCompactFooter: Boolean,
    isExpanded: Boolean = false,
    showCloseButton: Boolean = true,
    isEnabled: Boolean,
    onItemAction: ((ChatModel) -> Unit)? = null,
    onThinkingAction: ((ChatModel) -> Unit)? = null,
    extraSlot: (@Composable () -> Unit)? = null,
    onExtraAction: (() -> Unit)? = null
) {
    // Outside compact footer mode the list stays empty, so the name lookups in modelNamed match
    // nothing and the panel's item callbacks do nothing.
    val chatModels = remember(availableModels, selectedModel, showCompactFooter) {
        if (showCompactFooter) {
            MultiChatSelectionPolicy.distinctModels(selectedModel, availableModels)
        } else {
            emptyList()
        }
    }

    val normalizedSelectedModels = remember(selectedModel, selectedModels, availableModels, showCompactFooter) {
        if (showCompactFooter) {
            MultiChatSelectionPolicy.suggestedModels(selectedModel, false, selectedModels, availableModels)
        } else {
            selectedModels
        }
    }

    // These holders let the asynchronous access-check callback in onModelClick read the models,
    // selection and listener of the latest composition instead of those captured when the click
    // happened.
    val currentModels = rememberUpdatedState(chatModels)
    val currentSelectedModels = rememberUpdatedState(normalizedSelectedModels)
    val currentActiveModel = rememberUpdatedState(selectedModel)
    val currentSelectionChange = rememberUpdatedState(onSelectionChange)
    val thinkingLevelMap by ThinkingLevelStore.thinkingLevels.collectAsState()

    var showPremiumDialog by remember { mutableStateOf(false) }
    var activeThinkingSheetModel by remember { mutableStateOf<ChatModel?>(null) }
    // Holds the display name of the model last toggled into the selection. onModelSelected writes
    // it, which is why it is kept as a MutableState rather than a delegated var.
    val currentThinkingLevel = remember { mutableStateOf<String?>(null) }
    var thinkingDraft by remember { mutableStateOf<ChatModelThinkingDraft?>(null) }
    // Incremented for each access check and on disposal; a check's callback only acts while its
    // captured number still matches.
    var requestVersion by remember { mutableIntStateOf(0) }

    // Invalidates pending premium access checks once the panel leaves the composition.
    DisposableEffect(Unit) {
        onDispose { requestVersion++ }
    }

    // Without a caller action, an info click opens ChatModelInformationDialog at the end of this
    // function.
    val onModelInfoClick = onItemAction ?: { model: ChatModel -> activeThinkingSheetModel = model }

    val dismissThinkingSheet: () -> Unit = { thinkingDraft = null }

    // While a thinking draft is open, dismissing closes only the draft and keeps the panel;
    // otherwise the caller's dismiss runs.
    val handleDismiss: () -> Unit = {
        if (thinkingDraft != null) {
            dismissThinkingSheet()
        } else {
            onDismiss()
        }
    }

    // Back follows the same rule while a draft is open; with no draft this handler is disabled and
    // back falls through to other handlers.
    BackHandler(
        enabled = thinkingDraft != null,
        onBack = dismissThinkingSheet
    )

    val draft = thinkingDraft
    // The overlay exists only while a draft is set, and an extraSlot from the caller takes
    // precedence over it in the panel call.
    val thinkingPanelContent: (@Composable () -> Unit)? = if (draft == null) {
        null
    } else {
        {
            MultiChatThinkingPanel(draft, currentModels.value, isMultiSelect, onModelInfoClick, dismissThinkingSheet)
        }
    }

    // The panel model is only shown while it is still part of the selection.
    val selectedThinkingLevel = currentThinkingLevel.value?.let { levelName ->
        if (normalizedSelectedModels.any {
                MultiChatSelectionPolicy.normalizeModelKey(it) == MultiChatSelectionPolicy.normalizeModelKey(levelName)
            }) {
            levelName
        } else {
            null
        }
    }

    fun onModelClick(model: ChatModel) {
        val modelName = model.displayName
        val checker = premiumAccessChecker
        val alreadySelected = normalizedSelectedModels.any {
            MultiChatSelectionPolicy.normalizeModelKey(it) == MultiChatSelectionPolicy.normalizeModelKey(modelName)
        }
        // With no checker every click applies directly, and removing an already selected model in
        // multi-select also skips the check.
        if (checker == null || (isMultiSelect && alreadySelected)) {
            onModelSelected(
                currentModels,
                currentSelectedModels,
                currentActiveModel,
                currentThinkingLevel,
                currentSelectionChange,
                model
            )
            return
        }
        // Example: two quick clicks take versions 1 and 2; if the first check answers after the
        // second click, 1 differs from 2 and its result is dropped.
        val version = ++requestVersion
        checker(modelName) { granted ->
            // Results of checks started before a newer click or disposal are ignored.
            if (version == requestVersion) {
                if (granted) {
                    onModelSelected(
                        currentModels,
                        currentSelectedModels,
                        currentActiveModel,
                        currentThinkingLevel,
                        currentSelectionChange,
                        model
                    )
                } else {
                    // A denial reports the name to the caller and opens the membership dialog
                    // below instead of changing the selection.
                    onPremiumModelAccessRequested(modelName)
                    showPremiumDialog = true
                }
            }
        }
    }

    // The default thinking action opens a draft only in multi-select and only for models with a
    // thinking selection, starting from the level stored under that model's key.
    val onThinkingClick = onThinkingAction ?: { model: ChatModel ->
        if (isMultiSelect) {
            model.findThinkingSelection()?.let { selection ->
                thinkingDraft = ChatModelThinkingDraft(model, selection.findLevel(thinkingLevelMap[model.modelKey]), false)
            }
        }
    }

    // The panel names models by display name; its callbacks hand back the listed model.
    fun modelNamed(name: String) = chatModels.firstOrNull { it.displayName == name }
    // Selection changes go back to the caller through onSelect and onModelSelected, while
    // onConfirm is handed to the panel unchanged.
    MultiChatCompactModelPanel(
        models = chatModels,
        selectedModels = normalizedSelectedModels,
        levels = thinkingLevelsByName(chatModels, thinkingLevelMap),
        premiumAccess = isMultiSelect,
        selectedModel = selectedThinkingLevel,
        confirmEnabled = isEnabled,
        onDismiss = handleDismiss,
        onModelInfo = { name -> modelNamed(name)?.let(onModelInfoClick) },
        onSelect = { name -> modelNamed(name)?.let(::onModelClick) },
        onEditThinking = { name -> modelNamed(name)?.let(onThinkingClick) },
        onConfirm = onConfirm,
        modifier = modifier,
        overlay = extraSlot ?: thinkingPanelContent,
        onOpenMembershipPlan = onOpenMembershipPlan,
        showFooter = showCompactFooter,
        isCreateMode = false,
    )

    if (showPremiumDialog) {
        confirmationDialog(
            "会员专属模型",
            "该模型仅限会员使用，升级后即可体验。",
            "取消",
            "去升级",
            { showPremiumDialog = false },
            {
                // Confirming closes both the dialog and the picker before the membership plan
                // opens.
                showPremiumDialog = false
                onDismiss()
                onOpenMembershipPlan()
            }
        )
    }

    activeThinkingSheetModel?.let { thinkingModel ->
        ChatModelInformationDialog(
            thinkingModel,
            { activeThinkingSheetModel = null }
        )
    }
}

/**
 * Applies one toggle using values read from the State holders, so it works on current data even
 * when called from a late access-check callback.
 */
private fun onModelSelected(
    availableModels: State<List<ChatModel>>,
    selectedModels: State<List<String>>,
    selectedModel: State<String>,
    premiumModel: MutableState<String?>,
    onSelectionChange: State<(List<String>) -> Unit>,
    model: ChatModel
) {
    val modelName = model.displayName
    val updatedSelection = MultiChatSelectionPolicy.toggleModel(
        selectedModels.value,
        modelName,
        availableModels.value,
        selectedModel.value
    )

    // If the policy returns an equal list, nothing is recorded, tracked or reported.
    if (updatedSelection != selectedModels.value) {
        if (updatedSelection.isEmpty()) {
            premiumModel.value = null
        } else {
            // The toggled name is kept only while it is part of the new selection: if [A] becomes
            // [A, B] after clicking B, B is kept; if [A, B] becomes [A], the value becomes null.
            premiumModel.value = if (updatedSelection.any {
                    MultiChatSelectionPolicy.normalizeModelKey(it) ==
                        MultiChatSelectionPolicy.normalizeModelKey(modelName)
                }) {
                modelName
            } else {
                null
            }
        }

        // The event carries the size of the new selection, for example 2 for [A, B].
        AnalyzeTracker.trackMultiChatFlow("model_selection", "model_panel", "success", updatedSelection.size)
        onSelectionChange.value.invoke(updatedSelection)
    }
}

@Composable
internal fun MultiChatModelSheet(
    mode: MultiChatModelSheetMode,
    availableModels: List<ChatModel>,
    selectedModel: String,
    selectedModels: List<String>,
    onSelectionChange: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    isMultiSelect: Boolean,
    onPremiumModelAccessRequested: (String?) -> Unit,
    onOpenMembershipPlan: () -> Unit,
    modifier: Modifier,
    isExpanded: Boolean = false,
    onModelChanged: (Any?) -> Unit = { onPremiumModelAccessRequested(it as? String) },
    title: String? = null
) {
    // Create mode uses the creation sheet with onModelChanged as its access callback; the default
    // passes a String argument on and turns anything else into null.
    if (mode == MultiChatModelSheetMode.Create) {
        MultiChatModelCreationSheet(
            availableModels,
            selectedModel,
            selectedModels,
            onSelectionChange,
            onDismiss,
            onConfirm,
            isMultiSelect,
            onModelChanged,
            onOpenMembershipPlan,
            isCreateMode = true,
            editValidationError = null,
            modifier = modifier
        )
    } else {
        // Other modes wrap the selection content in a bottom sheet with the compact footer on.
        // isExpanded is passed as isEnabled, which becomes the panel's confirmEnabled.
        ChatModelBottomSheet(onDismiss, 0, false) {
            MultiChatModelSelectionContent(
                availableModels,
                selectedModel,
                selectedModels,
                onSelectionChange,
                onDismiss,
                onConfirm,
                isMultiSelect,
                onPremiumModelAccessRequested,
                onOpenMembershipPlan,
                modifier,
                showCompactFooter = true,
                isEnabled = isExpanded
            )
        }
    }
}

/**
 * The thinking-level picker over the group-chat panel for [draft]'s model: a confirmed level is kept for that model
 * (the model's default level is kept as none), then the picker closes; its info action shows the model's information.
 */
@Composable
internal fun MultiChatThinkingPanel(
    draft: ChatModelThinkingDraft,
    models: List<ChatModel>,
    isMultiSelect: Boolean,
    onModelInfoClick: (ChatModel) -> Unit,
    onDismiss: () -> Unit,
) {
    // Prefers the listed model with the same key so the dialog shows current data; when the list
    // lacks it, for example because the compact footer is off and the list is empty, the draft's
    // own model is used.
    val model = models.firstOrNull { it.modelKey == draft.model.modelKey } ?: draft.model
    ChatModelThinkingDialog(model, draft.level, { onModelInfoClick(model) }, onDismiss, { level ->
        val selection = model.thinking
        // Outside multi-select, and for models without a thinking selection, nothing is stored,
        // but the picker still closes.
        if (isMultiSelect && selection != null) ThinkingLevelStore.setThinkingLevel(model, level.takeIf { it != selection.defaultLevel })
        onDismiss()
    })
}
