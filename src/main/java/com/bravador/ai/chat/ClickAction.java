/*
 * Click handler that, depending on kind, updates a Compose MutableState and invokes the wrapped
 * action, always returning Unit. Kinds 0 and 1 set the state to not expanded and kind 2 sets it to
 * not visible, each before acting. Kinds 3 and 4 skip the action while a delete is in progress.
 * Kind 5 flips a Boolean after acting, and any other kind clears the state to null before acting.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import navigation.ActionCallback;

public final class ClickAction implements ActionCallback {
    public final int kind;
    public final ActionCallback action;
    /**
     * What this holds depends on kind: an expanded or visible flag for kinds 0 to 2, an
     * in-progress check for kinds 3 and 4, a non-null Boolean for kind 5, and a nullable value for
     * the others.
     */
    public final MutableState state;

    public ClickAction(ActionCallback action, MutableState state, int kind) {
        this.kind = kind;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // The state is changed before the action runs, so the action already sees it
                    // collapsed.
                    ChatUiKt.setExpanded(this.state, false);
                    this.action.invoke();
                    break;
                }
            case 1:
                {
                    ChatUiKt.setExpanded(this.state, false);
                    this.action.invoke();
                    break;
                }
            case 2:
                {
                    ChatUiKt.setVisible(this.state, false);
                    this.action.invoke();
                    break;
                }
            case 3:
                // Clicks that arrive while the delete is in progress are dropped, not queued.
                if (!ChatMessageDeleteSelectionDialogKt.isInProgress(this.state)) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 4:
                if (!ChatMessageDeleteSelectionDialogKt.isInProgress(this.state)) {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                {
                    this.action.invoke();
                    MutableState state = this.state;
                    // The state must hold a non-null Boolean here, because it is unboxed before it
                    // is negated.
                    state.setValue(!(Boolean) state.getValue());
                    break;
                }
            case 6:
                {
                    this.state.setValue(null);
                    this.action.invoke();
                    break;
                }
            default:
                {
                    // Any kind above 6 behaves like kind 6.
                    this.state.setValue(null);
                    this.action.invoke();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
