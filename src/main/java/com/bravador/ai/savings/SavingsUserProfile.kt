package com.bravador.ai.savings

/** The account the savings pages are for: [id] is its user id, empty when no one is signed in. */
internal data class SavingsUserProfile(val id: String)
