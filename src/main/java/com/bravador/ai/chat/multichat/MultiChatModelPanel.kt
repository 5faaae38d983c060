/*
 * Renders a bottom-sheet picker for the models of a multi-model chat, with selected models counted
 * out of 5. MultiChatModelCreationSheet owns one MultiChatSelectionState, pushes the latest inputs
 * into it after each recomposition, and feeds its selection to MultiChatCompactModelPanel. The
 * panel draws the list, the transient hint and the footer. Row clicks go through
 * MultiChatSelectionHandler, which can ask the host for member access before a model is picked.
 * Thinking-level edits live as a pending draft in the state and show as an overlay dialog; the
 * info dialog and the members-only prompt are drawn after the sheet.
 */
package com.bravador.ai.chat.multichat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.chat.ChatModel
import com.bravador.ai.chat.ChatModelBottomSheet
import com.bravador.ai.chat.ChatModelThinkingDialog
import com.bravador.ai.chat.ChatModelInformationDialog
import com.bravador.ai.chat.findThinkingSelection
import com.bravador.ai.chat.ThinkingLevelStore
import com.bravador.ai.themedColor
import kotlinx.coroutines.delay

// Compact model panel: choosing the models of a multi-chat and editing them in one sheet.

@Composable
fun MultiChatCompactModelFooter(
    selectedModels: List<String>,
    confirmLabel: String,
    enabled: Boolean,
    testPrefix: String,
    onConfirm: () -> Unit,
) {
    // The two themed colors are swapped between the container and the content of the confirm
    // button. The disabled colors equal the enabled ones, so a disabled button looks the same, and
    // only the count-based alpha dims it.
    val footerTextColor = themedColor("#000000", "#FFFFFF")
    val footerBackgroundColor = themedColor("#FFFFFF", "#010102")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("$testPrefix-footer")
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is the raw list size, so 3 selected models read "3/5", and 7 would read "7/5"
        // because nothing here clamps it.
        Text(
            text = "\u9009\u62e9\u6a21\u578b ${selectedModels.size}/5",
            modifier = Modifier
                .weight(1f)
                .testTag("$testPrefix-count"),
            color = themedColor("#8A8A8E", "#98989F"),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
        Button(
            onClick = onConfirm,
            modifier = Modifier
                .height(48.dp)
                .widthIn(min = 124.dp)
                // Dimmed unless 2 to 5 models are selected
                .alpha(if (selectedModels.size in 2..5) 1f else 0.72f)
                .testTag("${testPrefix}-confirm"),
            enabled = enabled,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = footerTextColor,
                contentColor = footerBackgroundColor,
                disabledContainerColor = footerTextColor,
                disabledContentColor = footerBackgroundColor,
            ),
            content = {
                Text(
                    text = confirmLabel,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            },
        )
    }
}

@Composable
fun MultiChatCompactModelPanel(
    models: List<ChatModel>,
    selectedModels: List<String>,
    levels: Map<String, String?>,
    premiumAccess: Boolean,
    selectedModel: String?,
    confirmEnabled: Boolean,
    onDismiss: () -> Unit,
    onModelInfo: (String) -> Unit,
    onSelect: (String) -> Unit,
    onEditThinking: (String) -> Unit,
    onConfirm: (List<String>) -> Unit,
    modifier: Modifier = Modifier,
    overlay: (@Composable () -> Unit)?,
    onOpenMembershipPlan: () -> Unit,
    showFooter: Boolean = true,
    editValidationError: String? = null,
    isCreateMode: Boolean = true,
    showHeader: Boolean = true,
    selectionOnly: Boolean = false,
    showThinkingLevels: Boolean = true,
    footerContent: @Composable () -> Unit = {},
) {
    // Keyed on selectedModels, the lambda is rebuilt only when the list instance changes. Each
    // call is a linear scan of that list.
    val isModelSelected: (String) -> Boolean = androidx.compose.runtime.remember(selectedModels) {
        { modelId -> modelId in selectedModels }
    }
    // This prefix starts every test tag in the panel and footer, for example
    // "multi-chat-edit-panel" in edit mode.
    val effectiveTestPrefix = if (isCreateMode) "multi-chat-create" else "multi-chat-edit"
    val effectiveHeaderTitle = when {
        selectionOnly -> "选择模型"
        isCreateMode -> "发起AI群聊"
        else -> "管理群聊模型"
    }
    // The list height is capped at a fraction of the panel's height. A 800.dp panel caps it at
    // 560.dp when selectionOnly and at 640.dp otherwise.
    val effectiveMaxFraction = if (selectionOnly) 0.7f else 0.8f

    // The MutableState object itself is kept so it can be handed to MultiChatSelectionAction
    // below. A write there then lands in the same state that the LaunchedEffect is keyed on.
    val hintState = androidx.compose.runtime.remember {
        mutableStateOf<String?>(null)
    }
    var hintMessage by hintState
    // Clears the transient hint after it has been shown
    LaunchedEffect(hintMessage) {
        // Each new message restarts the effect, so a second hint shown within 2 seconds gets its
        // own full 2 seconds. Setting null restarts it once more, and that run does nothing.
        if (hintMessage != null) {
            delay(2_000L)
            hintMessage = null
        }
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .testTag("$effectiveTestPrefix-panel")
    ) {
        // This is the incoming maximum height from the constraints, and it is used only to cap the
        // list.
        val panelHeight = this.maxHeight
        Column(modifier = Modifier.fillMaxWidth()) {
            if (showHeader) {
                Text(
                    text = effectiveHeaderTitle,
                    modifier = Modifier.testTag("$effectiveTestPrefix-title"),
                    fontWeight = FontWeight.SemiBold,
                )
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = panelHeight * effectiveMaxFraction)
            ) {
                // The whole row and the checkbox both report the model's display name to onSelect.
                // The name text has its own clickable, which takes taps on the name for
                // onModelInfo instead.
                items(models) { model ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(model.displayName) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = model.displayName,
                            modifier = Modifier
                                .weight(1f)
                                .clickable { onModelInfo(model.displayName) },
                        )
                        if (showThinkingLevels) {
                            // Level text appears only for models that have a non-null entry in
                            // levels, and tapping it starts the thinking edit for that model.
                            levels[model.displayName]?.let { level ->
                                Text(
                                    text = level,
                                    modifier = Modifier.clickable { onEditThinking(model.displayName) },
                                )
                            }
                        }
                        // The checkbox of the model equal to selectedModel is disabled. The row's
                        // own click still calls onSelect for it.
                        Checkbox(
                            checked = isModelSelected(model.displayName),
                            onCheckedChange = { onSelect(model.displayName) },
                            enabled = model.displayName != selectedModel,
                        )
                    }
                }
            }
            // The hint and the validation error are stacked below the list, above the footer.
            hintMessage?.let { Text(text = it) }
            editValidationError?.let { Text(text = it) }
            if (showFooter && !selectionOnly) {
                // The confirm button reuses the header title as its label and passes the selection
                // of the current composition; outside 2 to 5 models it shows the hint instead.
                MultiChatCompactModelFooter(
                    selectedModels,
                    effectiveHeaderTitle,
                    confirmEnabled,
                    effectiveTestPrefix,
                    MultiChatSelectionAction(selectedModels, 2, onConfirm, hintState),
                )
            }
            // footerContent is drawn even when the built-in footer is hidden.
            footerContent()
        }
        // The overlay is drawn after the Column inside the same box, so it sits on top of the
        // list.
        overlay?.invoke()
    }
}

@Composable
fun MultiChatModelCreationSheet(
    availableModels: List<ChatModel>,
    selectedModel: String,
    selectedModels: List<String>,
    onSelectionChange: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
    premiumAccess: Boolean,
    requestPremiumAccess: (Any?) -> Unit,
    onOpenMembershipPlan: () -> Unit,
    isCreateMode: Boolean,
    editValidationError: String?,
    modifier: Modifier = Modifier,
) {
    // Recomputed only when the available models or the selected model change.
    val distinctModels = androidx.compose.runtime.remember(availableModels, selectedModel) {
        MultiChatSelectionPolicy.distinctModels(selectedModel, availableModels)
    }
    // Built once from the first selectedModels; later values of that parameter are not read again.
    // The first update call fills the state before this composition uses it, since SideEffect only
    // runs after composition.
    val selectionState = androidx.compose.runtime.remember {
        MultiChatSelectionState(selectedModels).also { state ->
            state.update(selectedModel, distinctModels, premiumAccess)
        }
    }

    SideEffect {
        // Runs after every successful recomposition, so premium access and the model list in the
        // state follow the latest parameters.
        selectionState.update(selectedModel, distinctModels, premiumAccess)
    }

    // Active while the sheet is shown; leaving drops a pending click and the thinking draft.
    DisposableEffect(selectionState) {
        selectionState.active = true
        SelectionDisposeEffect(selectionState)
    }

    // The handler below is not keyed on onSelectionChange, so it reads the newest callback through
    // this holder.
    val currentOnSelectionChange = rememberUpdatedState(onSelectionChange)
    // The members-only prompt, raised when the host refuses a members-only model (MultiChatSheetContent2's showUpgrade).
    val showUpgrade = androidx.compose.runtime.remember { mutableStateOf<Any?>(false) }
    // A row's click: a members-only model without multi-model access is handed to [requestPremiumAccess] as a
    // (Boolean?) -> Unit that the host answers (granted: picked; refused: the prompt; null: dropped).
    val onRowClick = androidx.compose.runtime.remember(selectionState, requestPremiumAccess) {
        MultiChatSelectionHandler(selectionState, { requestPremiumAccess(it) }, showUpgrade, currentOnSelectionChange)
    }
    // Stored thinking levels by model key; any change recomposes the sheet and recomputes the
    // level labels.
    val thinkingLevels = ThinkingLevelStore.thinkingLevels.collectAsState()
    var infoModel by androidx.compose.runtime.remember {
        mutableStateOf<ChatModel?>(null)
    }
    // Reading the draft during composition makes the overlay appear and disappear with it.
    val pendingEditDraft = selectionState.pendingMessageState.value
    // Dismissing first drops a pending thinking edit before closing the sheet
    val editingDraftActionCallback: () -> Unit = androidx.compose.runtime.remember(selectionState, onDismiss) {
        {
            // The state is read at call time rather than through pendingEditDraft, so the
            // remembered lambda never acts on a stale draft.
            if (selectionState.pendingMessageState.value != null) {
                selectionState.setPendingMessage(null)
            } else {
                onDismiss()
            }
        }
    }
    val thinkingEditorOverlay: (@Composable () -> Unit)? = if (pendingEditDraft == null) {
        null
    } else {
        {
            // Its callbacks open the info dialog for the draft's model, discard the draft, or
            // confirm the chosen level in the state.
            ChatModelThinkingDialog(
                pendingEditDraft.model,
                pendingEditDraft.level,
                { infoModel = pendingEditDraft.model },
                { selectionState.setPendingMessage(null) },
                { level -> selectionState.confirmThinkingSelection(level) },
            )
        }
    }
    // Looks a model up by display name, taking the first match. An unknown name gives null, and
    // the callbacks below then do nothing.
    fun modelNamed(name: String) = distinctModels.firstOrNull { it.displayName == name }

    // The sheet is given the same callback as the panel's onDismiss.
    ChatModelBottomSheet(editingDraftActionCallback, 0, false) {
        MultiChatCompactModelPanel(
            models = distinctModels,
            selectedModels = selectionState.selectedModels,
            levels = thinkingLevelsByName(distinctModels, thinkingLevels.value),
            premiumAccess = selectionState.isMultiEnabled,
            selectedModel = distinctModels.firstOrNull()?.displayName,
            confirmEnabled = editValidationError == null,
            onDismiss = editingDraftActionCallback,
            onModelInfo = { name -> infoModel = modelNamed(name) },
            onSelect = { name -> modelNamed(name)?.let { onRowClick(it) } },
            onEditThinking = { name -> modelNamed(name)?.let { selectionState.beginThinkingSelection(it) } },
            onConfirm = onConfirm,
            modifier = modifier,
            overlay = thinkingEditorOverlay,
            onOpenMembershipPlan = onOpenMembershipPlan,
            editValidationError = editValidationError,
            isCreateMode = isCreateMode,
        )
    }
    // The info dialog is drawn after the sheet, and closing it clears infoModel.
    infoModel?.let { ChatModelInformationDialog(it) { infoModel = null } }
    // The state holds Any?, so only a value equal to true shows the prompt. The upgrade action
    // resets it, closes the sheet and then opens the membership plan, in that order.
    if (showUpgrade.value == true) {
        app.ui.dialog.confirmationDialog(
            "会员专属模型", "该模型仅限会员使用，升级后即可体验。", "取消", "去升级",
            { showUpgrade.value = false },
            { showUpgrade.value = false; onDismiss(); onOpenMembershipPlan() },
        )
    }
}

/**
 * The thinking level shown beside each model that offers a choice, by display name: its stored level (by model key),
 * else its default.
 */
internal fun thinkingLevelsByName(models: List<ChatModel>, stored: Map<String, String?>): Map<String, String?> =
    models.mapNotNull { model ->
        model.findThinkingSelection()?.let { selection ->
            val key = selection.findLevel(stored[model.modelKey])
            // Models without a thinking selection are dropped by mapNotNull and get no level text.
            // The stored key is mapped to a label: a matching level with key "deep" and label
            // "Deep" shows "Deep", while a key that no level matches is shown as is. If two models
            // share a display name, toMap keeps the later one.
            model.displayName to (selection.levels.firstOrNull { it.key == key }?.label ?: key)
        }
    }.toMap()
