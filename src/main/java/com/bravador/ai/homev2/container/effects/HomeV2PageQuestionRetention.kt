package com.bravador.ai.homev2.container.effects

import androidx.lifecycle.ViewModel
import app.home.state.SourceStore
import kotlin.Pair

/**
 * Keeps the store alive across Home page recreation. Re-keyed by account so a
 * different account never reuses another account's store.
 */
class HomeV2PageQuestionRetention : ViewModel() {
    private var account: Pair<String, Boolean>? = null
    private var associations = SourceStore()

    fun forAccount(userId: String, isGuest: Boolean): SourceStore {
        val next = Pair(userId, isGuest)
        // Guest and signed-in sessions with the same userId count as different accounts.
        if (account != next) {
            // Old store is cleared, not reused, before the swap.
            associations.clear()
            associations = SourceStore()
            account = next
        }
        return associations
    }

    override fun onCleared() = associations.clear()
}
