/*
 * Builds a table from ChatEntitlementDestination ordinals to small case numbers. MembershipPlan
 * maps to 1, UsageDetails maps to 2, and every other constant keeps 0.
 */
package com.bravador.ai.homev2.content;

import com.bravador.ai.chat.ChatEntitlementDestination;

public abstract class ChatEntitlementDestinationMapping {
    public static final int[] $SwitchMap$com$bravador$ai$chat$ChatEntitlementDestination;

    static {
        int[] is = new int[ChatEntitlementDestination.values().length];
        // Each write is guarded, so a constant that is absent at run time leaves its slot at 0 and
        // class initialization still succeeds.
        try {
            is[ChatEntitlementDestination.MembershipPlan.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ChatEntitlementDestination.UsageDetails.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$chat$ChatEntitlementDestination = is;
    }
}
