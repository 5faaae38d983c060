/*
 * Renders one of two composable bodies, picked by kind and set by the constructor used. Kind 0 is
 * a row with a numeric single-line input, a separator and a clickable text label. Kind 1 is a
 * prompt built from a dismiss action and a confirm action. The six untyped fields carry different
 * values for each kind and are cast back in invoke. Passing the wrong receiver scope, or reading a
 * field as the other kind's type, fails with a cast exception.
 */
package com.bravador.ai

import com.bravador.ai.analyze.measureEntry
import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.auth.SessionStore
import kotlinx.coroutines.CoroutineScope

// kind 0 renders the code input row, kind 1 renders the animated prompt content.
class CodeFieldContent private constructor(
    private val kind: Int,
    private val modifierOrScope: Any?,
    private val focusRequesterOrAuthService: Any?,
    private val contextOrText: Any?,
    private val activityOrLabel: Any?,
    private val stateOrAction: Any?,
    private val stateOrClickAction: Any?,
    private val enabled: Boolean
) : @Composable (Any?) -> Unit {

    /**
     * Builds kind 1. The fields hold these values: scope in modifierOrScope, sessionStore in
     * focusRequesterOrAuthService, context in contextOrText, activity in activityOrLabel, state in
     * stateOrAction and pendingState in stateOrClickAction.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        sessionStore: SessionStore,
        enabled: Boolean,
        state: MutableState<Any?>,
        activity: Activity,
        pendingState: MutableState<Any?>
    ) : this(1, scope, sessionStore, context, activity, state, pendingState, enabled)

    /**
     * Builds kind 0. The fields hold these values: text in contextOrText, label in
     * activityOrLabel, onValueChange in stateOrAction and onClick in stateOrClickAction.
     */
    constructor(
        modifier: Modifier,
        focusRequester: FocusRequester,
        text: String,
        onValueChange: (String) -> Unit,
        enabled: Boolean,
        onClick: () -> Unit,
        label: String
    ) : this(0, modifier, focusRequester, text, label, onValueChange, onClick, enabled)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(one: Any?) {
        // Kind 0 must be invoked with a RowScope receiver, because weight is only available inside
        // a row.
        if (kind == 0) {
            val scope = one as RowScope
            // The field gets weight(1f), so it takes the width left over after the separator and
            // the label. The NumberPassword keyboard and singleLine keep input to one line of
            // digits. The same text is also handed to the decoration box.
            BasicTextField(
                value = contextOrText as String,
                onValueChange = stateOrAction as (String) -> Unit,
                modifier = with(scope) {
                    (modifierOrScope as Modifier)
                        .focusRequester(focusRequesterOrAuthService as FocusRequester)
                        .fillMaxHeight()
                        .weight(1f)
                },
                textStyle = TextStyle(
                    color = ThemeColors.hexColor("#111217"),
                    fontSize = 17.sp,
                    fontWeight = AppFontWeights.regular
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                decorationBox = TextFieldDecorationContent(contextOrText, 2)
            )
            CodeFieldSeparator()
            androidx.compose.foundation.internal.a_2.t(14, Modifier)
            // The label acts as a button with no ripple and a touch height of at least 48dp. When
            // enabled is false, clicks are switched off and the label is drawn at 0.42 alpha
            // instead of full black.
            Text(
                text = activityOrLabel as String,
                modifier = Modifier.measureEntry("login.sms_code", "login_sms")
                    .heightIn(min = 48.dp)
                    .wrapContentHeight(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        role = Role.Button,
                        onClick = stateOrClickAction as () -> Unit
                    ),
                color = Color.Black.copy(alpha = if (enabled) 1f else 0.42f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Light
            )
        } else {
            val scope = one as AnimatedVisibilityScope
            val state = stateOrAction as MutableState<Any?>
            // The dismiss action is remembered with no keys, so it is built once and keeps the
            // first state object it received.
            val dismissAction = remember { StateAction(state, 11) }
            // The confirm action is rebuilt only when the scope, session store, context, activity
            // or enabled changes. A change to state or pendingState alone keeps the earlier
            // instance.
            val confirmAction = remember(
                modifierOrScope,
                focusRequesterOrAuthService,
                contextOrText,
                activityOrLabel,
                enabled
            ) {
                ConfirmAction(
                    state,
                    modifierOrScope as CoroutineScope,
                    focusRequesterOrAuthService as SessionStore,
                    contextOrText as Context,
                    enabled,
                    activityOrLabel as Activity,
                    stateOrClickAction as MutableState<Any?>
                )
            }
            ActionPrompt(dismissAction, confirmAction)
        }
    }
}
