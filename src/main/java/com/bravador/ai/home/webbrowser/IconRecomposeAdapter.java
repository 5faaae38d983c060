/*
 * Stores the arguments of one composable call and replays it when Compose invokes the slot with a
 * Composer and an int. caseIndex picks the target: index 0 reads content as a Painter and draws
 * the settings site icon, and any other index reads content as an ActionCallback and draws the
 * login agreement dialog button. label, color and modifier pass through unchanged.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import com.bravador.ai.ui.screens.login.LoginParityComponents;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class IconRecomposeAdapter implements ComposableSlot {
    public final int caseIndex;
    public final String label;
    public final long color;
    /**
     * Typed Object because its meaning depends on caseIndex. Pairing the wrong value with an index
     * fails with ClassCastException only when invoke runs.
     */
    public final Object content;
    public final Modifier modifier;
    /**
     * These are the changed flags of the original call, reused on every replay.
     */
    public final int changedFlags;

    public IconRecomposeAdapter(String label, long color, Object content, Modifier modifier, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.label = label;
        this.color = color;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerInput, Object intInput) {
        switch (this.caseIndex) {
            case 0:
                Painter icon = (Painter) this.content;
                Composer composer = (Composer) composerInput;
                ((Number) intInput).intValue();
                // OR-ing 1 sets the lowest bit, which Compose reads as forced recomposition. For
                // example, stored flags 6 become 7 before updateChangedFlags.
                HomeWebBrowserSettingsSiteIconKt.HomeWebBrowserSettingsSiteIconContent(this.label, this.color, icon, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ActionCallback onClick = (ActionCallback) this.content;
                Composer composer2 = (Composer) composerInput;
                ((Number) intInput).intValue();
                // This reuses the same label, color and modifier fields, with content cast to
                // ActionCallback as the click handler.
                LoginParityComponents.LoginAgreementDialogButton(this.label, this.color, onClick, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
