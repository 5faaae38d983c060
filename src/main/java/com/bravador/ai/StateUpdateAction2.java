/*
 * Writes a fixed value into one MutableState when invoked, with action choosing the value: a
 * settings page, a dialog, a string, true, false or null. Some codes instead call an
 * AppDispatchers or menu helper that receives the state. One code toggles a Boolean, and another
 * only reads it and returns a log line. Nothing here checks that the state's value type fits the
 * chosen action.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.analyze.AnalyzeTracker;

import navigation.ActionCallback;

public final class StateUpdateAction2 implements ActionCallback {

    /**
     * Codes 0 to 28 have cases. Any other value, including negatives, sets
     * SettingsProfilePage.AvatarEditor.
     */
    public final int action;
    public final MutableState state;

    /**
     * The same state with different codes gives different writes. Callers must pair each code with
     * a state that can hold its value, such as a Boolean state for 7 or 14 and one holding
     * SettingsProfilePage values for 18 to 26.
     */
    public StateUpdateAction2(final MutableState state, final int action) {
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 28 -> {
                // This is the only case that writes a String.
                state.setValue("wallet");
                return kotlin.Unit.INSTANCE;
            }
            case 27 -> {
                state.setValue(SettingsDialog.Logout);
                return kotlin.Unit.INSTANCE;
            }
            case 26 -> {
                state.setValue(SettingsProfilePage.About);
                return kotlin.Unit.INSTANCE;
            }
            case 25 -> {
                state.setValue(SettingsProfilePage.BravadorSpace);
                return kotlin.Unit.INSTANCE;
            }
            case 24 -> {
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            case 23 -> {
                state.setValue(SettingsProfilePage.ReadAloudSettings);
                return kotlin.Unit.INSTANCE;
            }
            case 22 -> {
                state.setValue(SettingsProfilePage.SystemSettings);
                return kotlin.Unit.INSTANCE;
            }
            case 21 -> {
                state.setValue(SettingsProfilePage.HomeWidgets);
                return kotlin.Unit.INSTANCE;
            }
            case 20 -> {
                state.setValue(SettingsProfilePage.AppIcon);
                return kotlin.Unit.INSTANCE;
            }
            case 19 -> {
                state.setValue(SettingsProfilePage.ChatFontSize);
                return kotlin.Unit.INSTANCE;
            }
            case 18 -> {
                state.setValue(SettingsProfilePage.Appearance);
                return kotlin.Unit.INSTANCE;
            }
            case 17 -> {
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 16 -> {
                // Delegates to AppDispatchers.updateStateFlag instead of writing directly, whereas
                // codes 9 and 11 use setStateFlag.
                AppDispatchers.updateStateFlag(state, false);
                return kotlin.Unit.INSTANCE;
            }
            case 15 -> {
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 14 -> {
                // Toggles the value and tracks the first switch to true
                final boolean current = ((Boolean) state.getValue()).booleanValue();
                // The tracking call runs every time the value goes from false to true. For
                // example, false to true tracks, then true to false does not, then false to true
                // tracks again.
                if (!current) {
                    AnalyzeTracker.trackPrivacyAgreementAccepted("login_page");
                }
                state.setValue(Boolean.valueOf(!current));
                return kotlin.Unit.INSTANCE;
            }
            case 13 -> {
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            case 12 -> {
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            case 11 -> {
                AppDispatchers.setStateFlag(state, false);
                return kotlin.Unit.INSTANCE;
            }
            case 10 -> {
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            case 9 -> {
                AppDispatchers.setStateFlag(state, true);
                return kotlin.Unit.INSTANCE;
            }
            case 8 -> {
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            case 7 -> {
                state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            }
            case 6 -> {
                // Reads only and returns a line such as "[SHEET] state_updated presented=true
                // launchContext=web_home". The state is left unchanged.
                boolean presented = ((Boolean) state.getValue()).booleanValue();
                return "[SHEET] state_updated presented=" + presented + " launchContext=web_home";
            }
            case 5 -> {
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 4 -> {
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            case 3 -> {
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 2 -> {
                state.setValue(null);
                return kotlin.Unit.INSTANCE;
            }
            case 1 -> {
                state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            }
            case 0 -> {
                // Passes the state to HomeWebBrowserPageMenuOverlayKt.dismissMenu instead of
                // setting a value here.
                HomeWebBrowserPageMenuOverlayKt.dismissMenu(state);
                return kotlin.Unit.INSTANCE;
            }
            default -> {
                state.setValue(SettingsProfilePage.AvatarEditor);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
