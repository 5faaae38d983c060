/*
 * Builds four ordinal-to-case tables at class load, one per member enum, for switch statements to
 * look up. Each table is sized from the enum's current values(), and each known constant gets a
 * 1-based case number in declaration order. An ordinal without a line here stays 0. Every store
 * sits in its own try that swallows NoSuchFieldError, so a constant missing at run time leaves its
 * slot 0 instead of failing class initialization.
 */
package com.bravador.ai.member;

public abstract class MemberSwitchMaps {
    public static final int[] $SwitchMap$com$bravador$ai$member$MemberDisplayPolicy$UsageOperation;
    public static final int[] $SwitchMap$com$bravador$ai$member$MemberCouponStatus;
    public static final int[] $SwitchMap$com$bravador$ai$member$MemberOrderStatus;
    public static final int[] $SwitchMap$com$bravador$ai$member$MemberPaymentProvider;

    static {
        // UsageOperation numbering: Increase 1, Refund 2, Consume 3, Unknown 4.
        int[] iArr = new int[MemberDisplayPolicy$UsageOperation.values().length];
        try {
            iArr[MemberDisplayPolicy$UsageOperation.Increase.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MemberDisplayPolicy$UsageOperation.Refund.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MemberDisplayPolicy$UsageOperation.Consume.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MemberDisplayPolicy$UsageOperation.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$bravador$ai$member$MemberDisplayPolicy$UsageOperation = iArr;
        // Coupon status: Expired has ordinal 2, so iArr2[2] becomes 3; Unused, Used and Unknown
        // get 1, 2 and 4.
        int[] iArr2 = new int[MemberCouponStatus.values().length];
        try {
            iArr2[MemberCouponStatus.Unused.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MemberCouponStatus.Used.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MemberCouponStatus.Expired.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[MemberCouponStatus.Unknown.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$bravador$ai$member$MemberCouponStatus = iArr2;
        // Order status numbering: Pending 1, Completed 2, Closed 3.
        int[] iArr3 = new int[MemberOrderStatus.values().length];
        try {
            iArr3[MemberOrderStatus.Pending.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[MemberOrderStatus.Completed.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[MemberOrderStatus.Closed.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$bravador$ai$member$MemberOrderStatus = iArr3;
        // Same numbering as MemberPaymentProviderSwitchMap, built here as a separate array: Wechat
        // 1, Stripe 2, Unknown 3.
        int[] iArr4 = new int[MemberPaymentProvider.values().length];
        try {
            iArr4[MemberPaymentProvider.Wechat.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[MemberPaymentProvider.Stripe.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[MemberPaymentProvider.Unknown.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$bravador$ai$member$MemberPaymentProvider = iArr4;
    }
}
