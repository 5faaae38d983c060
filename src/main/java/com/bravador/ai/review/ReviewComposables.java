package com.bravador.ai.review;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Collection of composable slots used by this file.
 */
public abstract class ReviewComposables {

	/**
	 * Created once when the class loads; every use of content shares this single instance.
	 */
	public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(582247037, false, new AppReviewButtonLabel());
}
