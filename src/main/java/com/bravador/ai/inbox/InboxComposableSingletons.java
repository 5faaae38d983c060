/*
 * Holds one composable lambda, created once at class load under a fixed key with its tracked flag
 * set to false.
 */
package com.bravador.ai.inbox;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class InboxComposableSingletons {
    public static final ComposableLambda inboxLambda = ComposableLambdaKt.composableLambdaInstance(1442999078, false, new androidx.camera.core.processing.concurrent.b_2(14));
}
