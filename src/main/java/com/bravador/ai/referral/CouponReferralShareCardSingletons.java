/*
 * Holds three composable lambdas that are created once when the class loads and shared by every
 * composition. Each key must stay unique, and closeIconLambda's key is the one CloseIconContent
 * uses for tracing.
 */
package com.bravador.ai.referral;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CouponReferralShareCardSingletons {

    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-1887130731, false, new CloseIconContent());

    public static final ComposableLambda shareLambdaOne = ComposableLambdaKt.composableLambdaInstance(-1532791130, false, new CouponReferralComposables(7));

    public static final ComposableLambda shareLambdaTwo = ComposableLambdaKt.composableLambdaInstance(450873499, false, new CouponReferralComposables(8));
}
