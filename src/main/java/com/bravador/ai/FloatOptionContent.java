/*
 * Stores the arguments of one AppDispatchers.FloatOption call: the float value, the checked,
 * enabled and visible flags, the click action, the modifier and the content slot. The composer can
 * then call invoke to run that call again with the same inputs.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;

public final class FloatOptionContent implements ComposableSlot {

    public final float value;

    public final boolean checked;

    public final boolean enabled;

    public final ActionCallback onClick;

    public final Modifier modifier;

    public final boolean visible;

    public final ComposableContent content;

    public final int changed;

    public FloatOptionContent(float f, boolean z, boolean z2, ActionCallback actionCallback, Modifier modifier, boolean z3, ComposableContent composableContent, int i) {
        this.value = f;
        this.checked = z;
        this.enabled = z2;
        this.onClick = actionCallback;
        this.modifier = modifier;
        this.visible = z3;
        this.content = composableContent;
        this.changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The Integer argument is only null-checked. changed is or-ed with 1 to force the re-run
        // instead of letting it skip on unchanged inputs.
        AppDispatchers.FloatOption(this.value, this.checked, this.enabled, this.onClick, this.modifier, this.visible, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
