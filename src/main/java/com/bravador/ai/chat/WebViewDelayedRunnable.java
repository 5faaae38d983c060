/*
 * Runnable whose work depends on kind. Kind 0 asks a ChatMarkdownMermaidAtomicHost to commit for
 * the stored timestamp. Any other kind abandons a Mermaid render in a bridge's WebView, but only
 * when the WebView state still belongs to this bridge and to this exact load. In that case it
 * marks the render failed, hides the WebView and notifies the render callback. It then updates the
 * MermaidRenderCoordinator's ready keys, views and generation and schedules a reconcile.
 */
package com.bravador.ai.chat;

import android.webkit.WebView;

import java.util.Iterator;
import java.util.Set;

public final class WebViewDelayedRunnable implements Runnable {
    public final int kind;
    /**
     * Identifies the load this runnable belongs to, and is compared with both the state's
     * lastLoadTime and the bridge's pendingRequestId.
     */
    public final long timestamp;
    /**
     * Holds a ChatMarkdownMermaidAtomicHost for kind 0 and a ChatWebViewBridge otherwise.
     */
    public final Object target;

    public WebViewDelayedRunnable(final Object target, final long timestamp, final int kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ChatMarkdownMermaidAtomicHost chatMarkdownMermaidAtomicHost = (ChatMarkdownMermaidAtomicHost)this.target;
                final long timestamp = this.timestamp;
                chatMarkdownMermaidAtomicHost.tryCommit(timestamp);
                break;
            }
            default: {
                // Marks the render as failed if this request is still the one pending on the WebView.
                final ChatWebViewBridge chatWebViewBridge = (ChatWebViewBridge)this.target;
                final long timestamp2 = this.timestamp;
                final WebView webView = chatWebViewBridge.webView;
                if (webView == null) {
                    break;
                }
                final ChatWebViewState mermaidState = ChatMermaidRenderer.findMermaidState(webView);
                // Any mismatch means another host or a newer load now owns the WebView, or the
                // page has already loaded, so nothing changes. For example, a load stamped 200 is
                // ignored when lastLoadTime is 250.
                if (mermaidState != null && mermaidState.host == chatWebViewBridge && mermaidState.lastLoadTime == timestamp2 && !mermaidState.pageLoaded) {
                    // A pendingRequestId of 0 or less also leaves everything unchanged.
                    if (chatWebViewBridge.pendingRequestId > 0L) {
                        if (chatWebViewBridge.pendingRequestId != timestamp2) {
                            break;
                        }
                        mermaidState.ready = true;
                        final ChatMarkdownMermaidRenderKey loadRequest = mermaidState.loadRequest;
                        if (loadRequest != null) {
                            ChatMermaidRenderer.registerMermaidRender(loadRequest, "failed", new ChatGenerationLogSupplier(timestamp2, 2));
                        }
                        // Zero alpha hides whatever the WebView is showing while the coordinator
                        // decides what to do with it.
                        webView.setAlpha(0.0f);
                        final kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> renderCallback = chatWebViewBridge.renderCallback;
                        if (renderCallback != null) {
                            renderCallback.invoke(Boolean.TRUE);
                        }
                        final MermaidRenderCoordinator bridge = mermaidState.bridge;
                        final Set readyKeys = bridge.readyKeys;
                        final boolean singleViewMode = bridge.singleViewMode;
                        if (bridge.preparedView == webView) {
                            if (singleViewMode) {
                                final ChatWebViewState requireMermaidState = ChatMermaidRenderer.requireMermaidState(webView);
                                // Searches the demand list for the first entry whose key and owner
                                // key match this WebView's state; next stays null when none
                                // matches.
                                final Iterator iterator = bridge.getDemandList().iterator();
                                Object next;
                                ChatMarkdownMermaidPreparation candidate;
                                do {
                                    if (!iterator.hasNext()) {
                                        next = null;
                                        break;
                                    }
                                    next = iterator.next();
                                    candidate = (ChatMarkdownMermaidPreparation)next;
                                } while (!MermaidRenderCoordinator.matchesKey(requireMermaidState, candidate.getKey(), candidate.getOwnerKey()));
                                final ChatMarkdownMermaidPreparation match = (ChatMarkdownMermaidPreparation)next;
                                if (match != null) {
                                    readyKeys.add(match);
                                }
                                final int size = readyKeys.size();
                                // Caps the set: when the add pushes it past 128, the first element
                                // in iteration order is dropped, so a size of 129 goes back to
                                // 128.
                                if (size > 128) {
                                    readyKeys.remove(kotlin.collections.CollectionsKt.first((Iterable) readyKeys));
                                }
                            }
                            bridge.cancelPreparedView();
                        }
                        else if (singleViewMode && bridge.activeView == webView) {
                            // Drops every layout entry that matches this WebView before recycling
                            // it, so no entry still points at the recycled view.
                            kotlin.collections.CollectionsKt.removeAll((Iterable)bridge.layoutViews.entrySet(), (kotlin.jvm.functions.Function1) new WebViewEntryMatcher(webView, 1));
                            bridge.recycleWebView(webView);
                        }
                        if (singleViewMode) {
                            // Raising the generation, for example from 4 to 5, gives observers of
                            // this state a new value in single-view mode.
                            final int intValue = bridge.generationState.getIntValue();
                            bridge.generationState.setIntValue(intValue + 1);
                        }
                        // Runs on every failure path, whichever view branch ran above.
                        bridge.scheduleReconcile();
                        break;
                    }
                }
                break;
            }
        }
    }
}
