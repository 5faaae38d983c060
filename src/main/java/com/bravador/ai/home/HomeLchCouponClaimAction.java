/*
 * Names the two steps of claiming a coupon, revealing login and submitting the coupon.
 */
package com.bravador.ai.home;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HomeLchCouponClaimAction {
    RevealLogin,
    SubmitCoupon;

    private static final EnumEntries<HomeLchCouponClaimAction> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HomeLchCouponClaimAction> getEntries() {
        return entries;
    }
}
