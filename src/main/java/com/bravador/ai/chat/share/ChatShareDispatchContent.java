/*
 * Restartable composition slot shared by three selection-mark composables. On invocation it calls
 * the one that contentKind picks, passing the captured enabled flag and modifier. Kind 0 draws the
 * share selection mark, kind 1 the web browser settings mark, and any other value the savings
 * dialog mark.
 */
package com.bravador.ai.chat.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheetKt;
import com.bravador.ai.savings.SavingsPcPriceProtectionDialogKt;
import kotlin.Unit;
import navigation.ComposableSlot;

public final class ChatShareDispatchContent implements ComposableSlot {
    public final int contentKind;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;

    public ChatShareDispatchContent(boolean enabled, Modifier modifier, int changedFlags, int contentKind) {
        this.contentKind = contentKind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer $this$ShareSelectionMark = (Composer) obj;
        ((Integer) changed).intValue();
        // contentKind picks which of the three composables is recomposed.
        switch (contentKind) {
            case 0: {
                // Every branch sets bit 0 of the captured changed flags, so the chosen mark
                // recomposes rather than skipping.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ChatShareSelectionContentKt.ShareSelectionMark(enabled, modifier, $this$ShareSelectionMark, $changed);
                break;
            }
            case 1: {
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                HomeWebBrowserSettingsSheetKt.SelectionMark(enabled, modifier, $this$ShareSelectionMark, $changed);
                break;
            }
            // Catches every contentKind other than 0 and 1, including negative values.
            default: {
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SavingsPcPriceProtectionDialogKt.SelectionMark(enabled, modifier, $this$ShareSelectionMark, $changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
