/*
 * Tears down every browser resource held by the home browser when the owning disposable effect is
 * disposed. It releases each BrowserController, settles the fullscreen action and the search
 * sheet, and then detaches and destroys every WebView in the live map and in the tab cache before
 * emptying both. After that it deletes any pending downloaded file, cancels and drops all download
 * bridges, resets and drops the event callback states, and clears the progress, error and favicon
 * maps.
 */
package com.bravador.ai;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest;
import com.bravador.ai.home.webbrowser.BrowserController;
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads;
import com.bravador.ai.home.webbrowser.PendingActionDispatcher;
import com.bravador.ai.home.webbrowser.WebBrowserState;
import com.bravador.ai.home.webbrowser.WebDownloadBridge;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import navigation.ValueCallback2;

public final class HomeWebBrowserResourceDisposalEffectKt$HomeWebBrowserResourceDisposalEffect$lambda$2$0$$inlined$onDispose$1 implements DisposableEffectResult {
    final SnapshotStateMap $translations$inlined;
    final PendingActionDispatcher $fullscreenController$inlined;
    final ValueCallback2 $onSearchSheetVisibilityChange$inlined;
    final SnapshotStateMap $webViews$inlined;
    final TabWebViewCache $resources$inlined;
    final Map $webDataDownloadBridges$inlined;
    final Map $webViewEventCallbacks$inlined;
    final SnapshotStateMap $webViewLoadingProgresses$inlined;
    final SnapshotStateMap $webViewLoadErrors$inlined;
    final SnapshotStateMap $webViewFavicons$inlined;
    final DisposableEffectScope $this_DisposableEffect$inlined;
    final MutableState $pendingDownloadRequest$delegate$inlined;

    public HomeWebBrowserResourceDisposalEffectKt$HomeWebBrowserResourceDisposalEffect$lambda$2$0$$inlined$onDispose$1(SnapshotStateMap snapshotStateMap, PendingActionDispatcher pendingActionDispatcher, ValueCallback2 valueCallback2, SnapshotStateMap snapshotStateMap1, TabWebViewCache tabWebViewCache, Map map, Map map2, SnapshotStateMap snapshotStateMap2, SnapshotStateMap snapshotStateMap3, SnapshotStateMap snapshotStateMap4, DisposableEffectScope disposableEffectScope, MutableState mutableState) {
        this.$translations$inlined = snapshotStateMap;
        this.$fullscreenController$inlined = pendingActionDispatcher;
        this.$onSearchSheetVisibilityChange$inlined = valueCallback2;
        this.$webViews$inlined = snapshotStateMap1;
        this.$resources$inlined = tabWebViewCache;
        this.$webDataDownloadBridges$inlined = map;
        this.$webViewEventCallbacks$inlined = map2;
        this.$webViewLoadingProgresses$inlined = snapshotStateMap2;
        this.$webViewLoadErrors$inlined = snapshotStateMap3;
        this.$webViewFavicons$inlined = snapshotStateMap4;
        this.$this_DisposableEffect$inlined = disposableEffectScope;
        this.$pendingDownloadRequest$delegate$inlined = mutableState;
    }

    @Override
    public void dispose() {
        // Values of the translations map are treated as BrowserController. This loop has no try,
        // so an exception from release ends dispose before any later step runs.
        for (BrowserController browserController : (Collection<BrowserController>) this.$translations$inlined.values()) {
            browserController.release();
        }
        // Both the pending fullscreen action and the search sheet state are settled before any
        // WebView is destroyed.
        this.$fullscreenController$inlined.consumePending(null);
        this.$onSearchSheetVisibilityChange$inlined.invoke(false);
        SnapshotStateMap snapshotStateMap = this.$webViews$inlined;
        TabWebViewCache tabWebViewCache = this.$resources$inlined;
        Iterator it = ((Iterable) snapshotStateMap.values()).iterator();
        while (it.hasNext()) {
            WebView webView = (WebView) it.next();
            // Each WebView gets its own try, so one view that throws during removal or destroy
            // does not stop the others. The Result built in the catch is discarded.
            try {
                ViewParent parent = webView.getParent();
                // A missing parent, or one that is not a ViewGroup, leaves nothing to remove the
                // view from.
                if (!(parent instanceof ViewGroup)) {
                    parent = null;
                }
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup != null) {
                    viewGroup.removeView(webView);
                }
                // The view is removed from its parent before stopLoading and destroy, because the
                // platform expects destroy to be called on a WebView that is no longer in the view
                // hierarchy.
                webView.stopLoading();
                webView.destroy();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.constructor_impl(ResultKt.createFailure(th));
            }
        }
        // The map is cleared only after the loop, so its values are not changed while they are
        // being iterated.
        this.$webViews$inlined.clear();
        // Cached tab WebViews get the same detach, stop and destroy steps as the live ones.
        for (WebView webView2 : (Collection<WebView>) tabWebViewCache.tabStates.values()) {
            try {
                ViewParent parent2 = webView2.getParent();
                if (!(parent2 instanceof ViewGroup)) {
                    parent2 = null;
                }
                ViewGroup viewGroup2 = (ViewGroup) parent2;
                if (viewGroup2 != null) {
                    viewGroup2.removeView(webView2);
                }
                webView2.stopLoading();
                webView2.destroy();
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th2) {
                Result.constructor_impl(ResultKt.createFailure(th2));
            }
        }
        // All three cache maps are cleared, so no versions or scroll states are kept for views
        // that were destroyed.
        tabWebViewCache.tabStates.clear();
        tabWebViewCache.tabVersions.clear();
        tabWebViewCache.scrollStates.clear();
        AndroidHomeWebBrowserDownloadRequest androidHomeWebBrowserDownloadRequest = (AndroidHomeWebBrowserDownloadRequest) this.$pendingDownloadRequest$delegate$inlined.getValue();
        // Only a request still held in the pending download state has its file deleted; null means
        // there is nothing to delete.
        if (androidHomeWebBrowserDownloadRequest != null) {
            HomeWebBrowserDownloads.deleteDownloadedFile(androidHomeWebBrowserDownloadRequest);
        }
        // cancelAll(true) runs on every bridge in the map before the map is cleared, so each
        // bridge is cancelled before it is dropped.
        Iterator it2 = this.$webDataDownloadBridges$inlined.values().iterator();
        while (it2.hasNext()) {
            ((WebDownloadBridge) it2.next()).cancelAll(true);
        }
        this.$webDataDownloadBridges$inlined.clear();
        // Each WebBrowserState is reset before the map is cleared, the same cancel-then-clear
        // order used for the bridges.
        Iterator it3 = this.$webViewEventCallbacks$inlined.values().iterator();
        while (it3.hasNext()) {
            ((WebBrowserState) it3.next()).reset();
        }
        this.$webViewEventCallbacks$inlined.clear();
        // These three maps are cleared with no call on their individual entries.
        this.$webViewLoadingProgresses$inlined.clear();
        this.$webViewLoadErrors$inlined.clear();
        this.$webViewFavicons$inlined.clear();
    }
}
