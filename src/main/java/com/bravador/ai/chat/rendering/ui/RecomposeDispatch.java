/*
 * Re-runs one of two composables that take a single int plus changed flags. Branch 0 selects the
 * browser entry top spacing, and any other branch selects magicForkCount.
 */
package com.bravador.ai.chat.rendering.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.webbrowser.HomeWebBrowserScriptSheetsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final public class RecomposeDispatch implements Function2 {
    public final int branch;
    /**
     * The int forwarded to whichever composable the branch selects.
     */
    public final int value;
    public final int changedFlags;

    public RecomposeDispatch(final int value, final int changedFlags, final int branch) {
        this.branch = branch;
        this.value = value;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        final Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Computed once before the switch with bit 0 set, so a stored mask of 0 becomes
        // updateChangedFlags(1) for either target.
        final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        switch (branch) {
            case 0:
                ChatBrowserEntryContentKt.browserEntryTopSpacing(value, composer, updateChangedFlags);
                break;

            default:
                HomeWebBrowserScriptSheetsKt.magicForkCount(value, composer, updateChangedFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
