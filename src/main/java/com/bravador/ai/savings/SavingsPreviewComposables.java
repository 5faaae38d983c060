/*
 * Holds two singleton composable lambdas, a light preview and a dark preview. Both are created
 * once, when the class loads.
 */
package com.bravador.ai.savings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Collection of composable slots used by this file.
 */
public abstract class SavingsPreviewComposables {

	/**
	 * The false argument creates the lambda as untracked. The wrapped block is built from an int
	 * argument of 16.
	 */
	public static final ComposableLambda savingsPreview = ComposableLambdaKt.composableLambdaInstance(1199268665, false, new androidx.camera.core.processing.concurrent.b_2(16));

	/**
	 * This lambda differs from the light one only in its key and in its block argument of 17.
	 */
	public static final ComposableLambda savingsPreviewDark = ComposableLambdaKt.composableLambdaInstance(-837327016, false, new androidx.camera.core.processing.concurrent.b_2(17));
}
