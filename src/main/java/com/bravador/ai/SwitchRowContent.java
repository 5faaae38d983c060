/*
 * Defers a call to AppDispatchers.SwitchRow, passing its three booleans, two callbacks, modifier,
 * compact flag and changed flags in constructor order once invoked with a Composer.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class SwitchRowContent implements kotlin.jvm.functions.Function2 {
    public final boolean selected;
    public final boolean enabled;
    public final boolean checked;
    public final kotlin.jvm.functions.Function0 onChange;
    public final kotlin.jvm.functions.Function0 onClick;
    public final Modifier modifier;
    public final boolean isCompact;
    public final int changeFlags;

    /**
     * The first three parameters are all boolean, so swapping selected, enabled or checked
     * compiles but passes the wrong flag to SwitchRow.
     */
    public SwitchRowContent(boolean selected, boolean enabled, boolean checked, kotlin.jvm.functions.Function0 onChange, kotlin.jvm.functions.Function0 onClick, Modifier modifier, boolean isCompact, int changeFlags) {
        this.selected = selected;
        this.enabled = enabled;
        this.checked = checked;
        this.onChange = onChange;
        this.onClick = onClick;
        this.modifier = modifier;
        this.isCompact = isCompact;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on changeFlags before updateChangedFlags; a null second argument to invoke
        // throws NullPointerException at getClass on the line above.
        AppDispatchers.SwitchRow(selected, enabled, checked, onChange, onClick, modifier, isCompact, composer, RecomposeScopeImplKt.updateChangedFlags(changeFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
