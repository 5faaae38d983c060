package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Declaration order fixes both the ordinals and the order of entries.
 */
public enum HomeDrawerBenefitIcon {
    MultiChat,
    Savings,
    CouponReferral,
    StudentVerification,
    Membership,
    DailySignIn,
    DesktopPet,
    More;

    private static final EnumEntries<HomeDrawerBenefitIcon> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeDrawerBenefitIcon> getEntries() {
        return entries;
    }
}
