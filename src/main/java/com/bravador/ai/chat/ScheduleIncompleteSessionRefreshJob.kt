/*
 * Polls a session's messages on a fixed schedule of delays until the reply is no longer
 * incomplete, the session stops being current, or authentication is required. Each round checks
 * the controller's open and local-mutation revisions against the baseline before fetching. Fetched
 * detail goes through ChatController.storeResponseIfReady with those same revisions. Whatever way
 * the loop ends, the running job removes itself from the controller's job registry.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.coroutineContext

class ScheduleIncompleteSessionRefreshJob(
    private val delaysMillis: List<Long>,
    private val controller: ChatController,
    private val sessionId: String,
    private val baselineOpenRevision: Long,
    private val baselineLocalMutationRevision: Long,
    private val accessToken: String,
    private val onAuthRequired: () -> Unit,
    private val resolvedHistoryTitle: String,
    private val allowStreamFailureRecovery: Boolean,
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        try {
            // Delays run one after another, so [0, 1000, 3000] fetches at once, then 1 s later,
            // then 3 s after that. That is at most three fetches. An empty list fetches nothing
            // and only runs the cleanup.
            for (delayMillis in delaysMillis) {
                if (delayMillis > 0) delay(delayMillis)
                // A newer open or local mutation means this refresh is stale, so polling stops
                // without fetching.
                if (!controller.isStillCurrent(baselineOpenRevision, baselineLocalMutationRevision, sessionId)) break
                val result = (controller.repository as ChatApi).fetchSessionMessages(accessToken, sessionId)
                // A 401 ends polling right away, because later rounds would fail the same way.
                if (result.statusCode == 401) {
                    onAuthRequired.invoke()
                    break
                }
                val detail = result.value
                if (result.isSuccess && detail != null) {
                    val applied = ChatController.storeResponseIfReady(
                        controller = controller,
                        sessionId = sessionId,
                        detail = detail,
                        resolvedHistoryTitle = resolvedHistoryTitle,
                        expectedOpenRevision = baselineOpenRevision,
                        expectedLocalMutationRevision = baselineLocalMutationRevision,
                        allowStreamFailureRecovery = allowStreamFailureRecovery,
                    )
                    // Polling continues when the detail was not applied or still holds an
                    // incomplete reply. Only an applied, complete reply ends it early.
                    if (applied && !ChatController.hasIncompleteReply(detail.messages)) {
                        AppLogger.info("Chat") {
                            "controller incompleteRefresh completed" +
                                " sessionIdSuffix=${ChatController.shortId(sessionId)}" +
                                " messageCount=${detail.messages.size}"
                        }
                        break
                    }
                } else {
                    // A failed fetch is only logged, and the loop moves on to the next delay.
                    AppLogger.error("Chat") {
                        "controller incompleteRefresh fetch failed" +
                            " status=${result.statusCode}" +
                            " sessionIdSuffix=${ChatController.shortId(sessionId)}"
                    }
                }
            }
        } finally {
            // Unregister this job only if it is still the one stored for the session.
            coroutineContext[Job]?.let { controller.jobRegistry.jobs.remove(sessionId, it) }
        }
    }
}
