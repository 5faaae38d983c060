/*
 * Callback whose stored kind picks the action on an AndroidWebPreviewDownloads owner. Kind 0
 * stores the request argument as the pending download, and any other kind invokes the owner's host
 * callback. Both paths return Unit.
 */
package com.bravador.ai.webview;

import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserDownloadRequest;

import kotlin.Unit;

import navigation.ValueCallback2;

public final class UiStateAction implements ValueCallback2 {
    public final int kind;
    public final AndroidWebPreviewDownloads owner;

    public UiStateAction(AndroidWebPreviewDownloads androidWebPreviewDownloads, int kind) {
        this.kind = kind;
        this.owner = androidWebPreviewDownloads;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A kind-0 call with an argument of another type fails on this cast with
                // ClassCastException.
                AndroidHomeWebBrowserDownloadRequest androidHomeWebBrowserDownloadRequest = (AndroidHomeWebBrowserDownloadRequest) obj;
                this.owner.getPendingDownload().setValue(androidHomeWebBrowserDownloadRequest);
                break;
            default:
                String uuid = (String) obj;
                this.owner.getHost().invoke();
                break;
        }
        return Unit.INSTANCE;
    }
}
