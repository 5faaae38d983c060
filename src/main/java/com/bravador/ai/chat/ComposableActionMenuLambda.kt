/*
 * Packs the arguments of two different composables into one ComposableSlot, chosen by switchKind:
 * 0 draws the chat message action floating menu and 1 draws the coupon referral code editor card.
 * The primary constructor is private and takes untyped fields. Each public constructor fixes which
 * field holds which value, so invoke can cast them back for its branch. In branch 0, six callbacks
 * are bound to the presentation and memoized before the menu is drawn.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.referral.CouponReferralManualEditorContent
import navigation.ActionCallback
import navigation.ComposableSlot
import navigation.ValueCallback2

/**
 * The field names fit only the editor card; the menu constructor reuses the same slots for
 * callbacks, so in branch 0 a field's name does not tell its type.
 */
class ComposableActionMenuLambda private constructor(
    val switchKind: Int,
    val modifier: Any?,
    val enabled: Boolean,
    val onValueChange: ValueCallback2,
    val focusManager: Any?,
    val keyboardController: Any?,
    val title: Any?,
    val phase: Any?,
    val onSubmit: ActionCallback,
    val placeholder: Any?,
    val subtitle: Any?,
    val onDismiss: ActionCallback,
    val loading: Boolean,
) : ComposableSlot {

    /** Content of the coupon referral manual editor card. */
    constructor(
        modifier: Modifier,
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController,
        title: String,
        onValueChange: ValueCallback2,
        placeholder: String,
        enabled: Boolean,
        onSubmit: ActionCallback,
        subtitle: String,
        loading: Boolean,
        onDismiss: ActionCallback,
        phase: ActionCallback,
    ) : this(
        1, modifier, enabled, onValueChange, focusManager, keyboardController, title, phase,
        onSubmit, placeholder, subtitle, onDismiss, loading,
    )

    /** Content of the chat message action menu overlay. */
    constructor(
        enabled: Boolean,
        modifier: ChatMessageActionMenuPresentation,
        onValueChange: ValueCallback2,
        focusManager: ValueCallback2,
        keyboardController: ValueCallback2,
        title: ValueCallback2,
        phase: ChatReadAloudPhase,
        onSubmit: ActionCallback,
        placeholder: ValueCallback2,
        subtitle: ValueCallback2,
        onDismiss: ActionCallback,
        loading: Boolean,
    ) : this(
        0, modifier, enabled, onValueChange, focusManager, keyboardController, title, phase,
        onSubmit, placeholder, subtitle, onDismiss, loading,
    )

    @Composable
    override fun invoke(): Unit = when (switchKind) {
        // Each cast mirrors the menu constructor's parameter order; since both public constructors
        // set switchKind themselves, a branch never receives the other constructor's field types.
        0 -> {
            val actionPresentation = modifier as ChatMessageActionMenuPresentation
            val setExpanded = focusManager as ValueCallback2
            val setTheme = keyboardController as ValueCallback2
            val activeChat = title as ValueCallback2
            val phase = phase as ChatReadAloudPhase
            val runModelInt = placeholder as ValueCallback2
            val setReadAloudPhase = subtitle as ValueCallback2

            // Each callback is paired with the presentation and a fixed index from 0 to 5.
            // remember rebuilds a pair only when its callback or the presentation changes, which
            // keeps the menu's arguments stable across recompositions.
            val setExpandedRef =
                remember(onValueChange, actionPresentation) {
                    ChatFieldCallback(onValueChange, actionPresentation, 0)
                }
            val copyMessageRef =
                remember(setExpanded, actionPresentation) {
                    ChatFieldCallback(setExpanded, actionPresentation, 1)
                }
            val editOrBranchRef =
                remember(setTheme, actionPresentation) {
                    ChatFieldCallback(setTheme, actionPresentation, 2)
                }
            val shareMessageRef =
                remember(activeChat, actionPresentation) {
                    ChatFieldCallback(activeChat, actionPresentation, 3)
                }
            val activeConfigRef =
                remember(runModelInt, actionPresentation) {
                    ChatFieldCallback(runModelInt, actionPresentation, 4)
                }
            val setHandleBack =
                remember(setReadAloudPhase, actionPresentation) {
                    ChatFieldCallback(setReadAloudPhase, actionPresentation, 5)
                }

            // onSubmit goes to the menu directly, while the edit and text-selection flags and the
            // attribution text come from the presentation.
            ChatMessageActionFloatingMenu(
                null,
                enabled,
                actionPresentation.canEdit,
                actionPresentation.allowsTextSelection,
                setExpandedRef,
                copyMessageRef,
                editOrBranchRef,
                shareMessageRef,
                phase,
                onSubmit,
                activeConfigRef,
                setHandleBack,
                actionPresentation.modelAttributionText,
                onDismiss,
                loading,
            )
        }else -> {
            // Any kind other than 0 lands here, though only the editor constructor sets another
            // value, 1.
            val actionChrome = modifier as Modifier
            val focus = focusManager as FocusManager
            val selectedRange = keyboardController as SoftwareKeyboardController
            val setExpanded = title as String
            val setTheme = placeholder as String
            val actionPresentation = subtitle as String
            val activeChat = phase as ActionCallback

            // The width is capped at 320dp but fills narrower space: a 400dp parent gives 320dp
            // and a 280dp parent gives 280dp. The test tag lets UI tests find the card.
            Surface(
                modifier = actionChrome
                    .widthIn(max = 320.dp)
                    .fillMaxWidth()
                    .testTag("coupon-referral-code-card"),
                shape = RoundedCornerShape(28.dp),
                color = Color.White,
            ) {
                // The editor's onSubmit becomes the cancel action and its phase callback the
                // keyboard-dismiss action, so reordering constructor parameters changes which
                // editor action each callback serves.
                CouponReferralManualEditorContent(
                    focusManager = focus,
                    keyboardController = selectedRange,
                    codeInput = setExpanded,
                    onCodeValueChange = onValueChange,
                    codeEditHint = setTheme,
                    enabled = enabled,
                    onCancelCodeInput = onSubmit,
                    hint = actionPresentation,
                    isBusy = loading,
                    onDismiss = onDismiss,
                    onDismissKeyboard = activeChat,
                )
            }
        }
    }

}
