package com.bravador.ai.browser.data

import java.util.Base64
import org.chromium.components.sync.protocol.EntitySpecifics

/**
 * The sync protocol's names for the browser's data types: each type is the number of its field in EntitySpecifics
 * (the progress markers and the client tag hashes carry it). Tokens and tag hashes travel as standard Base64.
 */
internal object BrowserSyncProtocol {
    fun specificsFieldNumber(dataType: BrowserSyncDataType): Int? = when (dataType) {
        BrowserSyncDataType.Bookmarks -> EntitySpecifics.BOOKMARK_FIELD_NUMBER
        BrowserSyncDataType.History -> EntitySpecifics.HISTORY_FIELD_NUMBER
        BrowserSyncDataType.HistoryDeleteDirective -> EntitySpecifics.HISTORY_DELETE_DIRECTIVE_FIELD_NUMBER
        BrowserSyncDataType.Sessions -> EntitySpecifics.SESSION_FIELD_NUMBER
        BrowserSyncDataType.DeviceInfo -> EntitySpecifics.DEVICE_INFO_FIELD_NUMBER
        BrowserSyncDataType.Nigori -> EntitySpecifics.NIGORI_FIELD_NUMBER
        // The engine syncs neither; they have no specifics here.
        BrowserSyncDataType.Profile, BrowserSyncDataType.Favicons -> null
    }

    /** A stored marker token back to the server's bytes; a blank or unreadable one is empty (a fresh start). */
    fun decodeProgressToken(tokenBase64: String): ByteArray =
        runCatching { Base64.getDecoder().decode(tokenBase64.trim()) }.getOrDefault(ByteArray(0))

    fun encodeBase64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    fun encodeTagHash(digest: ByteArray): String = encodeBase64(digest)
}
