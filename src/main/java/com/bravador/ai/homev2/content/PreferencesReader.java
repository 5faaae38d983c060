/*
 * Defers a read of the given SharedPreferences until invoke is called. Kind 0 goes through
 * ChatContentKt.readPreferenceFlag and every other kind through readPreferenceValue, and invoke
 * returns that call's result unchanged.
 */
package com.bravador.ai.homev2.content;

import android.content.SharedPreferences;

public final class PreferencesReader implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SharedPreferences preferences;

    public PreferencesReader(SharedPreferences sharedPreferences, int kind) {
        this.kind = kind;
        this.preferences = sharedPreferences;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ChatContentKt.readPreferenceFlag(this.preferences);
            default:
                return ChatContentKt.readPreferenceValue(this.preferences);
        }
    }
}
