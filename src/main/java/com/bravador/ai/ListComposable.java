/*
 * Stores a list, two callbacks, a Modifier and a change-flag word. When invoked with a Composer,
 * it replays them into one of two list composables chosen by variant: AppDispatchers.ListContent
 * for 0 and ChatComposablesContent for every other value.
 */
package com.bravador.ai;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatComposables2;

import kotlin.Unit;

import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ListComposable implements ComposableSlot {
    public final int variant;
    /**
     * items is handed to the composable as is; nothing here copies or checks it.
     */
    public final List items;
    public final ValueCallback2 firstCallback;
    public final ValueCallback2 secondCallback;
    public final Modifier modifier;
    public final int changed;

    public ListComposable(List items, ValueCallback2 firstCallback, ValueCallback2 secondCallback, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.items = items;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.modifier = modifier;
        this.changed = changed;
    }

    /**
     * The incoming change value is only null-checked through getClass and then dropped. The replay
     * uses the stored changed with bit 0 set, run through updateChangedFlags.
     */
    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                ((Integer) changedArg).getClass();
                AppDispatchers.ListContent(this.items, this.firstCallback, this.secondCallback, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Case 1 and the default make the same call, so all nonzero variants behave alike.
            case 1:
                ((Integer) changedArg).getClass();
                ChatComposables2.ChatComposablesContent(this.items, this.firstCallback, this.secondCallback, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).getClass();
                ChatComposables2.ChatComposablesContent(this.items, this.firstCallback, this.secondCallback, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
