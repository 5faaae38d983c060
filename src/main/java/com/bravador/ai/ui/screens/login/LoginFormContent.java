package com.bravador.ai.ui.screens.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableSlot;

/**
 * Restart block for SolidLoginButton. It has no default mask, so every argument is always passed
 * explicitly on replay.
 */
public final class LoginFormContent implements ComposableSlot {
    public final String $text;
    public final boolean $enabled;
    public final boolean $isError;
    public final float $width;
    public final float $height;
    public final int $maxLength;
    public final ActionCallback $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    public LoginFormContent(String str, boolean z, boolean z2, float f, float f2, int i, ActionCallback actionCallback, Modifier modifier, int i2) {
        this.$text = str;
        this.$enabled = z;
        this.$isError = z2;
        this.$width = f;
        this.$height = f2;
        this.$maxLength = i;
        this.$onClick = actionCallback;
        this.$modifier = modifier;
        this.$$changed = i2;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 makes the replay run even if no argument is marked as changed.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoginParityComponents.SolidLoginButton(this.$text, this.$enabled, this.$isError, this.$width, this.$height, this.$maxLength, this.$onClick, this.$modifier, composer, $changed);
        return Unit.INSTANCE;
    }
}
