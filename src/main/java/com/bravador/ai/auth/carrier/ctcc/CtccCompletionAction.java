/*
 * Wraps one of five small deferred actions in a single ActionCallback, chosen by kind when invoke
 * runs. The three captured objects are cast to whatever that branch needs. Kind 0 builds a log
 * line for a finished CTCC operation. Kinds 2 and 3 act on a bookmark item. Kind 1 and every other
 * kind clear focus and pass a chat skill or a shopping city to a callback.
 */
package com.bravador.ai.auth.carrier.ctcc;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import com.bravador.ai.ComposeHelpers;
import com.bravador.ai.auth.carrier.CarrierAuthSuccess;
import com.bravador.ai.auth.carrier.CarrierResult;
import com.bravador.ai.chat.skills.ChatSkillSummary;
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem;
import com.bravador.ai.shopping.ShoppingFeedCity;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class CtccCompletionAction implements ActionCallback {
    /**
     * Picks the branch in invoke. What payload, resultCode and extra hold depends on it, and a
     * value of the wrong type fails with ClassCastException only at invoke.
     */
    public final int kind;
    public final Object payload;
    public final Object resultCode;
    public final Object extra;

    public CtccCompletionAction(Object payload, int kind, Object resultCode, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.resultCode = resultCode;
        this.extra = extra;
    }

    /**
     * Kind is fixed to 0 here, so this constructor always builds the log-line branch.
     */
    public CtccCompletionAction(String payload, CarrierResult extra, String resultCode) {
        this.kind = 0;
        this.payload = payload;
        this.extra = extra;
        this.resultCode = resultCode;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String operation = (String) payload;
                // A null extra gives false, because instanceof on null is false.
                boolean success = (CarrierResult) extra instanceof CarrierAuthSuccess;
                String code = (String) resultCode;
                // A missing result code is logged as "0", so the line always ends with some code.
                if (code == null) {
                    code = "0";
                }
                return ComposeHelpers.buildFlagged("ctcc ", operation, " completed success=", success, " resultCode=").append(code).toString();
            }
            case 1:
                ((FocusManager) payload).clearFocus(false);
                ((ValueCallback2) resultCode).invoke((ChatSkillSummary) extra);
                return Unit.INSTANCE;
            case 2:
                ((MutableState) resultCode).setValue(null);
                ((MutableState) extra).setValue(((HomeWebBrowserBookmarkItem) payload).getId());
                return Unit.INSTANCE;
            // A folder reports its id through resultCode, and any other item reports its URL
            // through extra.
            case 3:
                HomeWebBrowserBookmarkItem item = (HomeWebBrowserBookmarkItem) payload;
                if (item.isFolder()) {
                    ((ValueCallback2) resultCode).invoke(item.getId());
                } else {
                    ((ValueCallback2) extra).invoke(item.getUrl());
                }
                return Unit.INSTANCE;
            // Catches every kind other than 0 to 3, not just 4.
            default:
                ((FocusManager) payload).clearFocus(false);
                ((ValueCallback2) resultCode).invoke((ShoppingFeedCity) extra);
                return Unit.INSTANCE;
        }
    }
}
