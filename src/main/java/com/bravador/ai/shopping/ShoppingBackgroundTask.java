/*
 * Runnable with three jobs, chosen by the constructor used; each constructor stores its arguments
 * in first, second and third. Kind 0 looks up an address and resumes a coroutine, kind 1 polls a
 * WebView dialog, and kind 2 delivers a speech recognition result. run casts the fields back by
 * kind, so each case must read them in the order its constructor wrote them.
 */
package com.bravador.ai.shopping;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.webkit.WebView;

import com.bravador.ai.webview.DialogStateHolder;
import com.bravador.ai.webview.WebViewAction;

import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;

import java.util.List;

import kotlin.Result;

public final class ShoppingBackgroundTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * locationService is not stored.
     */
    public ShoppingBackgroundTask(ShoppingLocationService locationService, kotlinx.coroutines.CancellableContinuation continuation, Geocoder geocoder, Location location) {
        this.kind = 0;
        this.first = continuation;
        this.second = geocoder;
        this.third = location;
    }

    public ShoppingBackgroundTask(WebViewAction webViewAction, WebView webView, DialogStateHolder dialogStateHolder) {
        this.kind = 1;
        this.first = webViewAction;
        this.second = webView;
        this.third = dialogStateHolder;
    }

    public ShoppingBackgroundTask(QCloudOneSentenceRecognizer recognizer, String result, Exception exception) {
        this.kind = 2;
        // Field order differs here: the recognizer is third, the result first and the exception
        // second.
        this.third = recognizer;
        this.first = result;
        this.second = exception;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                kotlinx.coroutines.CancellableContinuation continuation = (kotlinx.coroutines.CancellableContinuation)this.first;
                Geocoder geocoder = (Geocoder)this.second;
                Location location = (Location)this.third;
                Object result;
                try {
                    // Asks for at most one result. An empty list yields null through firstOrNull,
                    // and any throw is caught as a failure Result.
                    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    result = Result.constructor_impl(addresses != null ? (Address) kotlin.collections.CollectionsKt.firstOrNull(addresses) : null);
                } catch (Throwable th) {
                    result = Result.constructor_impl(kotlin.ResultKt.createFailure(th));
                }
                // A failed lookup resumes with a null address.
                Address address = null;
                if (!Result.isFailure_impl(result)) {
                    address = (Address)result;
                }
                // Skips the resume once the continuation is no longer active, such as after
                // cancellation.
                if (continuation.isActive()) {
                    continuation.resumeWith(Result.constructor_impl(address));
                }
                return;
            }

            case 1: {
                WebViewAction webViewAction = (WebViewAction)this.first;
                WebView webView = (WebView)this.second;
                DialogStateHolder dialogStateHolder = (DialogStateHolder)this.third;
                boolean active = (Boolean) webViewAction.invoke();
                boolean attached = webView.isAttachedToWindow();
                boolean shown = webView.isShown();
                // Window visibility 0 is View.VISIBLE. All four checks must hold, and failing any
                // one of them dismisses the dialog.
                if (active && attached && shown && webView.getWindowVisibility() == 0) {
                    // Keep polling while the dialog is still open.
                    if ((AlertDialog) dialogStateHolder.dialog != null) {
                        ((Handler) dialogStateHolder.handler).postDelayed(this, 250L);
                    }
                } else {
                    // Reached whenever a check fails. When the view still qualifies but the dialog
                    // is already null, polling stops without this call.
                    dialogStateHolder.dismiss(true);
                }
                return;
            }

            case 2: {
                QCloudOneSentenceRecognizer recognizer = (QCloudOneSentenceRecognizer)this.third;
                // The callback runs before the audio path listener, which is optional and skipped
                // when null.
                recognizer.callback.recognizeResult(recognizer, (String)this.first, (Exception)this.second);
                if (recognizer.mQCloudOneSentenceRecognizerAudioPathListener != null) {
                    recognizer.mQCloudOneSentenceRecognizerAudioPathListener.callBackAudioPath(recognizer.voicePath);
                }
                return;
            }
        }
    }
}
