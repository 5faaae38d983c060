/*
 * Callback that derives chat content values from three Compose states: a numeric progress, a
 * Boolean flag and a HomeUiState holder. Kind 0 computes a Boolean inline, kind 1 asks
 * ChatContentKt whether gestures are enabled, and any other kind asks it for a scale, passing the
 * same three states.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.home.HomeUiState;
import com.bravador.ai.homev2.content.ChatContentKt;

import navigation.ActionCallback;

public final class ChatContentAction implements ActionCallback
{
    public final int kind;
    public final State progress;
    public final MutableState flagState;
    public final MutableState settingsState;

    public ChatContentAction(State progress, MutableState flagState, MutableState settingsState, int kind)
    {
        super();
        this.kind = kind;
        this.progress = progress;
        this.flagState = flagState;
        this.settingsState = settingsState;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0: {
                    boolean streaming = ((Boolean) flagState.getValue()).booleanValue();
                    // Progress is read through Number, so any numeric state type works.
                    float p = ((Number) progress.getValue()).floatValue();
                    HomeUiState st = (HomeUiState) settingsState.getValue();
                    boolean drawerOpen = st.isDrawerOpen;
                    boolean disallowSettingsRouteContent = st.isSettingsRoute();
                    boolean disallowSearchRouteContent = st.isSearchRoute();
                    // True only when neither the settings nor the search route is active and at
                    // least one of these holds: the flag is set, the drawer is open, or progress
                    // exceeds 0.01; e.g. progress 0.005 with the flag false and the drawer closed
                    // gives false, while 0.02 gives true.
                    return ((!disallowSettingsRouteContent) && (!disallowSearchRouteContent))
                           && (streaming || drawerOpen || p > 0.01f);
                }
            case 1:
                return ChatContentKt.chatContentGestureEnabled(progress, flagState, settingsState);
            default:
                return ChatContentKt.chatContentScale(progress, flagState, settingsState);
        }
    }
}
