/*
 * Switch table over lifecycle events: ON_START gives 1, ON_STOP gives 2, and every other event
 * stays 0.
 */
package com.bravador.ai.upgrade;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
	public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

	static {
		int[] mapping = new int[Lifecycle.Event.values().length];
		try {
			mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
	}
}
