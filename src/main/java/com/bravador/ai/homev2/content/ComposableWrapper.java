package com.bravador.ai.homev2.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.v;

import kotlinx.coroutines.flow.u2_2;

import s4.n;

/**
 * One class serves three composables. Each constructor fixes kind and stores its arguments in the
 * shared fields.
 */
public final class ComposableWrapper implements n {
    public final Object content;
    public final boolean flag;
    public final int kind;
    public final Object primary;
    public final Object subject;
    public final int changed;

    /**
     * For kind 0, content holds onNext and primary holds onSkip. invoke reads them back by these
     * same slots.
     */
    public ComposableWrapper(u2_2 stateFlowHolder, boolean onDismiss, s4.a_2 onNext, n onSkip, int changed) {
        this.content = onNext;
        this.primary = onSkip;
        this.kind = 0;
        this.subject = stateFlowHolder;
        this.flag = onDismiss;
        this.changed = changed;
    }

    /**
     * For kind 1, content holds the modifier and primary holds the slot. This is the reverse of
     * kind 0's use of the fields.
     */
    public ComposableWrapper(boolean flag, ImageBitmap bitmap, Modifier modifier, s4.o_2 slot, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.subject = bitmap;
        this.content = modifier;
        this.primary = slot;
        this.changed = changed;
    }

    /**
     * For kind 2, primary holds the overlay state and content holds the action. Changing a slot
     * here requires the matching change in invoke.
     */
    public ComposableWrapper(boolean flag, kotlinx.coroutines.c0_2 scope, ChatOverlayState overlayState, s4.a_2 action, int changed) {
        this.kind = 2;
        this.flag = flag;
        this.subject = scope;
        this.primary = overlayState;
        this.content = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                u2_2 stateFlowHolder = (u2_2) this.subject;
                s4.a_2 onNext = (s4.a_2) this.content;
                n onSkip = (n) this.primary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Setting bit 0 forces the restarted call to run again. The other changed bits are
                // refreshed from the captured value.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatContentPageQuestionEmptyStateKt.QuestionEmptyState(stateFlowHolder, this.flag, onNext, onSkip, composer, updateChangedFlags);
                return v.a;
            }
            case 1: {
                ImageBitmap bitmapValue = (ImageBitmap) this.subject;
                Modifier modifier = (Modifier) this.content;
                s4.o_2 slot = (s4.o_2) this.primary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatContentSurfaceKt.ChatSurface(this.flag, bitmapValue, modifier, slot, composer, updateChangedFlags2);
                return v.a;
            }
            default: {
                kotlinx.coroutines.c0_2 scope = (kotlinx.coroutines.c0_2) this.subject;
                ChatOverlayState overlayState = (ChatOverlayState) this.primary;
                s4.a_2 action = (s4.a_2) this.content;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HomeV2ChatContentKt.ChatVisibilityEffect(this.flag, scope, overlayState, action, composer, updateChangedFlags3);
                return v.a;
            }
        }
    }
}
