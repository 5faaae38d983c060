/*
 * Records a review opportunity for the snapshot's user through the lazily created gate.
 */
package com.bravador.ai.auth

import com.bravador.ai.review.AppReviewGate

internal fun recordSnapshotOpportunity(lazyDelegate: Lazy<AppReviewGate>, snapshot: SessionSnapshot) {
    lazyDelegate.value.tryRecordOpportunity(snapshot.userId)
}
