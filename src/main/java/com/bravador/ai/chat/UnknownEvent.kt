/*
 * Holds an event name and an optional JSON payload, with its own hash and string forms.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.JsonObject

data class UnknownEvent(val eventName: String, val data: JsonObject?) : ChatEventSink {
    override fun hashCode(): Int = eventName.hashCode() * 31 + (data?.hashCode() ?: 0)

    override fun toString(): String = "Unknown(eventName=$eventName, data=$data)"
}
