/*
 * Runs one of two composables with a stored modifier, content and changed flags, chosen by kind: 0
 * calls AppDispatchers.ContentHost, and any other value calls ShoppingLocationPermissionHost. Both
 * branches set bit 0 of the stored flags before updateChangedFlags, which forces recomposition.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.ui.screens.shopping.ShoppingLocationPermissionHostKt;

import kotlin.Unit;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class ModifierContentWrapper implements ComposableSlot {
    public final int kind;
    public final Modifier modifier;

    public final ComposableContent content;

    public final int changedFlags;

    /**
     * The kind comes last among the arguments even though it is the first field; the flags come
     * third.
     */
    public ModifierContentWrapper(Modifier modifier, ComposableContent composableContent, int i10, int i11) {
        this.kind = i11;
        this.modifier = modifier;
        this.content = composableContent;
        this.changedFlags = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {

            case 0: {
                Composer c = (Composer) obj;
                Integer r0 = (Integer) obj2;
                // The Integer argument is only unboxed and its value is never used, but a null
                // still makes this throw.
                r0.intValue();
                int i = this.changedFlags | 1;
                AppDispatchers.ContentHost(this.modifier, this.content, c, RecomposeScopeImplKt.updateChangedFlags(i));
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) obj;
                Integer r0 = (Integer) obj2;
                r0.intValue();
                int i = this.changedFlags | 1;
                ShoppingLocationPermissionHostKt.ShoppingLocationPermissionHost(this.modifier, this.content, c, RecomposeScopeImplKt.updateChangedFlags(i));
                return Unit.INSTANCE;
            }
        }
    }
}
