/*
 * Holds four composable lambdas, built once at class load from CouponReferralComposables with the
 * integer arguments 0 to 3, each under its own fixed key. They are created untracked, and every
 * composition that reads these fields reuses the same instances.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CouponReferralSingletons {

    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(-1707360391, false, new CouponReferralComposables(0));

    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(1363075053, false, new CouponReferralComposables(1));

    public static final ComposableLambda lambdaThree = ComposableLambdaKt.composableLambdaInstance(-505056015, false, new CouponReferralComposables(2));

    public static final ComposableLambda lambdaFour = ComposableLambdaKt.composableLambdaInstance(195536636, false, new CouponReferralComposables(3));
}
