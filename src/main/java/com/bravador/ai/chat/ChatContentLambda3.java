/*
 * A two-argument Compose lambda that, when invoked, re-calls one of three composables with a
 * stored int, a stored payload and stored change flags. variant picks the callee. 0 draws a
 * skeleton user group with a SolidColor brush, 1 calls ChatSelectionSourceOffset with a content
 * lambda, and any other value calls the drawer inbox button with a click callback.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.SolidColor;

public final class ChatContentLambda3 implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final int number;
    /**
     * Its type depends on variant and is cast inside invoke, so a mismatched payload fails with
     * ClassCastException.
     */
    public final Object payload;
    /**
     * These are the change flags the composable was first called with. Each branch reuses them
     * instead of the Integer handed to invoke.
     */
    public final int changed;

    public ChatContentLambda3(int number, int changed, int variant, Object payload) {
        this.variant = variant;
        this.number = number;
        this.payload = payload;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.variant) {
            case 0:
                SolidColor brush = (SolidColor) this.payload;
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Setting bit 1 and passing the result through updateChangedFlags gives the flags
                // for this call. The incoming Integer is only type-checked.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatHistoryLoadingKt.skeletonUserGroup(this.number, brush, composer, updateChangedFlags);
                break;
            case 1:
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) this.payload;
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The lambda comes first and the number second here, the reverse of the other two
                // branches.
                ChatRenderedSelection.ChatSelectionSourceOffset(content, this.number, composer, updateChangedFlags2);
                break;
            default:
                kotlin.jvm.functions.Function0 onInboxClick = (kotlin.jvm.functions.Function0) this.payload;
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Any variant other than 0 or 1 reaches this branch, so the payload must then be a
                // Function0.
                com.bravador.ai.home.DrawerInboxButtonKt.drawerInboxButton(this.number, onInboxClick, composer, updateChangedFlags3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
