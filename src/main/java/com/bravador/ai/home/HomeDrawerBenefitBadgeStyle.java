package com.bravador.ai.home;

/**
 * Constant order sets ordinals and the order returned by getEntries().
 */
enum HomeDrawerBenefitBadgeStyle {
    Action,
    MembershipTier,
    New;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
