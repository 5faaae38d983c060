/*
 * Holds every argument of one HomeWebBrowserSettingsOverlay call so that Compose can run that call
 * again when its scope is invalidated. The constructor only stores 24 screen values and three
 * change masks. invoke, given a Composer and an Integer, passes them back in the same order and
 * returns Unit. No field is reassigned, so each replay gets the same lambdas and state objects as
 * the first call. Only the masks are adjusted on the way through.
 */
package com.bravador.ai;

import android.content.Context;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.home.HomeWebBrowserTab;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class BoxScreenContent implements ComposableSlot {

    public final BoxScope boxScope;
    public final HomeWebBrowserState browserState;
    public final HomeWebBrowserTab tab;
    public final HomeWebBrowserPageMenuState pageMenuState;
    public final Context context;
    public final ValueCallback2 onShowPageInfo;
    public final ValueCallback2 onPageMenuEntry;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onSearch;
    public final ComposableSlot headerContent;
    public final ComposableSlot footerContent;
    public final ValueCallback2 onOpenUrl;
    public final ValueCallback2 onOpenLink;
    public final ValueCallback2 onShare;
    public final ValueCallback2 onBookmark;
    public final ValueCallback2 onHistoryEntry;
    public final ValueCallback2 onOpenSettings;
    public final ComposableSlot overlayContent;
    public final ValueCallback2 onCopyUrl;
    public final ValueCallback2 onReadability;
    public final ValueCallback2 onFindInPage;
    public final ValueCallback2 onDesktopModeChanged;
    public final ActionCallback onClose;
    public final ValueCallback2 onUrlChanged;
    /**
     * First of three change masks. Compose packs three change bits per parameter and ten
     * parameters per int, so 24 parameters need ceil(24/10) = 3 masks, each covering a fixed run
     * of ten.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;

    /**
     * The masks come last, after the overlay's own arguments, in the same order that invoke passes
     * them back. Fields and parameters must stay aligned with that call.
     */
    public BoxScreenContent(
            BoxScope boxScope,
            HomeWebBrowserState browserState,
            HomeWebBrowserTab tab,
            HomeWebBrowserPageMenuState pageMenuState,
            Context context,
            ValueCallback2 onShowPageInfo,
            ValueCallback2 onPageMenuEntry,
            ActionCallback onDismiss,
            ValueCallback2 onSearch,
            ComposableSlot headerContent,
            ComposableSlot footerContent,
            ValueCallback2 onOpenUrl,
            ValueCallback2 onOpenLink,
            ValueCallback2 onShare,
            ValueCallback2 onBookmark,
            ValueCallback2 onHistoryEntry,
            ValueCallback2 onOpenSettings,
            ComposableSlot overlayContent,
            ValueCallback2 onCopyUrl,
            ValueCallback2 onReadability,
            ValueCallback2 onFindInPage,
            ValueCallback2 onDesktopModeChanged,
            ActionCallback onClose,
            ValueCallback2 onUrlChanged,
            int changedFlags,
            int changedFlags1,
            int changedFlags2) {
        this.boxScope = boxScope;
        this.browserState = browserState;
        this.tab = tab;
        this.pageMenuState = pageMenuState;
        this.context = context;
        this.onShowPageInfo = onShowPageInfo;
        this.onPageMenuEntry = onPageMenuEntry;
        this.onDismiss = onDismiss;
        this.onSearch = onSearch;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.onOpenUrl = onOpenUrl;
        this.onOpenLink = onOpenLink;
        this.onShare = onShare;
        this.onBookmark = onBookmark;
        this.onHistoryEntry = onHistoryEntry;
        this.onOpenSettings = onOpenSettings;
        this.overlayContent = overlayContent;
        this.onCopyUrl = onCopyUrl;
        this.onReadability = onReadability;
        this.onFindInPage = onFindInPage;
        this.onDesktopModeChanged = onDesktopModeChanged;
        this.onClose = onClose;
        this.onUrlChanged = onUrlChanged;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // The second argument is unboxed only as a type check and its value is discarded, because
        // the saved masks, not the caller's, describe this call.
        Composer composer = (Composer) o;
        ((Integer) o2).intValue();
        // ORing in 1 sets bit 0, Compose's force flag, so the replayed overlay recomposes instead
        // of being skipped. Only the first mask gets it; the other two are just passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The argument order must match the overlay's parameter list exactly. Most callbacks share
        // the ValueCallback2 type, so a swap would still compile but would quietly route events to
        // the wrong handler.
        HomeWebBrowserSettingsOverlayKt.HomeWebBrowserSettingsOverlay(
                this.boxScope,
                this.browserState,
                this.tab,
                this.pageMenuState,
                this.context,
                this.onShowPageInfo,
                this.onPageMenuEntry,
                this.onDismiss,
                this.onSearch,
                this.headerContent,
                this.footerContent,
                this.onOpenUrl,
                this.onOpenLink,
                this.onShare,
                this.onBookmark,
                this.onHistoryEntry,
                this.onOpenSettings,
                this.overlayContent,
                this.onCopyUrl,
                this.onReadability,
                this.onFindInPage,
                this.onDesktopModeChanged,
                this.onClose,
                this.onUrlChanged,
                composer,
                updateChangedFlags,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1),
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2)
        );
        return Unit.INSTANCE;
    }
}
