package com.bravador.ai;

import androidx.core.view.OneShotPreDrawListener;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.Unit;
import navigation.ValueCallback2;

// Single-argument callbacks, one per call site, selected by `kind`.
// `target` holds the object the callback acts on.
public final class TaggedCallback implements ValueCallback2 {
	public final int kind;
	public final Object target;

	public TaggedCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final Object invoke(Object arg) {
		switch (this.kind) {
		// Remove the pre-draw listener.
		case 0:
			// Cases 0, 2 and 3 ignore the argument's value but still cast it, so a non-Throwable
			// argument throws ClassCastException before the target is touched.
			Throwable it = (Throwable) arg;
			((OneShotPreDrawListener) this.target).removeListener();
			return Unit.INSTANCE;

			// Look up the entry at the given index.
		case 1:
			// The argument must be a Number; null fails on unboxing. The looked-up entry is
			// discarded, and this case always returns null.
			int i = ((Number) arg).intValue();
			((kotlin.enums.EnumEntries) this.target).get(i);
			return null;

			// Cancel the future.
		case 2:
			Throwable it2 = (Throwable) arg;
			((Future) this.target).cancel(true);
			return Unit.INSTANCE;

			// Dispose the handle.
		case 3:
			Throwable it3 = (Throwable) arg;
			((kotlinx.coroutines.DisposableHandle) this.target).dispose();
			return Unit.INSTANCE;

			// On failure, cancel the target with the failure's message.
		case 4:
			Throwable cause = (Throwable) arg;
			// Only a non-null cause cancels the target. A null cause leaves it untouched.
			if (cause != null) {
				((kotlinx.coroutines.Job) this.target).cancel(new CancellationException(cause.getMessage()));
			}
			return Unit.INSTANCE;

			// Complete exceptionally on failure, otherwise complete with Unit.
		case 5:
			Unit value4;
			Throwable it4 = (Throwable) arg;
			kotlinx.coroutines.CompletableDeferred qVar = (kotlinx.coroutines.CompletableDeferred) this.target;
			value4 = Unit.INSTANCE;
			if (it4 != null) {
				qVar.completeExceptionally(it4);
			} else {
				qVar.complete(value4);
			}
			return value4;

			// Resume the continuation with Unit.
		default:
			Unit value5;
			Throwable it5 = (Throwable) arg;
			kotlinx.coroutines.CancellableContinuation c = (kotlinx.coroutines.CancellableContinuation) this.target;
			value5 = Unit.INSTANCE;
			c.resumeWith(value5);
			return value5;
		}
	}
}
