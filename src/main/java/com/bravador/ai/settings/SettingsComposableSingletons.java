/*
 * Holds three composable lambdas, created once at class load so callers reuse the same instances
 * instead of building new ones per composition. Each lambda is keyed by its own fixed integer.
 */
package com.bravador.ai.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposableSingletons {
    /**
     * false marks the lambda as untracked. The key matches the trace key that
     * AvatarEditorCheckIconContent uses.
     */
    public static final ComposableLambda avatarCheckIconLambda = ComposableLambdaKt.composableLambdaInstance(-1625956200, false, new AvatarEditorCheckIconContent());
    /**
     * These two lambdas share one class and differ only by their integer argument, 0 or 1.
     */
    public static final ComposableLambda avatarIconLambda = ComposableLambdaKt.composableLambdaInstance(1580266875, false, new SettingsAvatarEditorTextLambda(0));
    public static final ComposableLambda avatarPermissionLambda = ComposableLambdaKt.composableLambdaInstance(-62362538, false, new SettingsAvatarEditorTextLambda(1));
}
