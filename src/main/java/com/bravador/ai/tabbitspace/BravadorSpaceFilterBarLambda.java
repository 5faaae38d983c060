/*
 * Holds the arguments of one screen call so the screen can be called again on a new Composer when
 * its scope recomposes. invoke casts its first argument to Composer, unboxes the Integer second
 * argument and ignores it, and sends changed with bit 0 set through updateChangedFlags. No field
 * is reassigned, so each replay uses the values captured at construction.
 */
package com.bravador.ai.tabbitspace;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

/**
 * id 0 re-invokes BravadorSpaceAccountScreen and any other id re-invokes BravadorSpaceScreen. Both
 * calls get the same captured arguments.
 */
public final class BravadorSpaceFilterBarLambda implements ComposableSlot {
    /**
     * Set from the final constructor argument and fixed for the life of the object.
     */
    public final int id;
    public final String accountId;
    public final ActionCallback onBack;
    public final ValueCallback2 onOpen;
    public final Modifier modifier;
    public final BravadorSpaceApi api;
    /**
     * Changed mask from the original call. invoke ORs in 1 before passing it on.
     */
    public final int changed;

    /**
     * Order matters: i is changed and i2, the final argument, is id.
     */
    public BravadorSpaceFilterBarLambda(String str, ActionCallback actionCallback, ValueCallback2 valueCallback2, Modifier modifier, BravadorSpaceApi bravadorSpaceApi, int i, int i2) {
        this.id = i2;
        this.accountId = str;
        this.onBack = actionCallback;
        this.onOpen = valueCallback2;
        this.modifier = modifier;
        this.api = bravadorSpaceApi;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is Compose's force flag, so the replayed screen runs its body instead of
                // skipping.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BravadorSpaceComposables2.BravadorSpaceAccountScreen(accountId, onBack, onOpen, modifier, api, composer, updateChangedFlags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BravadorSpaceComposables2.BravadorSpaceScreen(accountId, onBack, onOpen, modifier, api, composer, updateChangedFlags);
                break;
            }
        }
        // Always returns Unit; the work is what the screen call does to the composer.
        return Unit.INSTANCE;
    }
}
