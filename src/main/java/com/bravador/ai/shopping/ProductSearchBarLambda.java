/*
 * Restart slot that calls ActivityBodyParams.ProductSearchBar again on a Composer, using the text,
 * two flags and two callbacks it captured. invoke casts its first argument to Composer, unboxes
 * the Integer second argument and ignores it, then passes changed with bit 0 set through
 * updateChangedFlags. No captured value is reassigned, so each replay uses the values from
 * construction.
 */
package com.bravador.ai.shopping;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;
import ui.ActivityBodyParams;

public final class ProductSearchBarLambda implements ComposableSlot {
    public final int id;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final ActionCallback firstAction;
    public final ActionCallback secondAction;
    public final int changed;

    /**
     * Parameter order differs from field order: i becomes changed and the final int, i2, becomes
     * id.
     */
    public ProductSearchBarLambda(String str, boolean z, boolean z2, ActionCallback actionCallback, ActionCallback actionCallback2, int i, int i2) {
        this.id = i2;
        this.text = str;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.firstAction = actionCallback;
        this.secondAction = actionCallback2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of the changed mask is Compose's force flag, so the replayed call runs its
                // body instead of skipping.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ActivityBodyParams.ProductSearchBar(text, firstFlag, secondFlag, firstAction, secondAction, composer, updateChangedFlags);
                break;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ActivityBodyParams.ProductSearchBar(text, firstFlag, secondFlag, firstAction, secondAction, composer, updateChangedFlags);
                break;
            }
        }
        // Always returns Unit; the work is what ProductSearchBar does to the composer.
        return Unit.INSTANCE;
    }
}
