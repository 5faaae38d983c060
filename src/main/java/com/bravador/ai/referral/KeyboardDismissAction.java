/*
 * Callback that takes focus and the software keyboard away from the current input, then runs a
 * follow-up action, so the follow-up runs with nothing focused.
 */
package com.bravador.ai.referral;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import navigation.ActionCallback;

public final class KeyboardDismissAction implements ActionCallback {
    public final int kind;
    /**
     * This is invoked without a null check, so it must be non-null; a null here throws when the
     * action runs.
     */
    public final ActionCallback onDismissed;
    public final FocusManager focusManager;
    /**
     * May be null, in which case only focus is cleared.
     */
    public final SoftwareKeyboardController keyboardController;

    public KeyboardDismissAction(ActionCallback onDismissed, FocusManager focusManager, SoftwareKeyboardController keyboardController, int kind) {
        this.kind = kind;
        this.onDismissed = onDismissed;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Both kinds clear focus and hide the keyboard before running the callback
        switch (kind) {
            case 0:
                // Passing false asks for a non-forced clear, so a component that has captured
                // focus may keep it.
                this.focusManager.clearFocus(false);
                SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                this.onDismissed.invoke();
                break;
            default:
                this.focusManager.clearFocus(false);
                SoftwareKeyboardController softwareKeyboardController2 = this.keyboardController;
                if (softwareKeyboardController2 != null) {
                    softwareKeyboardController2.hide();
                }
                this.onDismissed.invoke();
                break;
        }
        return unit;
    }
}
