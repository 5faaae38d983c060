/*
 * Zero-argument action that dismisses the composer keyboard. invoke passes the focus manager, the
 * keyboard controller and three mutable states to ChatScreenActionsKt.dismissComposerKeyboard. The
 * states go over in constructor order, focused, expanded and visible, and arrive as the callee's
 * third, fourth and fifth arguments.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;

public final class FocusDismissAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final MutableState focused;
    public final MutableState expanded;
    public final MutableState visible;

    /**
     * kind comes last in the parameters. The three states must be given in the order the callee
     * expects, because they share the MutableState type and a swap would still compile.
     */
    public FocusDismissAction(FocusManager focusManager, SoftwareKeyboardController keyboardController, MutableState focused, MutableState expanded, MutableState visible, int kind) {
        this.kind = kind;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.focused = focused;
        this.expanded = expanded;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and every other kind make the identical call, so the value of kind does not
        // change behavior.
        switch (this.kind) {
            case 0: {
                FocusManager manager = this.focusManager;
                SoftwareKeyboardController keyboard = this.keyboardController;
                MutableState streaming = this.focused;
                MutableState current = this.expanded;
                MutableState index = this.visible;
                // The reason is fixed here, not taken from a field, so every invocation reports
                // BackgroundTap regardless of how the action was created.
                ChatComposerKeyboardDismissReason reason = ChatComposerKeyboardDismissReason.BackgroundTap;
                ChatScreenActionsKt.dismissComposerKeyboard(manager, keyboard, streaming, current, index, reason);
                return Unit.INSTANCE;
            }
            default: {
                FocusManager manager = this.focusManager;
                SoftwareKeyboardController keyboard = this.keyboardController;
                MutableState streaming = this.focused;
                MutableState current = this.expanded;
                MutableState index = this.visible;
                ChatComposerKeyboardDismissReason reason = ChatComposerKeyboardDismissReason.BackgroundTap;
                ChatScreenActionsKt.dismissComposerKeyboard(manager, keyboard, streaming, current, index, reason);
                return Unit.INSTANCE;
            }
        }
    }
}
