/*
 * Resolves detail for each distinct skill in a list, keeping only the first item per reference key
 * and running at most four resolutions at once.
 */
package com.bravador.ai.chat.skills

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

suspend fun List<SkillEnvelope>.resolveListDetails(
    api: SkillManagementApi,
    token: String,
): List<SkillEnvelope> = coroutineScope {
    val semaphore = Semaphore(4)
    val unique = linkedMapOf<String, SkillEnvelope>()
    forEach { item ->
        val key = item.reference.key()
        // first item per reference key wins
        unique.putIfAbsent(key, item)
    }
    unique.values.map { item ->
        async {
            semaphore.withPermit {
                resolveSkillDetail(
                    cached = item,
                    fetchInstalled = { key -> api.installValue(token, key) },
                    fetchDetail = { _, key -> api.detailValue(token, key, true) },
                    fetchShared = { code, key -> bravadorResolveSharedDetail(api, token, code, key) },
                )
            }
        }
    }.map { it.await() }
}
