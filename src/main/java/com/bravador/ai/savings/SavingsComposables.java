package com.bravador.ai.savings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Collection of composable slots used by this file.
 */
public abstract class SavingsComposables {

	/**
	 * Built once at class load and shared by every caller of content.
	 */
	public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(558131336, false, new androidx.camera.core.processing.concurrent.b_2(15));
}
