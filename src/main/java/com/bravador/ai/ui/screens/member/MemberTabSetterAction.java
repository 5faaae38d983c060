/*
 * Sets a member screen state in response to a click, chosen by kind. Kinds 1 and 8 record a click
 * event and then select the Orders or Coupons tab. Kind 11 and any kind above 14 hide the cancel
 * dialog through setCancelDialogVisible. Kinds 0, 2 to 7, 9, 10 and 12 to 14 set the state to
 * null.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.analyze.PageTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MemberTabSetterAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public MemberTabSetterAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                break;
            case 1:
                {
                    // The click is recorded before the tab changes, under the event name
                    // "member.tab.orders". Only the first argument is supplied, and the other two
                    // are passed as null.
                    PageTracker.trackClick$default(PageTracker.instance, "member.tab.orders", null, null, 6);
                    MemberUsageHubTab tab = MemberUsageHubTab.Orders;
                    // The state must accept a MemberUsageHubTab value here, while most other kinds
                    // write null to the same kind of state.
                    this.state.setValue(tab);
                    break;
                }
            case 2:
                this.state.setValue(null);
                break;
            case 3:
                this.state.setValue(null);
                break;
            case 4:
                this.state.setValue(null);
                break;
            case 5:
                this.state.setValue(null);
                break;
            case 6:
                this.state.setValue(null);
                break;
            case 7:
                this.state.setValue(null);
                break;
            case 8:
                {
                    // Works like kind 1, but records "member.tab.coupons" and selects the Coupons
                    // tab.
                    PageTracker.trackClick$default(PageTracker.instance, "member.tab.coupons", null, null, 6);
                    MemberUsageHubTab tab = MemberUsageHubTab.Coupons;
                    this.state.setValue(tab);
                    break;
                }
            case 9:
                this.state.setValue(null);
                break;
            case 10:
                this.state.setValue(null);
                break;
            case 11:
                // Kind 11 goes through setCancelDialogVisible with false rather than writing to
                // the state directly.
                MemberScreensKt.setCancelDialogVisible(this.state, false);
                break;
            case 12:
                this.state.setValue(null);
                break;
            case 13:
                this.state.setValue(null);
                break;
            case 14:
                this.state.setValue(null);
                break;
            default:
                // Any kind outside 0 to 14 also hides the cancel dialog in the same way as kind
                // 11.
                MemberScreensKt.setCancelDialogVisible(this.state, false);
                break;
        }
        return Unit.INSTANCE;
    }
}
