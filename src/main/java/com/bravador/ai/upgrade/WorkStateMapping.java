/*
 * Switch table over WorkManager states: RUNNING 1, ENQUEUED 2, BLOCKED 3, SUCCEEDED 4, FAILED 5; a
 * state not listed here, such as CANCELLED, stays 0.
 */
package com.bravador.ai.upgrade;

import androidx.work.WorkInfo;

public abstract class WorkStateMapping {
	public static final int[] $SwitchMap$androidx$work$WorkInfo$State;

	static {
		int[] mapping = new int[WorkInfo.State.values().length];
		try {
			mapping[WorkInfo.State.RUNNING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[WorkInfo.State.ENQUEUED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[WorkInfo.State.BLOCKED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[WorkInfo.State.SUCCEEDED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[WorkInfo.State.FAILED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$androidx$work$WorkInfo$State = mapping;
	}
}
