/*
 * Lets one Function2 class stand for three different composable calls, chosen by which constructor
 * built it. Each constructor fixes kind at 0, 1 or 2 and fills the shared slots subject, content
 * and primary with objects of different types. Invoke reads kind to cast those slots back, then
 * calls QuestionEmptyState, ChatSurface or ChatVisibilityEffect. In each branch the Composer comes
 * from the first argument and the integer argument is ignored. The changed word gets its lowest
 * bit set and goes through updateChangedFlags.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.Unit;

import kotlinx.coroutines.flow.StateFlow;

import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    /**
     * Shared slots whose meaning depends on kind. For example, content holds a Function0 for kind
     * 0, a Modifier for kind 1 and a Function0 action for kind 2. Invoke must cast them to the
     * same types its constructor stored.
     */
    public final Object content;
    public final boolean flag;
    public final int kind;
    public final Object primary;
    public final Object subject;
    public final int changed;

    /**
     * For kind 0, the parameter named onDismiss is stored as flag and forwarded as
     * QuestionEmptyState's boolean argument. onNext goes to content and onSkip to primary.
     */
    public ComposableWrapper(StateFlow stateFlowHolder, boolean onDismiss, kotlin.jvm.functions.Function0 onNext, Function2 onSkip, int changed) {
        this.content = onNext;
        this.primary = onSkip;
        this.kind = 0;
        this.subject = stateFlowHolder;
        this.flag = onDismiss;
        this.changed = changed;
    }

    public ComposableWrapper(boolean flag, ImageBitmap bitmap, Modifier modifier, kotlin.jvm.functions.Function3 slot, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.subject = bitmap;
        this.content = modifier;
        this.primary = slot;
        this.changed = changed;
    }

    public ComposableWrapper(boolean flag, kotlinx.coroutines.CoroutineScope scope, ChatOverlayState overlayState, kotlin.jvm.functions.Function0 action, int changed) {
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
                StateFlow stateFlowHolder = (StateFlow) this.subject;
                kotlin.jvm.functions.Function0 onNext = (kotlin.jvm.functions.Function0) this.content;
                Function2 onSkip = (Function2) this.primary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatContentPageQuestionEmptyStateKt.QuestionEmptyState(stateFlowHolder, this.flag, onNext, onSkip, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ImageBitmap bitmapValue = (ImageBitmap) this.subject;
                Modifier modifier = (Modifier) this.content;
                kotlin.jvm.functions.Function3 slot = (kotlin.jvm.functions.Function3) this.primary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatContentSurfaceKt.ChatSurface(this.flag, bitmapValue, modifier, slot, composer, updateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            }
            // Reached only for kind 2, since the constructors set no other value. Scope, overlay
            // state and action are read back from subject, primary and content.
            default: {
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.subject;
                ChatOverlayState overlayState = (ChatOverlayState) this.primary;
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.content;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                HomeV2ChatContentKt.ChatVisibilityEffect(this.flag, scope, overlayState, action, composer, updateChangedFlags3);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
