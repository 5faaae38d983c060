/*
 * Holds one shared ComposableLambda, created once at class load with a fixed integer key and
 * tracked set to false.
 */
package com.bravador.ai.browser.localhtml;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class LocalHtmlComposables {
    public static final ComposableLambda LOCAL_HTML_PAGE_LAMBDA = ComposableLambdaKt.composableLambdaInstance(1197318565, false,
            new androidx.camera.core.processing.concurrent.b_2(7));
}
