/*
 * Holds two singleton composable lambdas for the share dialog and sheet content. Each is created
 * once, at class load, with a fixed key and tracking turned off, and every reference shares the
 * same instance.
 */
package com.bravador.ai.chat.share;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatShareComposables {

    public static final ComposableLambda shareDialogContent = ComposableLambdaKt.composableLambdaInstance(-1295534552, false, new androidx.camera.core.processing.concurrent.b_2(10));
    public static final ComposableLambda shareSheetContent = ComposableLambdaKt.composableLambdaInstance(897909468, false, new androidx.camera.core.processing.concurrent.b_2(11));

}
