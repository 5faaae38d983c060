/*
 * Click handler for one contact-method option. It records the method as selected, reports the
 * method's API contact type to the callback, and then hides the picker. The three steps run in
 * that fixed order on each invoke.
 */
package com.bravador.ai.settings;

import androidx.compose.runtime.MutableState;

import com.bravador.ai.feedback.FeedbackContactType;

import navigation.ActionCallback;
import navigation.ValueCallback2;

public final class FeedbackContactSelectAction implements ActionCallback {
    public final FeedbackContactMethod method;
    public final ValueCallback2 onContactTypeSelected;
    public final MutableState selectedMethodState;
    public final MutableState pickerVisibleState;

    public FeedbackContactSelectAction(FeedbackContactMethod feedbackContactMethod, ValueCallback2 valueCallback2, MutableState mutableState, MutableState mutableState2) {
        this.method = feedbackContactMethod;
        this.onContactTypeSelected = valueCallback2;
        this.selectedMethodState = mutableState;
        this.pickerVisibleState = mutableState2;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // The selection is stored before the callback runs, so a callback that reads
        // selectedMethodState already sees the new method.
        this.selectedMethodState.setValue(this.method);
        FeedbackContactType apiType = this.method.getApiType();
        this.onContactTypeSelected.invoke(apiType);
        // This line runs only after the callback returns. If the callback throws, the picker stays
        // visible.
        this.pickerVisibleState.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
