/*
 * Writes one fixed pair of values into dismissState and pageState, chosen by classId.
 */
package com.bravador.ai;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import navigation.ActionCallback;

public final class SettingsProfileResetAction implements ActionCallback {
    public final int classId;
    public final MutableState dismissState;
    public final MutableState pageState;

    /**
     * classId picks the branch in invoke. The two states must accept the value types that branch
     * writes, which an untyped MutableState does not check.
     */
    public SettingsProfileResetAction(int classId, MutableState dismissState, MutableState pageState) {
        this.classId = classId;
        this.dismissState = dismissState;
        this.pageState = pageState;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            // Case 0 writes the string "user_dismissed" and false, and case 1 writes false to
            // both, so in these cases the states hold a string or a Boolean rather than a page.
            case 0:
                this.dismissState.setValue("user_dismissed");
                Boolean bool = Boolean.FALSE;
                this.pageState.setValue(bool);
                return Unit.INSTANCE;
            case 1:
                Boolean bool2 = Boolean.FALSE;
                this.dismissState.setValue(bool2);
                this.pageState.setValue(bool2);
                return Unit.INSTANCE;
            case 2:
                // Case 2 clears dismissState and sets pageState to FeedbackComplaint.
                this.dismissState.setValue(null);
                this.pageState.setValue(SettingsProfilePage.FeedbackComplaint);
                return Unit.INSTANCE;
            case 3:
                // Cases 3 and 4 put opposite pages into the two states: case 3 pairs
                // RemainingUsage with MembershipPlan, and case 4 does the reverse.
                this.dismissState.setValue(SettingsProfilePage.RemainingUsage);
                this.pageState.setValue(SettingsProfilePage.MembershipPlan);
                return Unit.INSTANCE;
            case 4:
                this.dismissState.setValue(SettingsProfilePage.MembershipPlan);
                this.pageState.setValue(SettingsProfilePage.RemainingUsage);
                return Unit.INSTANCE;
            case 5:
                this.dismissState.setValue(null);
                this.pageState.setValue(SettingsProfilePage.MembershipPlan);
                return Unit.INSTANCE;
            // Any classId outside 0 to 5, such as 6 or -1, clears dismissState and sets pageState
            // to RemainingUsage.
            default:
                this.dismissState.setValue(null);
                this.pageState.setValue(SettingsProfilePage.RemainingUsage);
                return Unit.INSTANCE;
        }
    }
}
