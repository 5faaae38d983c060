/*
 * Keeps two shared composable lambdas. Each is created once at class load by
 * composableLambdaInstance, with a fixed key, tracking off and a body whose branch is chosen by an
 * integer.
 */
package com.bravador.ai.ui.screens.member;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MemberComposableSingletons {
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(37555976, false, new MemberComposableLambda(0));
    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(-351385746, false, new ComposableSingletonLambda(0));
}
