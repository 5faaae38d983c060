/*
 * Suspending predicate that is true once a committed revision reaches the stored one, equality
 * included.
 */
package com.bravador.ai.homev2.adapters.browser

internal class CommitRevisionCheck(
    private val revision: Long,
) : suspend (Long) -> Boolean {
    override suspend fun invoke(committedRevision: Long): Boolean {
        return committedRevision >= revision
    }
}
