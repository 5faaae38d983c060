/*
 * Re-invokes one of three composables with the same text and flag when Compose restarts a
 * recompose scope. Variant 0 calls ChatInteractionAttribution, 1 calls FlaggedText, and any other
 * value calls CitySectionTitle. The Integer argument Compose supplies is unboxed but not used;
 * only the saved changed flags reach the target.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.bravador.ai.ui.screens.shopping.CityFeedComponents;

public final class ChatComposableRouter implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final String text;
    public final boolean flag;
    public final int changedFlags;
    public final int changedFlags2;

    public ChatComposableRouter(String text, boolean flag, int changedFlags, int changedFlags2, int variant) {
        this.variant = variant;
        this.text = text;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        String text = this.text;
        switch (variant) {
            case 0:
                // Sets the lowest bit of the saved changed flags before updateChangedFlags
                // converts them for the restarted call; changedFlags2 is passed on untouched. The
                // other two branches do the same.
                int attributionFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatInteractionMenuKt.ChatInteractionAttribution(text, this.flag, composer, attributionFlags, this.changedFlags2);
                break;
            case 1:
                int textFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ChatTextComposables.FlaggedText(text, this.flag, composer, textFlags, this.changedFlags2);
                break;
            default:
                int titleFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                CityFeedComponents.CitySectionTitle(text, this.flag, composer, titleFlags, this.changedFlags2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
