/*
 * Function2 that Compose calls to re-run MessageList, the message list composable. It captures the
 * click callback, modifier, items, elevation, three boolean states and two flag words. When
 * invoked with a composer, it passes them back to MessageList, setting bit 0 on the first flag
 * word.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatMessageListLambda implements Function2 {
    /**
     * Chooses the switch branch in invoke; both branches make the same call, so no value changes
     * the result.
     */
    public final int kind;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final List items;
    public final float elevation;
    public final boolean expanded;
    public final boolean selected;
    public final boolean enabled;
    public final int changedFlags;
    public final int changedFlags2;

    public ChatMessageListLambda(
        Function1 onItemClick, Modifier modifier, List items, 
        float elevation, boolean expanded, boolean selected, boolean enabled, int changedFlags, int changedFlags2, int kind
    ) {
        this.kind = kind;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.items = items;
        this.elevation = elevation;
        this.expanded = expanded;
        this.selected = selected;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerValue, Object num) {
        // Whatever kind is, this makes the same MessageList call with the same captured arguments.
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerValue;
                    ((Integer) num).getClass();
                    // Setting bit 0 marks the call as forced before updateChangedFlags adjusts the
                    // flags for the new call.
                    int sLTKey = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    // The second flag word is passed unchanged as the last argument.
                    ChatMessageListContent.MessageList(onItemClick, this.modifier, items, elevation, expanded, selected, enabled, composer, sLTKey, changedFlags2);
                    break;
                }
            default:
                {
                    Composer composer2 = (Composer) composerValue;
                    ((Integer) num).getClass();
                    int sLTKey2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    ChatMessageListContent.MessageList(onItemClick, this.modifier, items, elevation, expanded, selected, enabled, composer2, sLTKey2, changedFlags2);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
