/*
 * Wraps a one-argument function as a Unit-returning consumer, casting the incoming value before
 * the call and discarding the function's result.
 */
package com.bravador.ai

import com.bravador.ai.user.UserProfile

/**
 * 把 id 或用户资料转交给 [target]，按 [kind] 决定入参类型。
 */
class ConsumerAdapter(
    private val target: (Any?) -> Any?,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null or non-String value throws here instead of reaching target.
                val id = value as String
                target(id)
            }
            else -> {
                val profile = value as UserProfile
                target(profile)
            }
        }
    }
}
