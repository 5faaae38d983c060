/*
 * Holds one chat room event with its type, raw names, JSON payload and timestamps. isRunFinished
 * derives, from the payload fields, whether the event signals that a run reached a final status.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatApi.Companion.getStringField as getStringValue
import kotlinx.serialization.json.JsonObject

data class ChatRoomEvent(
    val eventId: String?,
    val roomId: String?,
    val eventType: ChatRoomEventType,
    val rawEventType: String,
    val sseEventName: String?,
    val payload: JsonObject?,
    val createdAt: String?
) {
    /**
     * The result is true only for RoomResetRequired events whose payload has a reason other than
     * "subscriber_queue_overflow", a non-blank run_id, and a status of COMPLETED, FAILED or
     * CANCELLED in any letter case. For example, status "failed" with run_id "r1" gives true.
     * Adding reason "subscriber_queue_overflow" gives false.
     */
    val isRunFinished: Boolean
        get() {
            return when {
                eventType == ChatRoomEventType.RoomResetRequired ->
                    getStringValue("reason", payload) != "subscriber_queue_overflow" &&
                        getStringValue("run_id", payload) != null &&
                        getStringValue("run_id", payload)!!.isNotBlank() &&
                        getStringValue("status", payload)?.uppercase() in setOf(
                            "COMPLETED",
                            "FAILED",
                            "CANCELLED"
                        )
                else -> false
            }
        }
}
