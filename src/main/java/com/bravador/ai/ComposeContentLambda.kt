/*
 * Renders one of three composable bodies from a single object that holds six untyped captured
 * slots and a kind number: a home search field with a toolbar row for kind 0, an auth screen for
 * kind 1, and a feedback complaint form in a lazy list item for any other kind. The invoke
 * operator casts the receiver to what the chosen body expects, and each body casts the slots back
 * to the types it needs. The slot names fit kind 0 only; the other kinds store unrelated objects
 * in the same positions, so callers must pass slot values that match the kind.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.chat.ChatComposerUi
import com.bravador.ai.settings.SettingsFeedback

/**
 * The casts to function types and generic State types cannot be checked at runtime, so a wrong
 * slot type fails only when the value is used, not at the cast.
 */
@Suppress("UNCHECKED_CAST")
class ComposeContentLambda private constructor(
    val kind: Int,
    val queryText: Any?,
    val focusRequester: Any?,
    val onQueryChange: Any?,
    val onSubmit: Any?,
    val onDismiss: Any?,
    val content: Any?
) {

    /**
     * Used for kinds 1 and other: whatever state is given lands in the content slot, and the kind
     * is set by the caller rather than fixed.
     */
    constructor(
        queryText: Any?,
        focusRequester: Any?,
        onQueryChange: Any?,
        onSubmit: Any?,
        onDismiss: Any?,
        state: MutableState<*>,
        kind: Int
    ) : this(kind, queryText, focusRequester, onQueryChange, onSubmit, onDismiss, state)

    /**
     * Always builds kind 0; content is taken before onDismiss here but stored in the primary
     * order.
     */
    constructor(
        queryText: String,
        focusRequester: FocusRequester,
        onQueryChange: (String) -> Unit,
        onSubmit: () -> Unit,
        content: @Composable ColumnScope.() -> Unit,
        onDismiss: () -> Unit
    ) : this(0, queryText, focusRequester, onQueryChange, onSubmit, onDismiss, content)

    // The captured values are read differently for each kind
    @Composable
    operator fun invoke(receiver: Any?) {
        // A receiver of the wrong type for the kind throws ClassCastException during composition.
        when (kind) {
            0 -> (receiver as ColumnScope).invokeHomeSearch()
            // For this kind the receiver itself is the WeChat login callback, not a scope.
            1 -> invokeWechatLogin(receiver as () -> Unit)
            else -> (receiver as LazyItemScope).invokeFeedbackComplaint()
        }
    }

    @Composable
    fun ColumnScope.invokeHomeSearch() {
        // Query and submit are cast once because each is used twice below: in the field and again
        // in the trim check and the button.
        val query = queryText as String
        val submit = onSubmit as () -> Unit
        // The caller's slot is drawn between the search field and the toolbar row, in the same
        // column.
        val slot = content as @Composable ColumnScope.() -> Unit
        AppUiUtils.HomeWebBrowserSearchField(
            query = query,
            focusRequester = focusRequester as FocusRequester,
            onQueryChange = onQueryChange as (String) -> Unit,
            onSubmit = submit
        )
        slot(this)
        Spacer(modifier = Modifier.height(6.dp))
        // The offset moves the row down 10dp when drawn without changing its measured size, so the
        // layout around it keeps its place.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 40.dp)
                .padding(horizontal = 0.dp)
                .offset(y = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Remembered so the toolbar gets the same action instance on every recomposition.
            val onToggle = remember { StatelessAction(14) }
            ChatComposerUi.ComposerToolbarActions(true, true, onDismiss as () -> Unit, onToggle)
            // The weighted spacer takes the leftover width, pushing the submit button to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            // The button shows only for non-blank text: "  " trims to empty and hides it, " a "
            // keeps it.
            if (query.trim().isNotEmpty()) {
                AppUiUtils.QuerySubmitButton(onSubmit = submit)
            }
        }
    }

    @Composable
    fun invokeWechatLogin(onWechatLogin: () -> Unit) {
        // Here the slots hold the auth API, the session store, a Context and the logged-in state,
        // in that order.
        val api = queryText as BravadorAuthApi
        val session = focusRequester as SessionStore
        val context = onQueryChange as Context
        val loggedIn = content as State<Boolean>
        // Reading the value during composition makes a login-state change recompose this screen.
        val isLoggedIn = loggedIn.value
        // Keyed on the context, so both actions are rebuilt only when the context changes.
        val openFirst = remember(context) { ContextAction(context, 2) }
        val openSecond = remember(context) { ContextAction(context, 3) }
        AppUiUtils.AuthScreen(
            api,
            session,
            isLoggedIn,
            openFirst,
            openSecond,
            onSubmit as () -> Unit,
            onWechatLogin,
            onDismiss as () -> Unit
        )
    }

    @Composable
    fun LazyItemScope.invokeFeedbackComplaint() {
        // All six slots hold states for this kind; the last one holds a float state.
        val textState = queryText as MutableState<String>
        val checkedState = focusRequester as MutableState<Boolean>
        val optionState = onQueryChange as MutableState<*>
        val errorState = onSubmit as MutableState<*>
        val dialogState = onDismiss as MutableState<*>
        val heightState = content as MutableFloatState
        val text = textState.value
        val checked = checkedState.value
        // Each handler is keyed only on the state it changes, so the errorState it captures is the
        // one current when it was first created.
        val onTextChange = remember(textState) { StateChangeHandler(1, textState, errorState) }
        val onCheckedChange = remember(checkedState) { StateChangeHandler(2, checkedState, errorState) }
        val onOptionChange = remember(optionState) { StateSetter(optionState, 2) }
        // No key, so these setters are created once and kept for the item's lifetime.
        val onDialogChange = remember { StateSetter(dialogState, 3) }
        val onHeightChange = remember { FloatStateSetter(heightState, 3) }
        SettingsFeedback.ComplaintForm(
            text,
            checked,
            onTextChange,
            onCheckedChange,
            onOptionChange,
            onDialogChange,
            onHeightChange
        )
    }

}
