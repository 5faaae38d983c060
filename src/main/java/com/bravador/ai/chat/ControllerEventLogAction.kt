/*
 * When invoked, builds a log line about a chat event chosen by kind. 0 is an event ignored while
 * cancellation is pending, 1 a message finish, 2 a model-scope finish, and any other value a
 * session-scope finish. The session id is read through a shared ObjectRef at invoke time, so the
 * line shows whatever the ref holds then.
 */
package com.bravador.ai.chat

import kotlin.jvm.internal.Ref
import navigation.ActionCallback

class ControllerEventLogAction(
    private val event: ChatEvent,
    private val controller: ChatController,
    private val sessionIdRef: Ref.ObjectRef<String?>,
    // Selects which log message is built.
    private val kind: Int,
) : ActionCallback {
    /**
     * Takes controller first and always selects kind 0, the cancellation-pending message.
     */
    constructor(
        controller: ChatController,
        event: ChatEvent,
        sessionIdRef: Ref.ObjectRef<String?>,
    ) : this(event, controller, sessionIdRef, 0)

    override fun invoke(): Any {
        return when (kind) {
            0 ->
                "controller event ignored reason=cancellation_pending event=${ChatController.eventName(event)} " +
                    "sessionIdSuffix=${ChatController.shortId(sessionIdRef.element)}"
            // Kinds 1 and above cast the event, so each kind must be paired with a MessageFinish
            // or ChatFinishState event or invoke throws ClassCastException.
            1 ->
                "controller serverEvent=message_finish scope=message willFinishSession=false " +
                    "model=${(event as MessageFinish).model.orEmpty()} sessionIdSuffix=${ChatController.shortId(sessionIdRef.element)}"
            2 -> {
                val finish = event as ChatFinishState
                "controller serverEvent=finish scope=model willFinishSession=false " +
                    "status=${finish.status.orEmpty()} model=${finish.model.orEmpty()} " +
                    "sessionIdSuffix=${ChatController.shortId(sessionIdRef.element)}"
            }
            else ->
                "controller serverEvent=finish scope=session willFinishSession=true " +
                    "status=${(event as ChatFinishState).status.orEmpty()} " +
                    "sessionIdSuffix=${ChatController.shortId(sessionIdRef.element)}"
        }
    }
}
