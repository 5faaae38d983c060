/*
 * Boolean tests over drawer progress and a HomeUiState, with 0.01 as the threshold at or below
 * which progress counts as closed. Kind 0 and any kind above 1 return true when the drawer is open
 * or progress exceeds 0.01; kind 1 is the exact negation.
 */
package com.bravador.ai.homev2.container.effects;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.bravador.ai.home.HomeUiState;

import navigation.ActionCallback;

public final class DrawerVisibilityCondition implements ActionCallback
{
    public final int kind;
    public final State progress;
    public final MutableState settingsState;

    public DrawerVisibilityCondition(State progress, MutableState settingsState, int kind)
    {
        super();
        this.kind = kind;
        this.progress = progress;
        this.settingsState = settingsState;
    }

    @Override
    public Object invoke()
    {
        switch (kind) {
            case 0:
                // Example: progress 0.01 with the drawer closed gives false here and true for kind
                // 1.
                return ((Number) progress.getValue()).floatValue() > 0.01f
                       || ((HomeUiState) settingsState.getValue()).isDrawerOpen();
            case 1:
                return ((Number) progress.getValue()).floatValue() <= 0.01f
                       && !((HomeUiState) settingsState.getValue()).isDrawerOpen();
            default: {
                // Same outcome as kind 0, but progress is read before the drawer flag.
                float p = ((Number) progress.getValue()).floatValue();
                return ((HomeUiState) settingsState.getValue()).isDrawerOpen()
                       || p > 0.01f;
            }
        }
    }
}
