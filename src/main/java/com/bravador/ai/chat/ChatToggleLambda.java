/*
 * Function2 that Compose calls to re-run ChatImageTemplateGalleryHost, the image template gallery
 * composable. It captures the selected state, the click and change callbacks, the enabled flag, a
 * modifier and the changed flags. When invoked, it sets bit 0 on the flags to force the call and
 * passes everything back.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatToggleLambda implements Function2 {
    public final int kind;
    public final boolean selected;
    public final Function0 onClick;
    public final Function1 onChange;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * Kind is stored but has no effect, because both switch branches make the same call.
     */
    public ChatToggleLambda(boolean selected, Function0 onClick, Function1 onChange, boolean enabled, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.onClick = onClick;
        this.onChange = onChange;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        // Any kind value leads to the same gallery host call with the same arguments.
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) composerValue;
                    ((Integer) num).getClass();
                    // Bit 0 marks the call as forced before the flags go through
                    // updateChangedFlags.
                    int sLTKey = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    ChatImageTemplatePanel.ChatImageTemplateGalleryHost(selected, onClick, onChange, enabled, modifier, composer, sLTKey);
                    break;
                }
            default:
                {
                    Composer composer2 = (Composer) composerValue;
                    ((Integer) num).getClass();
                    int sLTKey2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    ChatImageTemplatePanel.ChatImageTemplateGalleryHost(selected, onClick, onChange, enabled, modifier, composer2, sLTKey2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
