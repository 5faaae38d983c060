package com.bravador.ai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import kotlin.jvm.functions.Function1;

/**
 * Long-press handler for WebView links. It consumes the press for anchor or image-anchor hits and
 * reports the link URL to urlHandler (the setter of the link menu's URL state, a StateSetterCallback in the screen). It returns false for every other view or hit type.
 */
public final class WebViewLongClickListener implements View.OnLongClickListener {
    public final Function1 urlHandler;

    public WebViewLongClickListener(Function1 stateSetterCallback) {
        this.urlHandler = stateSetterCallback;
    }

    @Override
    public final boolean onLongClick(View view) {
        WebView webView;
        boolean z = view instanceof WebView;
        String url = null;
        if (z) {
            webView = (WebView) view;
        } else {
            webView = null;
        }
        if (webView != null) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // 7 = SRC_ANCHOR_TYPE, 8 = SRC_IMAGE_ANCHOR_TYPE
                if (type != 7 && type != 8) {
                    return false;
                }
                // Only plain anchors carry the link in getExtra, because an image anchor's extra
                // is the image source. Image anchors, and anchors where normalizeLinkUrl yields
                // null, use the href request below.
                if (hitTestResult.getType() == 7) {
                    String extra = hitTestResult.getExtra();
                    url = AppDispatchers.normalizeLinkUrl(extra);
                }
                Function1 stateSetterCallback = this.urlHandler;
                if (url != null) {
                    stateSetterCallback.invoke(url);
                } else {
                    // Ask the WebView for the focused node's href asynchronously
                    Handler handler = new Handler(Looper.getMainLooper(), new HrefMessageCallback(stateSetterCallback));
                    Message obtainMessage = handler.obtainMessage();
                    webView.requestFocusNodeHref(obtainMessage);
                }
                // This returns true while the href lookup is still pending, so the press is
                // consumed before the URL arrives on the main looper.
                return true;
            }
            return false;
        }
        return false;
    }
}
