/*
 * Deferred action for the coupon referral web preview, reading the current WebView from a state
 * holder when invoked. Id 0 passes that WebView to the preview's handler. Any other id reads the
 * view and the navigation state and does nothing further.
 */
package com.bravador.ai.chat;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import com.bravador.ai.referral.CouponReferralNavigationState;
import com.bravador.ai.referral.CouponReferralWebPreview;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewActionTask implements Function0 {
    public final int id;
    public final CouponReferralWebPreview props;
    public final MutableState webView;

    public WebViewActionTask(CouponReferralWebPreview couponReferralWebPreview, MutableState mutableState, int id) {
        this.id = id;
        this.props = couponReferralWebPreview;
        this.webView = mutableState;
    }

    @Override
    public Object invoke() {
        switch (this.id) {
            case 0:
                {
                    // The view is read at invoke time, so a WebView set into the state after
                    // construction is the one handled. A null held in the state is passed through
                    // unchanged.
                    WebView value = (WebView) this.webView.getValue();
                    this.props.handleWebView(value);
                    break;
                }
            default:
                {
                    // Both states are read without being acted upon.
                    WebView value = (WebView) this.webView.getValue();
                    CouponReferralNavigationState navigationState = (CouponReferralNavigationState) this.props.navigationState.getValue();
                    break;
                }
        }
        // Every id returns Unit, so the caller gets no sign of which branch ran.
        return Unit.INSTANCE;
    }
}
