package com.bravador.ai.savings;

/**
 * Immutable state holder for this composable module.
 */
public final class SnapshotHolder {

	public final androidx.compose.runtime.snapshots.e snapshot;

	/**
	 * Stores the reference it is given; nothing is copied or checked.
	 */
	public SnapshotHolder(androidx.compose.runtime.snapshots.e snapshot) {
		this.snapshot = snapshot;
	}
}
