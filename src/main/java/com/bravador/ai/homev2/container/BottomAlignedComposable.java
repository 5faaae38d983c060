/*
 * Draws the live input component inside an enclosing Box, aligned to the bottom centre, with its
 * modifier also passed through AppUiUtils.withVisibility together with the browser port's current
 * isVisible() value. The composer calls invoke with a Composer and a change-flags integer. The
 * body runs only when those flags or the composer require it, and invoke returns Unit.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import com.bravador.ai.AppUiUtils;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;

public final class BottomAlignedComposable implements navigation.ComposableSlot {
    public final HomeV2LiveInputComponent inputComponent;
    public final HomeV2LiveBrowserPort browserPort;
    /**
     * Captured scope of the enclosing Box, so this slot only makes sense when it is invoked as
     * that Box's content.
     */
    public final BoxScope boxScope;

    public BottomAlignedComposable(HomeV2LiveInputComponent inputComponent, BoxScope boxScope, HomeV2LiveBrowserPort browserPort) {
        this.inputComponent = inputComponent;
        this.boxScope = boxScope;
        this.browserPort = browserPort;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // When the low two bits of changed equal 2, the caller reports no changed inputs, and
        // shouldExecute may let the composer skip. For example, changed = 2 gives (2 & 3) == 2, so
        // the body can be skipped, while changed = 0 or 1 makes the first argument true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(198162793, changed, -1, "com.bravador.ai.homev2.container.HomeV2RootView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeV2RootView.kt:2242)");
            }
            // The alignment modifier is built first and then wrapped with the visibility flag.
            // Passing 0 as Content's flags gives it no stability hints, so it compares its own
            // inputs.
            this.inputComponent.Content(AppUiUtils.withVisibility(this.boxScope.align(Modifier.Companion, Alignment.Companion.getBottomCenter()), this.browserPort.isVisible()), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip, the composer keeps the output from the previous composition of this
            // group.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
