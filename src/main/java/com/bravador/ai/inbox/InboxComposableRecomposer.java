/*
 * A ComposableSlot that re-runs one of three inbox composables with two captured arguments and the
 * captured changed flags, taking the Composer from the first invoke argument and ignoring the
 * second. caseIndex picks the target: 0 calls InboxDetailCardLayout with two slots, 1 calls
 * InboxPreviewText with a string and a Modifier, and any other value calls InboxTopBar with a
 * string and an ActionCallback. Captured arguments are cast to the chosen case's types, so a
 * mismatch throws ClassCastException.
 */
package com.bravador.ai.inbox;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class InboxComposableRecomposer implements ComposableSlot {
    public final int caseIndex;
    public final Object primary;
    public final Object secondary;
    public final int changedFlags;

    /**
     * Argument order differs from field order: the third argument becomes changedFlags and the
     * fourth becomes caseIndex.
     */
    public InboxComposableRecomposer(Object obj, Object obj2, int i, int i2) {
        this.caseIndex = i2;
        this.primary = obj;
        this.secondary = obj2;
        this.changedFlags = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                ComposableSlot composableSlot = (ComposableSlot) this.primary;
                ComposableSlot composableSlot2 = (ComposableSlot) this.secondary;
                Composer composer = (Composer) obj;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                InboxScreenKt.InboxDetailCardLayout(composableSlot, composableSlot2, composer, iUpdateChangedFlags);
                break;
            case 1:
                String str = (String) this.primary;
                Modifier modifier = (Modifier) this.secondary;
                Composer composer2 = (Composer) obj;
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                InboxScreenKt.InboxPreviewText(str, modifier, composer2, iUpdateChangedFlags2);
                break;
            default:
                String str2 = (String) this.primary;
                ActionCallback actionCallback = (ActionCallback) this.secondary;
                Composer composer3 = (Composer) obj;
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                InboxScreenKt.InboxTopBar(str2, actionCallback, composer3, iUpdateChangedFlags3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
