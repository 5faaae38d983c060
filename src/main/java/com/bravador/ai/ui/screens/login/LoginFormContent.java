/*
 * Restart block for SolidLoginButton. The constructor stores the label, the enabled and loading
 * flags, the height, corner radius, font size, click callback and modifier. invoke passes them
 * back in the same order together with the current Composer.
 */
package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class LoginFormContent implements ComposableSlot {
    public final String $text;
    public final boolean $enabled;
    public final boolean $loading;
    public final float $height;
    public final float $cornerRadius;
    public final int $fontSize;
    public final ActionCallback $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    public LoginFormContent(String str, boolean z, boolean z2, float f, float f2, int i, ActionCallback actionCallback, Modifier modifier, int i2) {
        this.$text = str;
        this.$enabled = z;
        this.$loading = z2;
        this.$height = f;
        this.$cornerRadius = f2;
        this.$fontSize = i;
        this.$onClick = actionCallback;
        this.$modifier = modifier;
        this.$$changed = i2;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set before updateChangedFlags so the replayed button call counts as
        // forced. The second invoke argument is unboxed but ignored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // Argument order must match SolidLoginButton's parameters. The two booleans and the two
        // floats sit next to each other, so swapping either pair would still compile and hand the
        // button the wrong values.
        LoginParityComponents.SolidLoginButton(this.$text, this.$enabled, this.$loading, this.$height, this.$cornerRadius, this.$fontSize, this.$onClick, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
