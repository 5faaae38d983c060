/*
 * Keeps one scheduler entry per markdown render owner and reconciles these entries with each full
 * batch of requests passed to submit. Owners missing from a batch are closed and reported through
 * onPlanRemoved. If such an owner had a finished, complete plan, that plan moves into cache, so a
 * later identical request gets it back without a rebuild. Each owner in the batch keeps its entry
 * untouched, has a cached plan restored as ready, or gets a pending plan plus a signal to its
 * entry. Each new plan reaches onPlanReady before submit returns a tally of the changes.
 */
package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanMode
import com.bravador.ai.chat.rendering.policy.buildChatMarkdownRenderPlan
import kotlinx.coroutines.CoroutineScope
import chat.render.ChatMarkdownRenderPlanRequest
import markdown.ChatMarkdownUncacheableItem
import util.copyPlanForCache

internal class ChatMarkdownRenderPlanScheduler(
    val scope: CoroutineScope,
    val planBuilder: ChatMarkdownPlanBuilder,
    val onPlanReady: (ChatMarkdownScheduledPlan) -> Unit,
    val onPlanRemoved: (String) -> Unit,
) {
    val cache = ChatMarkdownRenderPlanCache()
    /**
     * Live entries by owner key. An owner stays here from the first submit that names it until a
     * submit that omits it.
     */
    private val entries = LinkedHashMap<String, ChatMarkdownSourceScheduler>()

    fun submit(requests: ArrayList<ChatMarkdownRenderPlanRequest>): ChatMarkdownPlanSubmitOutcome {
        val previousCount = entries.size
        // Looked up before the removals below change the cache. A cached plan counts only when its
        // stored request equals the new request, so a changed text or render key falls through to
        // a fresh build.
        val cachedScheduledPlans = buildMap {
            requests.forEach { request ->
                cache.plans[request.ownerKey]
                    ?.takeIf { cached -> cached.request == request }
                    ?.let { cached -> put(request.ownerKey, cached) }
            }
        }
        val activeOwners = requests.mapTo(HashSet<String>()) { request -> request.ownerKey }
        // The set means a batch that names the same owner twice still yields one entry and one
        // removal decision.
        val removedOwners = entries.keys.filterNot(activeOwners::contains)
        removedOwners.forEach { ownerKey ->
            entries.remove(ownerKey)?.let { entry ->
                // A ready, finished plan of a removed owner is kept so the same request can be restored later.
                val terminal = entry.scheduled?.takeIf { scheduled -> scheduled.isReady && !scheduled.request.isStreaming }
                if (terminal != null) {
                    val request = terminal.request
                    val plan = terminal.plan
                    val markdown = request.markdown
                    // Clears any earlier cached plan for this owner before the new one is stored.
                    cache.remove(request.ownerKey)
                    // A plan is stored only if it was built for this exact owner, render key and
                    // full text length in Complete mode, and holds no uncacheable item.
                    val isComplete = terminal.isReady &&
                        !request.isStreaming &&
                        plan.ownerKey == request.ownerKey &&
                        plan.renderKey == request.renderKey &&
                        plan.sourceLength == markdown.length &&
                        plan.mode == ChatMarkdownRenderPlanMode.Complete &&
                        plan.items.none { item -> item == ChatMarkdownUncacheableItem }
                    // Example: a finished 300 000-character reply is not cached, while a 10
                    // 000-character one is.
                    if (isComplete && markdown.length <= 256_000) {
                        cache.plans[request.ownerKey] =
                            ChatMarkdownScheduledPlan(request, copyPlanForCache(plan), terminal.isReady)
                        cache.totalLength += markdown.length
                        // Evicts the oldest plans until at most 32 plans and 256 000 characters remain.
                        val iterator = cache.plans.entries.iterator()
                        while (iterator.hasNext()) {
                            // Example: with 32 plans totalling 250 000 characters, adding a 10
                            // 000-character plan gives 33 plans and 260 000 characters. Plans are
                            // then dropped from the front of the iteration, with their lengths
                            // subtracted, until both limits hold.
                            if (cache.plans.size <= 32 && cache.totalLength <= 256_000) {
                                break
                            }
                            cache.totalLength -= iterator.next().value.request.markdown.length
                            iterator.remove()
                        }
                    }
                }
                // The entry is marked closed before its signal is closed and its job cancelled.
                // The check below relies on closed entries having left entries.
                entry.isClosed = true
                entry.signal.close()
                entry.job.cancel()
            }
            onPlanRemoved(ownerKey)
        }

        var inserted = 0
        var updated = 0
        var unchanged = 0
        var restored = 0
        requests.forEach { request ->
            val ownerKey = request.ownerKey
            val existing = entries[ownerKey]
            val entry = existing ?: ChatMarkdownSourceScheduler(this, ownerKey).also { created ->
                entries[ownerKey] = created
                inserted += 1
            }
            val cachedPlan = cachedScheduledPlans[ownerKey]
            // An entry taken from entries must still be open and filed under its own owner key.
            check(!entry.isClosed)
            check(ownerKey == entry.ownerKey)
            val submission = if (entry.request == request) {
                Submission.Unchanged
            } else {
                entry.request = request
                // An owner in use keeps no cached plan. Its plan returns to the cache only when a
                // later submit drops the owner.
                cache.remove(entry.ownerKey)
                if (cachedPlan != null) {
                    entry.readyRequest = request
                    entry.readyPlan = cachedPlan.plan
                    entry.scheduled = cachedPlan
                    onPlanReady(cachedPlan)
                    Submission.RestoredReady
                } else {
                    // Built from the owner's last ready request and plan. It is marked ready only
                    // when that ready request equals the new one.
                    val pending = ChatMarkdownScheduledPlan(
                        request,
                        buildChatMarkdownRenderPlan(request, entry.readyRequest, entry.readyPlan),
                        entry.readyRequest == request,
                    )
                    entry.scheduled = pending
                    onPlanReady(pending)
                    // Wakes the entry's work after the pending plan is published. trySend does not
                    // suspend.
                    entry.signal.trySend(Unit)
                    Submission.Pending
                }
            }
            // restored counts both new and existing owners, while updated and unchanged count only
            // owners that already had an entry.
            if (submission == Submission.RestoredReady) {
                restored += 1
            }
            if (existing != null) {
                if (submission != Submission.Unchanged) {
                    updated += 1
                } else {
                    unchanged += 1
                }
            }
        }

        return ChatMarkdownPlanSubmitOutcome(
            requestCount = requests.size,
            previousOwnerCount = previousCount,
            ownerCount = entries.size,
            inserted = inserted,
            removed = removedOwners.size,
            updated = updated,
            unchanged = unchanged,
            restored = restored,
        )
    }

    enum class Submission {
        Unchanged,
        RestoredReady,
        Pending,
    }
}
