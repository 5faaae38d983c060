/*
 * Packs two zero-argument actions into one class, chosen by the constructor used: kind 0 runs a
 * prompt preset for a skill detail target, and kind 1 handles the composer shortcut. Both
 * constructors store their arguments in shared untyped fields, and invoke casts them back for its
 * kind. The MutableState values are read when the action runs, not when it is built.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ChatRuntimeSkill
import com.bravador.ai.chat.RuntimeSkillCatalog
import com.bravador.ai.chat.SkillResolver
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.onSendClicked
import com.bravador.ai.homev2.input.setFlagState
import com.bravador.ai.savings.SavingsApi

/**
 * Casts to function types and MutableState<Any?> are unchecked at runtime, so a wrongly shaped
 * argument fails only when it is used.
 */
@Suppress("UNCHECKED_CAST")
internal class SkillShortcutAction : () -> Unit {
    // Selects which of the two actions sharing this class runs.
    private val kind: Int
    /**
     * Detail target for kind 0; HomeV2InputState for kind 1.
     */
    private val owner: Any?
    private val primaryState: MutableState<Any?>
    /**
     * Input text for kind 0; for kind 1, the plus-sheet state, which is set to ChatComposerHelper
     * when a skill is selected.
     */
    private val secondaryState: MutableState<Any?>
    /**
     * PromptPresetController for kind 0; SavingsApi for kind 1.
     */
    private val service: Any?
    private val enabled: Boolean
    /**
     * Event callback for kind 0; display name for kind 1.
     */
    private val handler: Any?
    private val callback: Any?
    private val extraState: MutableState<Any?>
    /**
     * Passed on to runPromptPreset for kind 0; holds the RuntimeSkillCatalog searched in kind 1.
     */
    private val sourceState: MutableState<Any?>
    /**
     * Dialog state for kind 0; skill id for kind 1.
     */
    private val extra: Any?

    constructor(
        target: ChatSkillsDetailTarget,
        variableValues: MutableState<Any?>,
        inputText: MutableState<Any?>,
        controller: PromptPresetController,
        enabled: Boolean,
        onEvent: (Any?) -> Unit,
        navigator: ChatSkillsNavigator,
        extraState: MutableState<Any?>,
        sourceState: MutableState<Any?>,
        dialogState: MutableState<Any?>
    ) {
        kind = 0
        owner = target
        primaryState = variableValues
        secondaryState = inputText
        service = controller
        this.enabled = enabled
        handler = onEvent
        callback = navigator
        this.extraState = extraState
        this.sourceState = sourceState
        extra = dialogState
    }

    constructor(
        enabled: Boolean,
        viewModel: HomeV2InputState,
        skillId: String,
        sessionRepository: SavingsApi,
        displayName: String,
        send: () -> Unit,
        shortcutPlusVisible: MutableState<Any?>,
        plusSheetState: MutableState<Any?>,
        pendingComposerState: MutableState<Any?>,
        skillCatalog: MutableState<Any?>
    ) {
        kind = 1
        this.enabled = enabled
        owner = viewModel
        extra = skillId
        service = sessionRepository
        handler = displayName
        callback = send
        primaryState = shortcutPlusVisible
        secondaryState = plusSheetState
        extraState = pendingComposerState
        sourceState = skillCatalog
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val target = owner as ChatSkillsDetailTarget
                val dialogState = extra as MutableState<Any?>
                // Uses references decision Ignore and passes the current variable map and input
                // text, either of which may be null, along with the state holders themselves.
                runPromptPreset(
                    service as PromptPresetController,
                    enabled,
                    handler as (Any?) -> Unit,
                    callback as ChatSkillsNavigator,
                    extraState,
                    primaryState,
                    secondaryState,
                    sourceState,
                    dialogState,
                    target.skill,
                    target.tab,
                    PromptPresetReferencesDecision.Ignore,
                    primaryState.value as Map<*, *>?,
                    secondaryState.value as String?
                )
            }
            else -> {
                val viewModel = owner as HomeV2InputState
                val sessionRepository = service as SavingsApi
                val send = callback as () -> Unit
                // Sending wins when the action is enabled and the input can be submitted. For
                // example, enabled but not submittable goes to the else branch, where the second
                // canSubmit check then does nothing.
                if (enabled && viewModel.canSubmit()) {
                    onSendClicked(
                        viewModel,
                        sessionRepository,
                        true,
                        handler as String?,
                        send,
                        primaryState,
                        secondaryState,
                        extraState
                    )
                } else {
                    val catalog = sourceState.value as RuntimeSkillCatalog?
                    val skillId = extra as String
                    // A disabled shortcut can still select a skill, but only for submittable input
                    // in Chat mode.
                    if (viewModel.canSubmit() && viewModel.inputMode.value == HomeV2InputMode.Chat) {
                        val request = viewModel.activeRequest.value
                        // Also requires no active request, or one whose request.d.d is false, and
                        // no message being edited.
                        if ((request == null || !request.d.d) && viewModel.composerState.value.editing == null) {
                            // If the lookup returns null, nothing changes and no event is logged.
                            val skill: ChatRuntimeSkill? = SkillResolver.findSkill(catalog, skillId)
                            if (skill != null) {
                                viewModel.setIntent(skill)
                                viewModel.requestCancel()
                                setFlagState(primaryState, false)
                                secondaryState.value = ChatComposerHelper
                                // Logged only after the skill has been applied, with the skill id
                                // and runtime_task as extra fields.
                                AnalyzeTracker.logEvent(
                                    "select",
                                    "composer_shortcut",
                                    "success",
                                    skillId,
                                    "runtime_task"
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
