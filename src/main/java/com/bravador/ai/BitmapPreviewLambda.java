/*
 * Holds the arguments of one BitmapPreview call and repeats that call when invoked with a Composer
 * and an Integer. The stored changed flags get bit 0 set and go through updateChangedFlags first.
 * The mode field is kept but does not change what runs.
 */
package com.bravador.ai;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserTab;

import navigation.ComposableSlot;

public final class BitmapPreviewLambda implements ComposableSlot {

    public final int mode;

    public final HomeWebBrowserTab homeState;
    public final Bitmap bitmap;
    public final Modifier modifier;
    /**
     * These are the flags from the captured call. invoke ORs in 1 before passing them through
     * updateChangedFlags.
     */
    public final int changed;

    public BitmapPreviewLambda(final HomeWebBrowserTab homeState, final Bitmap bitmap, final Modifier modifier, final int changed, final int mode) {
        this.mode = mode;
        this.homeState = homeState;
        this.bitmap = bitmap;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Every mode recomposes the same preview.
        switch (this.mode) {
            default: {
                Composer composer = (Composer) p0;

                final int changed = this.changed;
                ((Integer) p1).intValue();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AppDispatchers.BitmapPreview(homeState, bitmap, modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
