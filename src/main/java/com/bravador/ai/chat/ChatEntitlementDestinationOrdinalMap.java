/*
 * Maps each ChatEntitlementDestination ordinal to a case number: MembershipPlan to 1 and
 * UsageDetails to 2. The array has one slot per constant, so any other constant reads 0.
 */
package com.bravador.ai.chat;

public abstract class ChatEntitlementDestinationOrdinalMap {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatEntitlementDestination;

    static {
        int[] ordinals = new int[ChatEntitlementDestination.values().length];
        try {
            ordinals[ChatEntitlementDestination.MembershipPlan.ordinal()] = 1;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        try {
            ordinals[ChatEntitlementDestination.UsageDetails.ordinal()] = 2;
        } catch (NoSuchFieldError e) { /* 缺失枚举值：使用默认值 */ }
        $SwitchMap$com$bravador$ai$chat$ChatEntitlementDestination = ordinals;
    }
}
