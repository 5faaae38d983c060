/*
 * Serves as one callback object for two unrelated jobs, chosen by which constructor built it: kind
 * 0 passes a clicked skill summary and the current primary tab to onSkillSummaryClick, and kind 1
 * fills a lazy list with prompt variable rows. Each constructor sets only the fields its kind
 * reads and nulls the rest, so invoke unwraps them with !!. A field left null by the other
 * constructor, or an argument of the wrong type, fails at runtime.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 handles a click on a skill summary for the current primary tab;
 * kind 1 fills the prompt variables list.
 */
class ChatSkillsListContent : (Any?) -> Unit {
    /**
     * Set only by the constructors: 0 for the click handler and 1 for the variables list. Any
     * value other than 0 takes the list branch.
     */
    val kind: Int
    val text: String?
    private val tabState: MutableState<ChatSkillsPrimaryTab>?
    private val coroutineScope: CoroutineScope?
    private val routeState: MutableState<*>?
    private val dialogState: MutableState<*>?
    private val pendingState: MutableState<*>?
    private val controller: ChatSkillsController?
    private val onComplete: (() -> Unit)?
    private val variables: List<PromptTemplateVariable>?
    private val title: String?
    private val palette: ChatSkillsPalette?
    private val values: Map<String, String>?
    private val onValueChange: ((String, String) -> Unit)?
    private val actionLabel: String?
    private val onAction: ((String) -> Unit)?

    constructor(
        tabState: MutableState<ChatSkillsPrimaryTab>,
        routeState: MutableState<*>,
        dialogState: MutableState<*>,
        pendingState: MutableState<*>,
        controller: ChatSkillsController,
        text: String,
        coroutineScope: CoroutineScope,
        onComplete: () -> Unit,
    ) {
        kind = 0
        this.tabState = tabState
        this.coroutineScope = coroutineScope
        this.routeState = routeState
        this.dialogState = dialogState
        this.controller = controller
        this.text = text
        this.onComplete = onComplete
        this.pendingState = pendingState
        variables = null
        title = null
        palette = null
        values = null
        onValueChange = null
        actionLabel = null
        onAction = null
    }

    /**
     * Unlike the first constructor, this one allows a null text; it is the optional message shown
     * after the footer.
     */
    constructor(
        variables: List<PromptTemplateVariable>,
        text: String?,
        title: String,
        palette: ChatSkillsPalette,
        values: Map<String, String>,
        onValueChange: (String, String) -> Unit,
        actionLabel: String,
        onAction: (String) -> Unit,
    ) {
        kind = 1
        this.variables = variables
        this.text = text
        this.title = title
        this.palette = palette
        this.values = values
        this.onValueChange = onValueChange
        this.actionLabel = actionLabel
        this.onAction = onAction
        tabState = null
        coroutineScope = null
        routeState = null
        dialogState = null
        pendingState = null
        controller = null
        onComplete = null
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val summary = value as ChatSkillSummary
                // Reads the tab when the click happens, not at construction, so the latest tab
                // selection is passed on.
                val tab = tabState!!.value
                onSkillSummaryClick(
                    coroutineScope!!,
                    routeState!!,
                    dialogState!!,
                    controller!!,
                    text!!,
                    onComplete!!,
                    pendingState!!,
                    summary,
                    tab,
                )
            }
            else -> {
                // Unwrapped before anything else, so a missing field fails before any item is
                // added to the scope.
                val variables = variables!!
                val title = title!!
                val palette = palette!!
                val values = values!!
                val onValueChange = onValueChange!!
                val actionLabel = actionLabel!!
                val onAction = onAction!!
                val scope = value as LazyListScope
                scope.item { PromptVariablesHeader(title, palette) }
                val keyOf = ChatSkillsActionLambda(11)
                // Keys each row by the variable's name through ChatSkillsActionLambda kind 11, so
                // two variables with the same name would give duplicate keys, which lazy lists
                // reject.
                scope.items(variables, key = { keyOf(it) as Any }) { variable ->
                    PromptVariableItem(variable, values, onValueChange)
                }
                scope.item { PromptVariablesFooter(onAction, actionLabel) }
                // Copied to a local so the null check allows a smart cast. When present, the
                // message goes last, after the footer, and is drawn through ChatSkillsTextLambda
                // kind 3, which uses the error color.
                val message = text
                if (message != null) {
                    scope.item { ChatSkillsTextLambda(message, 3)() }
                }
            }
        }
    }
}
