/*
 * Small no-argument callbacks, each using kind to decide what to do with a single payload. The
 * kinds hide the keyboard, read text, forward to another callback, report whether the current chat
 * is active, hide the skills page, or increment a counter.
 */
package com.bravador.ai.homev2.input;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.bravador.ai.chat.skills.SkillsPageVisibilityState;

import kotlin.Unit;

import navigation.ActionCallback;
import selection.ChatSelection;

public final class HomeV2LambdaAction implements ActionCallback {

    /**
     * Its runtime type must match kind; otherwise the cast in invoke throws ClassCastException.
     */
    public final Object payload;
    public final int kind;

    public HomeV2LambdaAction(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeV2BrowserSearchKt$HomeV2BrowserSuggestionPanel$historyRow$press$1$1.hideKeyboard((SoftwareKeyboardController) this.payload);
            case 1:
                return HomeV2InputViewKt$HomeV2InputView$3$1.readText((TextFieldState) this.payload);
            case 2:
                ((ActionCallback) this.payload).invoke();
                return Unit.INSTANCE;
            case 3:
                // Returns a Boolean rather than Unit; with no current selection the answer is
                // FALSE.
                ChatSelection chatSelection = (ChatSelection) ((HomeV2InputState) this.payload).currentSession.sessionState.getValue();
                return chatSelection != null ? Boolean.valueOf(chatSelection.conversation.active) : Boolean.FALSE;
            case 4:
                Boolean bool = Boolean.FALSE;
                ((SkillsPageVisibilityState) this.payload).setValue(bool);
                return Unit.INSTANCE;
            // Every kind above 4 lands here; for example, a counter at 7 becomes 8.
            default:
                MutableIntState mutableIntState = (MutableIntState) this.payload;
                mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
                return Unit.INSTANCE;
        }
    }
}
