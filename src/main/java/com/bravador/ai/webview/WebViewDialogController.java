/*
 * Keeps one current prompt dialog per WebView, plus a NavigationGuard that stops prompts from
 * stacking or returning after a refusal. requestDialog checks visibility and the URL, arms the
 * guard with the current token and posts the prompt. dismissDialog and reset bump the token, so
 * listeners holding an older token can no longer consume it. Layout and lifecycle hooks dismiss
 * the dialog when the view stops being visible.
 */
package com.bravador.ai.webview;

import android.app.AlertDialog;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import navigation.ActionCallback;

public final class WebViewDialogController {
    /**
     * find reads WeakReference values from this map and returns null for a missing entry or a
     * value of any other type; weak keys let a WebView be collected.
     */
    public static final WeakHashMap controllers = new WeakHashMap<>();
    public final DialogLifecycleObserver lifecycleObserver;
    public final LayoutVisibilityListener layoutListener;
    public ActionCallback onVisible;
    public final WebView webView;
    public final NavigationGuard guard = new NavigationGuard();
    public AlertDialog dialog = null;
    public String lastUrl = "";

    public WebViewDialogController(WebView webView) {
        this.webView = webView;
        this.onVisible = () -> webView.isShown();
        this.lifecycleObserver = new DialogLifecycleObserver(this);
        this.layoutListener = new LayoutVisibilityListener(this);
        // If the view is not yet attached, neither the layout listener nor the lifecycle observer
        // is registered here.
        if (webView.isAttachedToWindow()) {
            webView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            LifecycleOwner owner = ViewTreeLifecycleOwner.get(webView);
            if (owner != null) {
                Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.addObserver(this.lifecycleObserver);
                }
            }
        }
        webView.addOnAttachStateChangeListener(new ViewAttachListener(this, 0));
    }

    public final boolean isVisibleToUser() {
        if (this.webView.isAttachedToWindow() && this.webView.isShown()) {
            AlertDialog alertDialog = this.dialog;
            // Losing window focus still counts as visible while this controller's own dialog is
            // showing, since a shown dialog takes the focus.
            if (this.webView.hasWindowFocus() || (alertDialog != null && alertDialog.isShowing())) {
                if (((Boolean) this.onVisible.invoke()).booleanValue()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /** The controller registered for this WebView, or null. */
    public static WebViewDialogController find(WebView view) {
        Object ref = controllers.get(view);
        return ref instanceof WeakReference ? (WebViewDialogController) ((WeakReference<?>) ref).get() : null;
    }

    public final void dismissDialog() {
        // After the bump, consumeToken calls carrying the old token return false.
        this.guard.token++;
        this.guard.armed = false;
        AlertDialog current = this.dialog;
        if (current != null) {
            current.dismiss();
        }
        this.dialog = null;
    }

    // Arms the guard and posts the prompt only when no request is pending or suppressed.
    public final void requestDialog(String str, String str2, ActionCallback actionCallback) {
        // A null from sanitizeUrl means no prompt is requested at all.
        if (isVisibleToUser() && IntentFallbackParser.sanitizeUrl(str) != null) {
            Integer token;
            if (!this.guard.suppressed && !this.guard.armed) {
                this.guard.armed = true;
                token = this.guard.token;
            } else {
                token = null;
            }
            if (token != null) {
                int tokenValue = token;
                WebView webView = this.webView;
                String url = webView.getUrl();
                // The page URL is captured now and the prompt runs later on the view's thread with
                // this token; a dismiss or reset in between makes that token stale.
                webView.post(new DialogPromptRunnable(this, tokenValue, url, str2, actionCallback));
            }
        }
    }

    public final void reset() {
        dismissDialog();
        this.guard.token++;
        this.guard.armed = false;
        // Unlike dismissDialog, reset also lifts suppression, so a refusal blocks prompts only
        // until the next reset, such as a reload.
        this.guard.suppressed = false;
    }
}
