/*
 * When invoked, builds one of two things by kind. For 0 it is the browser-task start message from
 * StartBrowserTaskJob. For any other value it is a log line about registering an active browser
 * task, with shortened ids and a count of the registry jobs tied to this session.
 */
package com.bravador.ai.chat

import navigation.ActionCallback

class ControllerBrowserTaskAction(
    private val controller: ChatController,
    private val sessionId: String,
    private val assistantMessageId: String,
    private val taskKey: String,
    // Selects which message is built.
    private val kind: Int,
) : ActionCallback {
    /**
     * activeTaskCount counts every jobRegistry entry whose value equals sessionId, so tasks other
     * than taskKey are included.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> StartBrowserTaskJob.startedMessage(
                controller = controller,
                sessionId = sessionId,
                assistantMessageId = assistantMessageId,
                taskKey = taskKey,
            )
            else ->
                "controller browserTask active register controllerId=${controller.chatId} " +
                    "sessionIdSuffix=${ChatController.shortId(sessionId)} " +
                    "assistantMessageIdSuffix=${ChatController.shortId(assistantMessageId)} " +
                    "taskKeySuffix=${ChatController.shortId(taskKey)} " +
                    "activeTaskCount=${controller.jobRegistry.jobs.count { it.value == sessionId }}"
        }
    }
}
