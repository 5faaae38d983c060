/*
 * Recompose slot for a text field, chosen by constructor. The (label, onChange, value) constructor
 * sets kind 0 and calls settingsSearchField again; the (label, value, onChange) constructor sets
 * kind 1 and calls SettingsFeedbackTextCard again. Both calls pass the flags first, then the
 * composer, the label, the value and the callback.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.bravador.ai.settings.SettingsFeedbackTextCardKt;
import kotlin.Unit;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class SettingsTextLambda implements ComposableSlot {
    public final int kind;
    public final String label;
    public final String value;
    public final ValueCallback2 onChange;
    public final int changedBits;

    /**
     * Putting value before onChange is what tells this constructor, which sets kind 1, apart from
     * the other one.
     */
    public SettingsTextLambda(String label, String value, ValueCallback2 onChange, int changedBits) {
        this.kind = 1;
        this.label = label;
        this.value = value;
        this.onChange = onChange;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        switch (kind) {
            case 0:
                // Bit 1 forces the callee to recompose instead of skipping.
                HomeWebBrowserSettingsSheetKt.settingsSearchField(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, this.label, this.value, this.onChange);
                break;
            default:
                SettingsFeedbackTextCardKt.SettingsFeedbackTextCard(RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1), composer, this.label, this.value, this.onChange);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Putting onChange before value selects kind 0.
     */
    public SettingsTextLambda(String label, ValueCallback2 onChange, String value, int changedBits) {
        this.kind = 0;
        this.label = label;
        this.onChange = onChange;
        this.value = value;
        this.changedBits = changedBits;
    }
}
