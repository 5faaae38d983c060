/*
 * Lets one host at a time own a HiddenWebViewHolder, with ownership tracked through the static
 * ChatMarkdownMermaidBitmapRenderer.webViewFactory. acquireController requires the container to be
 * attached to a window and makes any other current owner release its holder. It then reuses its
 * own holder unless that holder's web view is marked destroyed, and otherwise builds a new holder
 * from the factory and records itself as owner. releaseController detaches the holder and clears
 * the shared owner only if that owner is still this host.
 */
package com.bravador.ai.chat;

import android.widget.FrameLayout;

import com.bravador.ai.webview.WebViewCleanup;

import java.util.WeakHashMap;

public final class ChatComposeViewHost {
    public final FrameLayout container;
    public HiddenWebViewHolder controller;

    public ChatComposeViewHost(FrameLayout frameLayout) {
        this.container = frameLayout;
    }

    public final HiddenWebViewHolder acquireController(WebViewHolderFactory factory) {
        HiddenWebViewHolder hiddenWebViewHolder;
        // When the container is not attached, this throws IllegalStateException, so callers must
        // acquire only while the view is in a window.
        if (this.container.isAttachedToWindow()) {
            ChatComposeViewHost chatComposeViewHost = ChatMarkdownMermaidBitmapRenderer.webViewFactory;
            // Another host that currently owns a holder has it detached before this host reuses or
            // creates its own.
            if (chatComposeViewHost != null && chatComposeViewHost != this) {
                chatComposeViewHost.releaseController();
            }
            hiddenWebViewHolder = this.controller;
            if (hiddenWebViewHolder != null) {
                WeakHashMap trackedWebViews = WebViewCleanup.trackedWebViews;
                // A holder whose web view WebViewCleanup reports as destroyed is dropped and
                // replaced by a new one from the factory.
                if (WebViewCleanup.isDestroyed(hiddenWebViewHolder.webView)) {
                    hiddenWebViewHolder = null;
                }
            }
            if (hiddenWebViewHolder != null) {
                return hiddenWebViewHolder;
            }
            // The factory runs only when no usable holder exists, so repeated calls on an attached
            // owner return the same holder.
            hiddenWebViewHolder = (HiddenWebViewHolder) factory.invoke();
            ChatMarkdownMermaidBitmapRenderer.webViewFactory = this;
            this.controller = hiddenWebViewHolder;
            return hiddenWebViewHolder;
        }
        throw new IllegalStateException("Check failed.");
    }

    public final void releaseController() {
        HiddenWebViewHolder hiddenWebViewHolder = this.controller;
        if (hiddenWebViewHolder != null) {
            hiddenWebViewHolder.detach();
        }
        this.controller = null;
        // The shared owner is cleared only if it is still this host, so releasing a host that has
        // already lost ownership leaves the current owner's claim intact.
        if (ChatMarkdownMermaidBitmapRenderer.webViewFactory == this) {
            ChatMarkdownMermaidBitmapRenderer.webViewFactory = null;
        }
    }
}
