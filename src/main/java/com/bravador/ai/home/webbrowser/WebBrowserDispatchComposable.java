/*
 * Holds the arguments for one of seven composable calls and, when invoked with a Composer,
 * forwards them to the matching function. A variant code fixed at construction decides both how
 * subject and extra are cast and which function runs. The objects passed in must therefore have
 * the types that branch expects, or invoke throws ClassCastException. Every branch passes the
 * captured changedFlags with the low bit set, run through updateChangedFlags, and returns Unit.
 */
package com.bravador.ai.home.webbrowser;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserSearchEngine;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class WebBrowserDispatchComposable implements ComposableSlot {
    /**
     * Selects the branch in invoke: 0 to 5 each pick one call, and any other value, 6 included,
     * falls through to settingsSearchEngineRow.
     */
    public final int variant;
    public final boolean selected;
    /**
     * Subject and extra are untyped, and each branch casts them; for example, variant 2 needs a
     * View and an ActionCallback.
     */
    public final Object subject;
    public final Object extra;
    /**
     * Flags captured at construction and reused on every invoke, in place of the changed argument
     * passed in.
     */
    public final int changedFlags;

    /**
     * Fixes variant 1, so invoke calls HomePortalErrorContent. The action goes into subject and
     * the modifier into extra, the reverse of the parameter order.
     */
    public WebBrowserDispatchComposable(Modifier modifier, ActionCallback action, boolean selected, int changedFlags) {
        this.variant = 1;
        this.selected = selected;
        this.subject = action;
        this.extra = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * General form for the other variants. The caller must pair the variant with a subject and an
     * extra of the types that branch casts to.
     */
    public WebBrowserDispatchComposable(Object subject, boolean selected, kotlin.Function extra, int changedFlags, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.selected = selected;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    @Override // navigation.ComposableSlot
    public final Object invoke(Object composerObject, Object changed) {
        switch (this.variant) {
            case 0:
                AndroidBrowserSettingsHomeIcon homeIcon = (AndroidBrowserSettingsHomeIcon) this.subject;
                ValueCallback2 valueCallback = (ValueCallback2) this.extra;
                // The changed argument is cast and unboxed on the next line, which throws if it is
                // not an Integer, but its value is then ignored.
                Composer composer = (Composer) composerObject;
                ((Integer) changed).intValue();
                // For example, changedFlags 4 becomes 5 before updateChangedFlags normalises it.
                // The same low bit is set in every branch.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeWebBrowserSettingsSheetKt.settingsToggleRow(homeIcon, this.selected, valueCallback, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                ActionCallback action = (ActionCallback) this.subject;
                Modifier modifier = (Modifier) this.extra;
                Composer composer2 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AndroidHomePortalWebViewKt.HomePortalErrorContent(modifier, action, this.selected, composer2, updatedFlags2);
                return kotlin.Unit.INSTANCE;
            case 2:
                View view = (View) this.subject;
                ActionCallback action2 = (ActionCallback) this.extra;
                Composer composer3 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeWebBrowserOverlayKt.FullscreenOverlay(view, this.selected, action2, composer3, updatedFlags3);
                return kotlin.Unit.INSTANCE;
            case 3:
                ActionCallback action3 = (ActionCallback) this.subject;
                ComposableContent content = (ComposableContent) this.extra;
                Composer composer4 = (Composer) composerObject;
                ((Integer) changed).intValue();
                // Unlike the other branches, HomeWebBrowserSettingsRow takes the flags first and
                // selected last, so the argument order here differs from the subject, extra,
                // selected pattern.
                HomeWebBrowserSettingsSheetKt.HomeWebBrowserSettingsRow(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer4, action3, content, this.selected);
                return kotlin.Unit.INSTANCE;
            case 4:
                String label = (String) this.subject;
                ActionCallback action4 = (ActionCallback) this.extra;
                Composer composer5 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeWebBrowserSettingsSheetKt.clearTimeOptionRow(label, this.selected, action4, composer5, updatedFlags5);
                return kotlin.Unit.INSTANCE;
            case 5:
                String label2 = (String) this.subject;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.extra;
                Composer composer6 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeWebBrowserSettingsSheetKt.renderSyncOptionRow(label2, this.selected, valueCallback2, composer6, updatedFlags6);
                return kotlin.Unit.INSTANCE;
            // Reached for variant 6 and for any other unlisted code, so an unexpected variant
            // still tries to cast subject to HomeWebBrowserSearchEngine.
            default:
                HomeWebBrowserSearchEngine searchEngine = (HomeWebBrowserSearchEngine) this.subject;
                ActionCallback action5 = (ActionCallback) this.extra;
                Composer composer7 = (Composer) composerObject;
                ((Integer) changed).intValue();
                int updatedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                HomeWebBrowserSettingsSheetKt.settingsSearchEngineRow(searchEngine, this.selected, action5, composer7, updatedFlags7);
                return kotlin.Unit.INSTANCE;
        }
    }
}
