package com.bravador.ai.review

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** M23: the rating prompt's gate records a user's first day once, marks a new-user day, refuses a blank user. */
@RunWith(RobolectricTestRunner::class)
class M23AppReviewGateTest {
    @Test
    fun recordsTheOpportunityPerUser() {
        val store = AppReviewStore(RuntimeEnvironment.getApplication(), 0)
        val gate = AppReviewGate(store)

        assertTrue(gate.tryRecordOpportunity("u-23"))
        val first = store.loadObservation("u-23")!!
        assertNull(first.lastNewUserDay)
        assertFalse(first.consumed)

        assertTrue(gate.tryRecordOpportunity("u-23", newUser = true))
        val second = store.loadObservation("u-23")
        assertNotNull(second)
        assertEquals(first.firstObservedDay, second!!.firstObservedDay)
        assertEquals(first.firstObservedDay, second.lastNewUserDay)

        assertFalse(gate.tryRecordOpportunity("  "))
    }
}
