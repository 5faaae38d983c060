package com.bravador.ai.browser.data

/**
 * Shared function object: kind 0 filters outbox entries by data type,
 * any other kind turns a remote change into a (guid, decoded payload) pair.
 */
internal class BrowserSyncLambdaWrapper(captured: Any?, kind: Int) : (Any?) -> Any? {
    val captured: Any? = captured

    val kind: Int = kind

    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> return isOfDataType(captured as BrowserSyncDataType, value as BrowserSyncOutboxEntry)
            else -> {
                val applier = captured as BrowserSyncRemoteApplier
                val change = value as BrowserSyncRemoteChange
                // A null or blank payload is treated like undecodable JSON and yields no pair.
                val payloadJson = change.payloadJson?.takeUnless { it.isBlank() }
                val payload = if (payloadJson != null) {
                    try {
                        applier.json.decodeFromString(BrowserSyncChangePayload.serializer(), payloadJson)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    null
                }
                return if (payload != null) Pair(change.entityGuid, payload) else null
            }
        }
    }
}
