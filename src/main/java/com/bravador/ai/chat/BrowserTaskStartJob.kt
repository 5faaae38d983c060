/*
 * Starts a browser task through the controller's repository on the IO dispatcher and routes its
 * websocket events and final status back into the ChatController. A per-key delivery-attempt UUID
 * in the job registry gates every step: events, status handling and error reporting act only while
 * this attempt is still the one registered for the key. A 401, a non-success status or a
 * non-cancellation exception clears the attempt and reports the task as completed with
 * browser_task_ws_start_failed. On exit, this coroutine's Job is removed from subJobs for the key.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.logging.AppLogger
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class BrowserTaskStartJob(
    private val controller: ChatController,
    private val accessToken: String,
    private val sessionId: String,
    private val normalizedTaskId: String,
    private val requestMessageId: String,
    private val key: String,
    private val deliveryAttempt: UUID,
    private val onAuthRequired: (() -> Unit)?,
    private val assistantMessageId: String,
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            val result = withContext(Dispatchers.IO) {
                controller.repository.startBrowserTask(
                    accessToken = accessToken,
                    sessionId = sessionId,
                    taskId = normalizedTaskId,
                    requestMessageId = requestMessageId,
                    handler = { event ->
                        launchStartResultIfCurrent(
                            controller,
                            key,
                            deliveryAttempt,
                            sessionId,
                            assistantMessageId,
                            event,
                        )
                    },
                )
            }
            handleStartResult(result)
        } catch (exception: Exception) {
            // Cancellation is rethrown so that it propagates and is not reported as a failed
            // start.
            if (exception is CancellationException) throw exception
            // The two-argument remove succeeds only if the key still maps to this attempt, so a
            // failure from a replaced attempt is dropped without logging or reporting.
            if (!controller.jobRegistry.deliveryAttempts.remove(key, deliveryAttempt)) return
            AppLogger.log(AppLogLevel.ERROR, "Chat", exception) { startExceptionMessage(exception) }
            controller.handleTaskCompletion(
                sessionId,
                key,
                "browser_task_ws_start_failed",
                exception::class.java.simpleName,
            )
        } finally {
            // The two-argument remove leaves the entry alone if another Job is now registered
            // under the key.
            scope.coroutineContext[Job]?.let { controller.jobRegistry.subJobs.remove(key, it) }
        }
    }

    private fun handleStartResult(result: BrowserTaskStartResult) {
        // A newer delivery attempt has replaced this one; its outcome no longer matters.
        if (controller.jobRegistry.deliveryAttempts[key] != deliveryAttempt) return
        // On 401, the attempt is cleared before onAuthRequired runs, and completion is reported
        // with "401" as the detail.
        if (result.statusCode == 401) {
            controller.jobRegistry.deliveryAttempts.remove(key, deliveryAttempt)
            onAuthRequired?.invoke()
            controller.handleTaskCompletion(sessionId, key, "browser_task_ws_start_failed", "401")
            return
        }
        if (!result.isSuccess) {
            controller.jobRegistry.deliveryAttempts.remove(key, deliveryAttempt)
            // A null status code is passed on as a null detail.
            controller.handleTaskCompletion(
                sessionId,
                key,
                "browser_task_ws_start_failed",
                result.statusCode?.toString(),
            )
            return
        }
        AppLogger.log("Chat") { startedMessage() }
    }

    private fun launchStartResultIfCurrent(
        controller: ChatController,
        key: String,
        deliveryAttempt: UUID,
        sessionId: String,
        assistantMessageId: String,
        event: BrowserTaskWebSocketEvent,
    ) {
        // The check before launching skips stale events without scheduling any work for them.
        if (controller.jobRegistry.deliveryAttempts[key] != deliveryAttempt) return
        controller.scope.launch {
            // The check runs again because another attempt may replace this one between the launch
            // and the moment the coroutine runs.
            if (controller.jobRegistry.deliveryAttempts[key] != deliveryAttempt) return@launch
            // Every event is forwarded with success = true, whether or not it is terminal.
            controller.onTerminalMessage(
                sessionId = sessionId,
                messageId = assistantMessageId,
                result = event,
                success = true,
            )
            // A terminal event ends this delivery attempt.
            if (event.terminalType != null) {
                controller.jobRegistry.deliveryAttempts.remove(key, deliveryAttempt)
            }
        }
    }

    private fun startedMessage(): String =
        "controller browserTaskWebSocket started sessionIdSuffix=${ChatController.shortId(sessionId)} " +
            "taskIdSuffix=${ChatController.shortId(normalizedTaskId)} " +
            "assistantMessageIdSuffix=${ChatController.shortId(assistantMessageId)}"

    private fun startExceptionMessage(exception: Exception): String =
        "controller browserTaskWebSocket startException sessionIdSuffix=${ChatController.shortId(sessionId)} " +
            "taskIdSuffix=${ChatController.shortId(normalizedTaskId)} " +
            "errorType=${exception::class.java.simpleName}"
}
