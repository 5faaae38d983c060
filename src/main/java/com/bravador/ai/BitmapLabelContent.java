/*
 * Holds the arguments of one AppDispatchers.BitmapLabel call so the composer can run it again.
 * invoke takes the Composer and an Integer that it only null-checks, then calls BitmapLabel with
 * the same bitmap, label, width, height and modifier.
 */
package com.bravador.ai;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import navigation.ComposableSlot;

public final class BitmapLabelContent implements ComposableSlot {

    public final Bitmap bitmap;

    public final String label;

    public final float width;

    public final float height;

    public final Modifier modifier;

    public final int changed;

    public BitmapLabelContent(Bitmap bitmap, String str, float f, float f2, Modifier modifier, int i) {
        this.bitmap = bitmap;
        this.label = str;
        this.width = f;
        this.height = f2;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Or-ing 1 into changed sets the force bit, so the re-run does not skip even though the
        // stored arguments are unchanged.
        AppDispatchers.BitmapLabel(this.bitmap, this.label, this.width, this.height, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
