/*
 * Stores two callbacks, a modifier and changed flags. When invoked with a Composer and an Integer,
 * it calls one of three composables, chosen by mode, with exactly those values. Each branch builds
 * the flag word the same way, setting bit 0 before updateChangedFlags, and returns Unit.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.DrawerSidebarChrome;
import com.bravador.ai.review.AppReviewDialogKt;

import navigation.ActionCallback;
import navigation.ComposableSlot;

public final class SectionLambda implements ComposableSlot {

    // Selects which composable is recomposed.
    public final int mode;
    public final ActionCallback primaryAction;
    public final ActionCallback secondaryAction;
    public final Modifier modifier;
    public final int changed;

    /**
     * mode is the last parameter but is assigned first. It is never checked, so any int is
     * accepted.
     */
    public SectionLambda(final ActionCallback primaryAction, final ActionCallback secondaryAction, final Modifier modifier, final int changed, final int mode) {
        this.mode = mode;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // 0 selects ActionSection and 1 selects the drawer sidebar header. Every other value,
        // including negatives, selects the review dialog content; mode 2 and mode -1 both reach
        // appReviewDialogContent.
        switch (mode) {
            case 0: {
                Composer composer = (Composer) p0;

                final int changed = this.changed;
                ((Integer) p1).intValue();
                // The flag word is recomputed on each call from the stored value, so repeated
                // invokes pass the same word.
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AppDispatchers.ActionSection(primaryAction, secondaryAction, modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                Composer composer = (Composer) p0;

                final int changed = this.changed;
                ((Integer) p1).intValue();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                DrawerSidebarChrome.DrawerSidebarHeader(primaryAction, secondaryAction, modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }

            default: {
                Composer composer = (Composer) p0;

                final int changed = this.changed;
                ((Integer) p1).intValue();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AppReviewDialogKt.appReviewDialogContent(primaryAction, secondaryAction, modifier, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
