/*
 * Restart slot for WebBrowserPageMenuOverlay. The constructor stores the overlay's 18 arguments
 * and two change masks, and invoke passes them back with the supplied Composer and returns Unit.
 * The fields are final and go back in exactly the constructor's order. Each replay therefore gets
 * the same cache, tab, URL, disclosure and callbacks that the original call received.
 */
package com.bravador.ai;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.WebBrowserCurrentPageDisclosure;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ContentWrapper implements ComposableSlot {

    public final BoxScope boxScope;
    public final HomeWebBrowserPageMenuState pageMenuState;
    public final TabWebViewCache webViewCache;
    public final HomeWebBrowserTab tab;
    public final String currentUrl;
    public final WebBrowserCurrentPageDisclosure pageDisclosure;
    public final boolean enabled;
    public final boolean expanded;
    public final ComposableSlot content;
    public final ValueCallback2 onMenuAction;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onFindInPage;
    public final ActionCallback onReload;
    public final ActionCallback onAddBookmark;
    public final ValueCallback2 onTranslate;
    public final ActionCallback onShare;
    public final ActionCallback onReaderMode;
    public final ValueCallback2 onOpenUrl;
    /**
     * There are two masks because Compose packs three change bits per parameter, ten parameters
     * per int, and 18 parameters need ceil(18/10) = 2.
     */
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * Several callbacks share a type: five ActionCallbacks and four ValueCallback2s. A swapped
     * argument here or in invoke would still compile and would quietly send, for example,
     * onReload's events to onAddBookmark.
     */
    public ContentWrapper(BoxScope boxScope, HomeWebBrowserPageMenuState pageMenuState, TabWebViewCache webViewCache, HomeWebBrowserTab tab, String currentUrl, WebBrowserCurrentPageDisclosure pageDisclosure, boolean enabled, boolean expanded, ComposableSlot content, ValueCallback2 onMenuAction, ActionCallback onDismiss, ValueCallback2 onFindInPage, ActionCallback onReload, ActionCallback onAddBookmark, ValueCallback2 onTranslate, ActionCallback onShare, ActionCallback onReaderMode, ValueCallback2 onOpenUrl, int changedFlags, int changedFlags1) {
        this.boxScope = boxScope;
        this.pageMenuState = pageMenuState;
        this.webViewCache = webViewCache;
        this.tab = tab;
        this.currentUrl = currentUrl;
        this.pageDisclosure = pageDisclosure;
        this.enabled = enabled;
        this.expanded = expanded;
        this.content = content;
        this.onMenuAction = onMenuAction;
        this.onDismiss = onDismiss;
        this.onFindInPage = onFindInPage;
        this.onReload = onReload;
        this.onAddBookmark = onAddBookmark;
        this.onTranslate = onTranslate;
        this.onShare = onShare;
        this.onReaderMode = onReaderMode;
        this.onOpenUrl = onOpenUrl;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Object invoke(Object o, Object changed) {
        // The Integer argument is only null-checked through getClass. The stored masks describe
        // this call instead.
        Composer composer2 = (Composer) o;
        ((Integer) changed).getClass();
        // Only the first mask gets bit 0, the force flag. The second mask is just passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        WebBrowserPageMenuOverlayKt.WebBrowserPageMenuOverlay(
                this.boxScope,
                this.pageMenuState,
                this.webViewCache,
                this.tab,
                this.currentUrl,
                this.pageDisclosure,
                this.enabled,
                this.expanded,
                this.content,
                this.onMenuAction,
                this.onDismiss,
                this.onFindInPage,
                this.onReload,
                this.onAddBookmark,
                this.onTranslate,
                this.onShare,
                this.onReaderMode,
                this.onOpenUrl,
                composer2,
                updateChangedFlags,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1)
        );
        return Unit.INSTANCE;
    }
}
