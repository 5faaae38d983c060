/*
 * Maps each MemberPaymentProvider ordinal to a 1-based case number for switch statements: Wechat
 * 1, Stripe 2, Unknown 3. A constant missing at run time raises NoSuchFieldError, which is
 * swallowed, leaving its slot 0.
 */
package com.bravador.ai.member;

public abstract class MemberPaymentProviderSwitchMap {
    public static final int[] $SwitchMap$com$bravador$ai$member$MemberPaymentProvider;

    static {
        int[] iArr = new int[MemberPaymentProvider.values().length];
        try {
            iArr[MemberPaymentProvider.Wechat.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[MemberPaymentProvider.Stripe.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[MemberPaymentProvider.Unknown.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$bravador$ai$member$MemberPaymentProvider = iArr;
    }
}
