/*
 * A two-argument slot holding a fixed key: kind 0 returns a rename result for the key, the new
 * text p1 and session detail p2, while any other kind returns set p2 with the key added.
 */
package com.bravador.ai.chat

import navigation.ComposableSlot

class ChatKeyedFunction(val key: String, val kind: Int) : ComposableSlot {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 is cast before branching, so it must be a String even for the set branch, which
        // ignores it.
        val t = p1 as String
        when (kind) {
            0 -> return SessionHistoryControllerRenameHistorySession2.renameResult(
                key,
                t,
                p2 as ChatSessionDetail
            )

            else -> {
                // Adds the key to the existing set, creating one when absent
                val set = (p2 as MutableSet<String>?) ?: LinkedHashSet()
                // A duplicate key leaves the set unchanged, and a newly created set keeps
                // insertion order.
                set.add(key)
                return set
            }
        }
    }
}
