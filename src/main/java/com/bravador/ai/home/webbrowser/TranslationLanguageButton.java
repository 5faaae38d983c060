/*
 * Optionally draws a text button for the translation language dialog: when hidden is false it
 * shows a TextButton that calls the stored onClick with fixed content, and when true it composes
 * nothing.
 */
package com.bravador.ai.home.webbrowser;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class TranslationLanguageButton implements ComposableSlot {
    public final /* synthetic */ boolean hidden;
    public final /* synthetic */ ActionCallback onClick;

    public TranslationLanguageButton(boolean z, ActionCallback actionCallback) {
        this.hidden = z;
        this.onClick = actionCallback;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        // Skips the body through skipToGroupEnd when the changed flags report unchanged inputs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(301353018, changed, -1, "com.bravador.ai.home.webbrowser.WebPageTranslationLanguageDialog.<anonymous> (WebPageTranslationControls.kt:77)");
            }
            boolean z = this.hidden;
            // Each outcome opens its own replace group key, closed by the shared endReplaceGroup
            // below, so flipping hidden replaces the button group instead of misaligning the
            // stored slots.
            if (z) {
                composer.startReplaceGroup(1126197896);
            } else {
                composer.startReplaceGroup(1837442267);
                ButtonKt.TextButton(this.onClick, null, false, null, null, null, null, null, null, new WebBrowserTextButtonLambdas(3), composer, 805306368, 510);
            }
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
