package com.bravador.ai.review;

import java.util.Arrays;

/**
 * Lambda function reference used as callback.
 */
public final class ReviewFunction implements kotlin.jvm.functions.Function1 {

	public final int kind;

	public ReviewFunction(int kind) {
		this.kind = kind;
	}

	/**
	 * Invokes this lambda with one argument.
	 */
	@Override
	public final Object invoke(Object arg) {
		// Kinds 0 and 1 need a Long argument; any other kind needs a Byte, or the cast throws
		// ClassCastException.
		switch (kind) {
			case 0:
				return AppReviewHostKt$AppReviewHost$5$1.transformFirst((Long) arg);
			case 1:
				return AppReviewHostKt$AppReviewHost$5$1.transformSecond((Long) arg);
			// The 0xff mask maps negative bytes to 0..255, so (byte) -1 prints "ff" rather than
			// "ffffffff".
			default:
				// Formats the byte as two lowercase hex digits.
				return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Byte) arg).byteValue() & 0xff)}, 1));
		}
	}
}
