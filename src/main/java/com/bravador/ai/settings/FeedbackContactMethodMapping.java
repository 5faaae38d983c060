/*
 * Maps each contact method's ordinal to a case number from 1 to 3, built once at class load for
 * switches over FeedbackContactMethod.
 */
package com.bravador.ai.settings;

public abstract class FeedbackContactMethodMapping {
    public static final int[] $SwitchMap$com$bravador$ai$settings$FeedbackContactMethod;

    static {
        // Unassigned slots stay 0. Each try lets a constant missing at run time leave its own slot
        // at 0 without stopping the others.
        int[] mapping = new int[FeedbackContactMethod.values().length];
        try {
            mapping[FeedbackContactMethod.Email.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[FeedbackContactMethod.Wechat.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[FeedbackContactMethod.Phone.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$bravador$ai$settings$FeedbackContactMethod = mapping;
    }
}
