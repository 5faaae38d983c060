/*
 * Holds one shared composable lambda, built once at class load with a fixed key and tracking off.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WalletComposableLambdas {
    public static final ComposableLambda walletHeaderLambda = ComposableLambdaKt.composableLambdaInstance(
        2139719302, false,
        new androidx.camera.core.processing.concurrent.b_2(23)
    );
}
