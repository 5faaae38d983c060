/*
 * Holds five shared composable lambdas, each built once at class load around its own content
 * instance and fixed key, with tracking set to false.
 */
package com.bravador.ai.wallet;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WalletComposableLambdaSet {
    /**
     * As static singletons, every call site shares one instance instead of allocating a new lambda
     * on each composition; the keys differ so each lambda's group stays apart.
     */
    public static final ComposableLambda walletCardLambda = ComposableLambdaKt.composableLambdaInstance(
        2104791416, false,
        new androidx.camera.core.processing.concurrent.b_2(24)
    );
    public static final ComposableLambda walletDialogLambda = ComposableLambdaKt.composableLambdaInstance(
        669100420, false,
        new androidx.camera.core.processing.concurrent.b_2(25)
    );
    public static final ComposableLambda walletRowLambda = ComposableLambdaKt.composableLambdaInstance(-9207390, false,
        new androidx.camera.core.processing.concurrent.b_2(26)
    );
    public static final ComposableLambda walletTextFieldLambda = ComposableLambdaKt.composableLambdaInstance(
        45563458, false,
        new androidx.compose.foundation.text.selection.k_2(2)
    );
    public static final ComposableLambda walletSectionLambda = ComposableLambdaKt.composableLambdaInstance(
        -754766516, false,
        new androidx.compose.foundation.text.selection.k_2(3)
    );
}
