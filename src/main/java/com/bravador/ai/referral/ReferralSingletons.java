/*
 * Holds three more shared composable lambdas, built once at class load from
 * CouponReferralComposables with the integer arguments 4 to 6. Each uses a fixed key that must not
 * collide with the others.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ReferralSingletons {

    public static final ComposableLambda lambdaFive = ComposableLambdaKt.composableLambdaInstance(852016109, false, new CouponReferralComposables(4));

    public static final ComposableLambda lambdaSix = ComposableLambdaKt.composableLambdaInstance(-1919440881, false, new CouponReferralComposables(5));

    public static final ComposableLambda lambdaSeven = ComposableLambdaKt.composableLambdaInstance(-1670545215, false, new CouponReferralComposables(6));
}
