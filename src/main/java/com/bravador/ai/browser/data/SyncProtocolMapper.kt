/*
 * Translates between the browser's own sync records and the sync protocol messages, and also turns
 * server-sent stream data into event objects. decodeResponse reads a ClientToServerResponse and
 * yields four things: the error code, server settings, progress markers, and two lists. One list
 * holds per-entity commit results, matched by position against the entities that were sent. The
 * other holds remote changes, whose payloads are re-encoded as JSON. buildCommitEntities goes the
 * other way, turning outbox entries into commit entities with hashed client tags and splitting
 * session snapshots into a header plus one entity per tab. Every JSON read and write goes through
 * the one json instance chosen at construction, so payloads this class writes are read back with
 * the same settings.
 */
package com.bravador.ai.browser.data

import com.bravador.ai.home.webbrowser.ErrorDetail
import com.bravador.ai.home.webbrowser.StreamIgnored
import com.bravador.ai.home.webbrowser.MessageChunk
import com.bravador.ai.home.webbrowser.jsonString
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import org.chromium.components.sync.protocol.BookmarkSpecifics
import org.chromium.components.sync.protocol.ClientToServerResponse
import org.chromium.components.sync.protocol.CommitResponse
import org.chromium.components.sync.protocol.SessionSpecifics
import org.chromium.components.sync.protocol.SyncEntity
import org.chromium.components.sync.protocol.SyncEnums
import java.security.MessageDigest
import syncsessions.normalizeSessionSnapshot
import syncsessions.positiveOrNull
import kotlin.jvm.internal.Ref

/**
 * Variant 2 gets its own lenient Json that ignores unknown keys. Every other value shares
 * DefaultJson (the browser profile files' settings), so both decoding and encoding here follow that variant.
 */
internal class SyncProtocolMapper(variant: Int) {
    /**
     * Read by flushSseEvent through its mapper argument as well as by every method here, so stream
     * parsing follows the same variant as payload handling.
     */
    @JvmField
    val json: Json = when (variant) {
        2 -> Json { ignoreUnknownKeys = true }
        else -> DefaultJson
    }

    /**
     * Tries three JSON shapes in turn: the combined payload, then a bare BookmarkNode, then a bare
     * BrowserBookmarkTombstone. The first one that yields something usable wins. Null, blank or
     * unreadable text falls through every step to an empty payload, so callers always get a value
     * and must check its fields.
     */
    fun decodeBookmarkSyncPayload(
        entity: BrowserSyncCommitEntity,
    ): BrowserBookmarkSyncPayload {
        val payloadJson = entity.payloadJson
        // The nullable serializer turns a literal JSON null into null instead of throwing.
        // Catching IllegalArgumentException also covers kotlinx.serialization's
        // SerializationException, which extends it.
        val payload = payloadJson?.takeIf { it.isNotBlank() }?.let { source ->
            try {
                json.decodeFromString(BrowserBookmarkSyncPayload.serializer().nullable, source)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        // A successful decode with all five fields null counts as no match. Without this check,
        // text in one of the legacy shapes could decode as an empty payload and never reach the
        // fallbacks below.
        if (payload != null && (
                payload.node != null ||
                    payload.tombstone != null ||
                    payload.parentGuid != null ||
                    payload.parentServerId != null ||
                    payload.rootKey != null
                )
        ) {
            return payload
        }
        // Legacy form: the stored text is a node on its own, so it is wrapped with every other
        // field left null.
        val legacyNode = payloadJson?.takeIf { it.isNotBlank() }?.let { source ->
            try {
                json.decodeFromString(BookmarkNode.serializer().nullable, source)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        if (legacyNode != null) {
            return BrowserBookmarkSyncPayload(node = legacyNode)
        }
        // Last legacy form, a tombstone on its own, tried only after the node form has failed.
        val legacyTombstone = payloadJson?.takeIf { it.isNotBlank() }?.let { source ->
            try {
                json.decodeFromString(BrowserBookmarkTombstone.serializer().nullable, source)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        if (legacyTombstone != null) {
            return BrowserBookmarkSyncPayload(tombstone = legacyTombstone)
        }
        // Reached for missing, blank or undecodable input. Every field of the returned payload is
        // null.
        return BrowserBookmarkSyncPayload()
    }

    /**
     * Parses the raw response bytes once and fills every part of the result from that parse.
     * committedEntities must be in the same order as the entities sent in the commit, because
     * results are paired with them by index. metadataSnapshot only helps map bookmark parent
     * server ids to GUIDs and may be null.
     */
    fun decodeResponse(
        bytes: ByteArray,
        committedEntities: List<BrowserSyncCommitEntity>,
        metadataSnapshot: BrowserSyncMetadataSnapshot?,
    ): BrowserSyncDecodedResponse {
        // Malformed bytes make the protobuf parser throw, and nothing here catches it, so the
        // exception reaches the caller.
        val response = ClientToServerResponse.parseFrom(bytes)
        val errorCode = response.p().name
        // Each optional value is read only when the check call just before it returns true;
        // otherwise it is null. The same if-check-else-null form is used for every optional field
        // below.
        val storeBirthday = if (response.v()) response.r() else null
        val pollInterval = if (response.s() && response.n().q()) response.n().o() else null
        val maxCommitBatchSize = if (response.s() && response.n().r()) response.n().p() else null
        val changesRemaining = if (response.u() && response.q().r()) response.q().n() else null
        // Markers whose type id matches no BrowserSyncDataType field number are dropped rather
        // than failing the whole response. Tokens are kept as Base64 text.
        val progressMarkers: List<BrowserSyncProgressMarker> = if (!response.u()) {
            emptyList()
        } else {
            response.q().newProgressMarkerList.mapNotNull { marker ->
                val dataTypeId = marker.p()
                // Linear search over all data types for each marker. A type for which
                // specificsFieldNumber returns null can never match.
                val dataType = BrowserSyncDataType.entries.firstOrNull { candidate ->
                    BrowserSyncProtocol.specificsFieldNumber(candidate) == dataTypeId
                }
                if (dataType == null) {
                    null
                } else {
                    BrowserSyncProgressMarker(
                        dataType,
                        BrowserSyncProtocol.encodeBase64(marker.q().toByteArray()),
                    )
                }
            }
        }
        // Result i belongs to committedEntities[i]. If the server returns more results than were
        // committed, the extra ones get the index as a string in place of an outbox id and null
        // entity fields.
        val commitResults: List<BrowserSyncAckResult> = if (!response.t()) {
            emptyList()
        } else {
            response.o().entryResponseList.mapIndexed { index, result ->
                val entity = committedEntities.getOrNull(index)
                val success = result.q() == CommitResponse.ResponseType.SUCCESS
                val errorMessage = if (success) {
                    null
                } else {
                    // Uses the server's text when it is not blank, otherwise the response type's
                    // enum name, so a failed result always has a non-empty message.
                    result.n().ifBlank { result.q().name }
                }
                BrowserSyncAckResult(
                    entity?.outboxId ?: index.toString(),
                    entity?.dataType,
                    entity?.entityGuid,
                    if (result.s()) result.o() else null,
                    if (result.u()) result.r() else null,
                    if (result.t()) result.p() else null,
                    entity?.clientTagHash,
                    entity?.operation == BrowserSyncOperation.Delete,
                    success,
                    errorMessage,
                )
            }
        }
        val remoteChanges: List<BrowserSyncRemoteChange> = if (!response.u()) {
            emptyList()
        } else {
            // Maps server ids to bookmark GUIDs so parent ids can be resolved below. Entries from
            // the stored metadata go in first. Entries from this response are added after them and
            // overwrite on the same server id, so a parent created in the same batch resolves
            // wherever it sits in the list.
            val guidsByServerId = buildMap {
                metadataSnapshot?.entities
                    ?.asSequence()
                    ?.filter { metadata -> metadata.dataType == BrowserSyncDataType.Bookmarks }
                    ?.mapNotNull { metadata ->
                        metadata.serverId?.let { serverId ->
                            metadata.entityGuid?.let { guid -> serverId to guid }
                        }
                    }
                    ?.forEach { (serverId, guid) -> put(serverId, guid) }
                // Entities with a blank server id are skipped, as are entities where no GUID can
                // be found.
                for (entity in response.q().entriesList) {
                    val serverId = entity.idString.takeIf { it.isNotBlank() } ?: continue
                    // The GUID comes, in order, from a known root's server tag; then the
                    // bookmark's own GUID when the bookmark check passes and the value is not
                    // blank; then the entity's fallback string. Entities that fail the bookmark
                    // check only get in through a root server tag.
                    val bookmarkGuid = (if (entity.S()) entity.I() else null)
                        ?.let { tag -> BookmarkRoots.rootKeyForServerTag(tag) }
                        ?.let { rootKey -> BookmarkRoots.guidForRootKey(rootKey) }
                        ?: (if (entity.T()) entity.J() else null)
                            ?.takeIf { specifics -> specifics.z() }
                            ?.let { specifics ->
                                val bookmark = specifics.bookmark
                                (if (bookmark.J()) bookmark else null)
                                    ?.A()
                                    ?.takeIf { it.isNotBlank() }
                                    ?: (if (entity.Q()) entity.G() else null)
                                        ?.takeIf { it.isNotBlank() }
                            }
                        ?: continue
                    put(serverId, bookmarkGuid)
                }
            }
            // Entities without specifics, with an unknown data type, or with no derivable
            // entityGuid are left out of the result entirely.
            response.q().entriesList.mapNotNull { entity ->
                if (!entity.T()) return@mapNotNull null
                val specifics = entity.J()
                // The first check that matches decides the type. An entity that passes several
                // checks is read as the earliest one in this list.
                val dataType = when {
                    specifics.z() -> BrowserSyncDataType.Bookmarks
                    specifics.B() -> BrowserSyncDataType.History
                    specifics.C() -> BrowserSyncDataType.HistoryDeleteDirective
                    specifics.E() -> BrowserSyncDataType.Sessions
                    specifics.A() -> BrowserSyncDataType.DeviceInfo
                    specifics.D() -> BrowserSyncDataType.Nigori
                    else -> null
                } ?: return@mapNotNull null
                // Only the Bookmarks GUID is normalized. Other types keep their derived string as
                // is.
                val entityGuid = when (dataType) {
                    BrowserSyncDataType.Bookmarks -> {
                        val bookmark = specifics.bookmark
                        ((if (bookmark.J()) bookmark else null)?.A()
                            ?: (if (entity.Q()) entity.G() else null))
                            ?.let { guid -> BookmarkSyncUtil.normalizeUuid(guid) }
                    }

                    BrowserSyncDataType.History -> {
                        val history = specifics.history
                        if (history.B()) history.y().toString() else null
                    }

                    // Falls back to the server id string when the optional client tag hash is
                    // absent.
                    BrowserSyncDataType.HistoryDeleteDirective ->
                        (if (entity.M()) entity.y() else null) ?: entity.idString

                    // For tag "abc" and tab index 3 this gives "session:abc:tab:3". A header, or a
                    // tab without an index, gives "session:abc:header". A blank tag gives
                    // "session::header".
                    BrowserSyncDataType.Sessions -> {
                        val session = specifics.session
                        val tabIndex = sessionTabIndex(session)
                        if (tabIndex != null) {
                            "session:${session.t()}:tab:$tabIndex"
                        } else {
                            "session:${session.t()}:header"
                        }
                    }

                    BrowserSyncDataType.DeviceInfo -> {
                        val deviceInfo = specifics.v()
                        if (deviceInfo.w()) deviceInfo.u() else null
                    }

                    BrowserSyncDataType.Nigori -> "nigori"
                    else -> null
                } ?: return@mapNotNull null
                val id = entity.idString
                val version = entity.L()
                val isDeletion = entity.A()
                val clientTagHash = if (entity.M()) entity.y() else null
                // A null payload still produces a change, carrying only the id, version and
                // deletion fields.
                val payloadJson: String? = when (dataType) {
                    BrowserSyncDataType.Bookmarks -> {
                        val bookmark = specifics.bookmark
                        // Defaults to 0 for bookmarks, whereas the change's own modificationTime
                        // at the end defaults to null.
                        val modifiedMillis = if (entity.P()) entity.D() else 0L
                        // The parent id is tried, in order, as a root server tag, as a root GUID,
                        // and through guidsByServerId. A mapped GUID that belongs to a root
                        // becomes its root key. If the parent id is missing or matches none of
                        // these, the bookmark's own parent GUID field is used instead, again
                        // turned into a root key when it is one.
                        val parentGuid = (if (entity.R()) entity.H() else null)
                            ?.trim()
                            ?.takeIf { it.isNotBlank() }
                            ?.let { parentId ->
                                BookmarkRoots.rootKeyForServerTag(parentId)
                                    ?: BookmarkRoots.rootKeyForGuid(parentId)
                                    ?: guidsByServerId[parentId]?.let { guid ->
                                        BookmarkRoots.rootKeyForGuid(guid) ?: guid
                                    }
                            }
                            ?: (if (bookmark.L()) bookmark.E() else null)
                                ?.takeIf { it.isNotBlank() }
                                ?.let { guid -> BookmarkRoots.rootKeyForGuid(guid) ?: guid }
                        // Kept raw, apart from trimming, next to the resolved parentGuid, so a
                        // consumer can resolve it later if parentGuid came out null.
                        val parentServerId = (if (entity.R()) entity.H() else null)
                            ?.trim()
                            ?.takeIf { it.isNotBlank() }
                        // Deleted bookmarks carry only a tombstone, the parent fields and a root
                        // key, with no node.
                        if (entity.A()) {
                            val tombstone = BrowserBookmarkTombstone(entityGuid, modifiedMillis)
                            val rootKey = bookmarkRootKey(entity, bookmark)
                            json.encodeToString(
                                BrowserBookmarkSyncPayload.serializer(),
                                BrowserBookmarkSyncPayload(
                                    parentGuid = parentGuid,
                                    parentServerId = parentServerId,
                                    tombstone = tombstone,
                                    rootKey = rootKey,
                                ),
                            )
                        } else {
                            // An explicit FOLDER or URL type wins. Next comes the entity-level
                            // check pair. After that, a present URL field decides between Url and
                            // Folder by whether it is blank. Anything else is a Folder.
                            val nodeType = if (bookmark.M() && bookmark.F() == BookmarkSpecifics.Type.FOLDER) {
                                BrowserBookmarkNodeType.Folder
                            } else if (bookmark.M() && bookmark.F() == BookmarkSpecifics.Type.URL) {
                                BrowserBookmarkNodeType.Url
                            } else if (entity.O() && entity.B()) {
                                BrowserBookmarkNodeType.Folder
                            } else if (bookmark.O()) {
                                if (bookmark.url.isNotBlank()) {
                                    BrowserBookmarkNodeType.Url
                                } else {
                                    BrowserBookmarkNodeType.Folder
                                }
                            } else {
                                BrowserBookmarkNodeType.Folder
                            }
                            // Each blank value falls through to the next one, ending at
                            // entityGuid. The title is therefore only blank when every source, the
                            // GUID included, is blank.
                            val title = bookmark.z()
                                .ifBlank { bookmark.C() }
                                .ifBlank { entity.F() }
                                .ifBlank { entity.E() }
                                .ifBlank { entityGuid }
                            // Bookmark times are microseconds since 1601-01-01; convert to Unix epoch millis.
                            var dateAdded = 0L
                            // The entity-level fallback is copied without the epoch offset or the
                            // division by 1000, and stays 0 when neither source is present.
                            if (bookmark.I()) {
                                dateAdded = (bookmark.x() - BrowserSyncEngine.WINDOWS_EPOCH_OFFSET_MICROS) / 1000L
                            } else if (entity.N()) {
                                dateAdded = entity.z()
                            }
                            // When no modification time is present, the last-modified time equals
                            // dateAdded, so both can be 0.
                            val lastModifiedMillis = if (entity.P()) entity.D() else dateAdded
                            val dateLastUsed = if (bookmark.K()) {
                                (bookmark.B() - BrowserSyncEngine.WINDOWS_EPOCH_OFFSET_MICROS) / 1000L
                            } else {
                                null
                            }
                            // If two meta entries share a key, associate keeps the later one.
                            val meta = bookmark.metaInfoList.associate { info -> info.p() to info.q() }
                            // Folders never carry a URL, even when the URL field is set.
                            val url = if (nodeType == BrowserBookmarkNodeType.Url && bookmark.O()) {
                                bookmark.url
                            } else {
                                null
                            }
                            // The bookmark's own position is preferred over the entity's. Inside
                            // the chosen position, the bytes from o() are tried before those from
                            // q(), and nothing is taken when neither is present.
                            val uniquePositionBase64 = run {
                                val position = if (bookmark.N()) {
                                    bookmark.G()
                                } else if (entity.U()) {
                                    entity.K()
                                } else {
                                    return@run null
                                }
                                val positionBytes = if (position.r()) {
                                    position.o()
                                } else if (position.s()) {
                                    position.q()
                                } else {
                                    return@run null
                                }
                                // An empty byte string gives null rather than an empty Base64
                                // string.
                                if (positionBytes.size() != 0) {
                                    BrowserSyncProtocol.encodeBase64(positionBytes.toByteArray())
                                } else {
                                    null
                                }
                            }
                            val node = BookmarkNode(
                                entityGuid,
                                nodeType,
                                title,
                                url,
                                dateAdded,
                                lastModifiedMillis,
                                dateLastUsed,
                                meta,
                                uniquePosition = uniquePositionBase64,
                            )
                            // Computed the same way as in the tombstone branch, so live and
                            // deleted forms of a root carry the same key.
                            val rootKey = bookmarkRootKey(entity, bookmark)
                            json.encodeToString(
                                BrowserBookmarkSyncPayload.serializer(),
                                BrowserBookmarkSyncPayload(
                                    node = node,
                                    parentGuid = parentGuid,
                                    parentServerId = parentServerId,
                                    rootKey = rootKey,
                                ),
                            )
                        }
                    }

                    BrowserSyncDataType.History -> {
                        val history = specifics.history
                        // Only the last entry in the redirect list is used. Deleted entries and
                        // entries with no redirects give no payload.
                        val lastRedirect = if (!entity.A() && history.B() && history.w() != 0) {
                            history.v(history.w() - 1)
                        } else {
                            null
                        }
                        val url = lastRedirect?.s()?.takeIf { it.isNotBlank() }
                        if (lastRedirect == null || url == null) {
                            null
                        } else {
                            val visitTime = history.y()
                            // Both the converted millisecond value and the raw value go into the
                            // payload.
                            val visitTimeMillis = (visitTime - BrowserSyncEngine.WINDOWS_EPOCH_OFFSET_MICROS) / 1000L
                            val title = lastRedirect.r().ifBlank { url }
                            // An absent transition counts as Link, and any transition not listed
                            // here becomes Other.
                            val transition = when ((if (history.z()) history.u() else null)?.o()) {
                                null -> BrowserVisitTransition.Link
                                SyncEnums.PageTransition.TYPED -> BrowserVisitTransition.Typed
                                SyncEnums.PageTransition.RELOAD -> BrowserVisitTransition.Reload
                                SyncEnums.PageTransition.FORM_SUBMIT -> BrowserVisitTransition.FormSubmit
                                SyncEnums.PageTransition.LINK -> BrowserVisitTransition.Link
                                else -> BrowserVisitTransition.Other
                            }
                            val originator = if (history.A()) history.x() else null
                            json.encodeToString(
                                BrowserHistorySyncPayload.serializer(),
                                BrowserHistorySyncPayload(url, title, visitTimeMillis, visitTime, transition, originator),
                            )
                        }
                    }

                    BrowserSyncDataType.HistoryDeleteDirective -> {
                        val directive = specifics.historyDeleteDirective
                        // The URL form of the directive is checked before the time-range form.
                        // When neither is present, the payload is null.
                        if (directive.t()) {
                            val urlDirective = directive.r()
                            val url = urlDirective.r().takeIf { it.isNotBlank() }
                            if (url == null) {
                                null
                            } else {
                                // Divided by 1000 only, with no epoch offset subtracted, unlike
                                // the visit and bookmark times above.
                                val timeMillis = if (urlDirective.s()) urlDirective.q() / 1000L else null
                                json.encodeToString(
                                    BrowserHistoryDeletePayload.serializer(),
                                    BrowserHistoryDeletePayload(url = url, endTimeMillis = timeMillis),
                                )
                            }
                        } else if (directive.s()) {
                            // Either end of the range may be null independently. A range with both
                            // ends missing still produces a payload.
                            val rangeDirective = directive.q()
                            val startTimeMillis = if (rangeDirective.t()) rangeDirective.r() / 1000L else null
                            val endTimeMillis = if (rangeDirective.s()) rangeDirective.q() / 1000L else null
                            json.encodeToString(
                                BrowserHistoryDeletePayload.serializer(),
                                BrowserHistoryDeletePayload(
                                    startTimeMillis = startTimeMillis,
                                    endTimeMillis = endTimeMillis,
                                ),
                            )
                        } else {
                            null
                        }
                    }

                    BrowserSyncDataType.Sessions -> {
                        val session = specifics.session
                        // A blank tag gives no payload, whether the entity is a header or a tab.
                        val sessionTag = session.t().takeIf { it.isNotBlank() }
                        if (sessionTag == null) {
                            null
                        } else if (session.w()) {
                            // Only the header's first window supplies the selected-window value.
                            val header = session.s()
                            val firstWindow = header.windowList.firstOrNull()
                            // Tab ids from every window are flattened in window order. Duplicates
                            // are kept, and the same list fills both list arguments.
                            val tabIds = ArrayList<Int>()
                            for (window in header.windowList) {
                                tabIds.addAll(window.tabList)
                            }
                            val clientName = if (header.u()) header.r() else null
                            // -1 stands in when the header has no windows.
                            val selectedWindowValue = firstWindow?.r() ?: -1
                            json.encodeToString(
                                BrowserSessionSyncPayload.serializer(),
                                BrowserSessionSyncPayload(sessionTag, clientName, selectedWindowValue, tabIds, tabIds),
                            )
                        } else if (session.x()) {
                            // A tab whose index sessionTabIndex rejects gives no payload.
                            val tabIndex = sessionTabIndex(session)
                            if (tabIndex == null) {
                                null
                            } else if (!entity.A()) {
                                val tab = session.tab
                                val navigationEntries = ArrayList<BrowserNavigationEntry>()
                                // Navigations with a blank URL are skipped, so positions in
                                // navigationEntries can differ from the tab's own navigation
                                // indices.
                                for (navigationIndex in 0 until tab.A()) {
                                    val navigation = tab.z(navigationIndex)
                                    val navigationUrl = navigation.w().takeIf { it.isNotBlank() }
                                    val navigationEntry = if (navigationUrl == null) {
                                        null
                                    } else {
                                        val navigationTitle = navigation.title
                                        BrowserNavigationEntry(
                                            timestampMillis = if (navigation.y()) navigation.u() else 0L,
                                            url = navigationUrl,
                                            title = navigationTitle,
                                        )
                                    }
                                    if (navigationEntry != null) {
                                        navigationEntries.add(navigationEntry)
                                    }
                                }
                                val currentIndex = tab.v()
                                // The tab's current index is looked up in the filtered list. When
                                // it is out of range, the last kept navigation is used, and with
                                // no kept navigations url is null and the title empty.
                                val currentNavigation = navigationEntries.getOrNull(currentIndex)
                                    ?: navigationEntries.lastOrNull()
                                // An explicit last-access time wins. Otherwise the current
                                // navigation's timestamp is used, and 0 when there is none.
                                var lastAccessedMillis = 0L
                                if (tab.E()) {
                                    lastAccessedMillis = tab.y()
                                } else if (currentNavigation != null) {
                                    lastAccessedMillis = currentNavigation.timestampMillis
                                }
                                // For tag "abc" and index 3 this gives "sync-abc-3".
                                val sessionId = "sync-$sessionTag-$tabIndex"
                                // Tab ids below 1 become null.
                                val tabId = tab.B().takeIf { it >= 1 }
                                // Falls back to the favicon of the navigation at the current index
                                // in the unfiltered list, but only if that index is within the
                                // tab's navigation count.
                                val favicon = (if (tab.D()) tab.x() else null)
                                    ?: currentIndex.takeIf { it >= 0 && it < tab.A() }
                                        ?.let { index -> tab.z(index) }
                                        ?.let { navigation -> if (navigation.x()) navigation.t() else null }
                                val snapshot = BrowserTabSnapshot(
                                    tabGuid = sessionId,
                                    index = tabIndex,
                                    sessionTabId = tabId,
                                    url = currentNavigation?.url,
                                    title = currentNavigation?.title ?: "",
                                    faviconUrl = favicon,
                                    lastActiveTimeMillis = lastAccessedMillis,
                                    navigations = navigationEntries,
                                )
                                json.encodeToString(
                                    BrowserSessionSyncPayload.serializer(),
                                    BrowserSessionSyncPayload(
                                        sessionTag = sessionTag,
                                        tabNodeId = tabIndex,
                                        tab = snapshot,
                                    ),
                                )
                            } else {
                                // A deleted tab carries only its tag and tab node id, with no
                                // snapshot.
                                json.encodeToString(
                                    BrowserSessionSyncPayload.serializer(),
                                    BrowserSessionSyncPayload(
                                        sessionTag = sessionTag,
                                        tabNodeId = tabIndex,
                                    ),
                                )
                            }
                        } else {
                            null
                        }
                    }

                    else -> null
                }
                // Null when absent, so consumers can tell a missing time from 0.
                val modificationTime = if (entity.P()) entity.D() else null
                BrowserSyncRemoteChange(
                    dataType,
                    entityGuid,
                    id,
                    version,
                    isDeletion,
                    clientTagHash,
                    payloadJson,
                    modificationTime,
                )
            }
        }
        return BrowserSyncDecodedResponse(
            errorCode,
            storeBirthday,
            maxCommitBatchSize,
            pollInterval,
            changesRemaining,
            progressMarkers,
            commitResults,
            remoteChanges,
        )
    }

    /**
     * Each outbox entry becomes either a session header plus tab entities, or one entity whose
     * GUID and unhashed client tag are both the entry's entityGuid, or its id when that is null.
     */
    fun buildCommitEntities(
        cacheGuid: String,
        limit: Int,
        entries: List<BrowserSyncOutboxEntry>,
    ): List<BrowserSyncCommitEntity> {
        // The limit counts commit entities, not outbox entries, so a session entry can be cut
        // after its header or part-way through its tabs. A negative limit is clamped to 0 because
        // Sequence.take throws on negative counts.
        return entries.asSequence()
            .flatMap { entry ->
                sessionCommitEntities(cacheGuid, entry)
                    ?: sequenceOf(buildCommitEntity(entry, entry.entityGuid ?: entry.id, entry.entityGuid ?: entry.id, entry.payloadJson))
            }
            .take(if (limit < 0) 0 else limit)
            .toList()
    }

    /**
     * A saved open-tabs snapshot goes out as the session's header and one tab entity per tab that other devices may
     * see (client tags "<cacheGuid>" and "<cacheGuid> <tabNodeId>", as sync clients tag their sessions); null for
     * any other entry, a delete included (it removes the header).
     */
    private fun sessionCommitEntities(cacheGuid: String, entry: BrowserSyncOutboxEntry): Sequence<BrowserSyncCommitEntity>? {
        // Returning null sends the entry back to the single-entity path in buildCommitEntities.
        if (entry.dataType != BrowserSyncDataType.Sessions || entry.operation == BrowserSyncOperation.Delete) return null
        // An unreadable snapshot also returns null. The entry is then committed as one entity
        // holding the raw payload text.
        val snapshot = entry.payloadJson?.takeIf { it.isNotBlank() }?.let { raw ->
            try {
                json.decodeFromString(BrowserSessionSnapshot.serializer(), raw)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: return null
        val headerGuid = entry.entityGuid ?: entry.id
        // The tab node id is the first positive value among tabNodeId and sessionTabId, or 1
        // otherwise. For example, tabNodeId 0 with sessionTabId 7 gives GUID "<headerGuid>:tab:7"
        // and client tag "<cacheGuid> 7". Several tabs lacking both ids all get 1.
        val tabs = normalizeSessionSnapshot(snapshot).tabs.map { tab ->
            val tabNodeId = positiveOrNull(tab.tabNodeId) ?: positiveOrNull(tab.sessionTabId) ?: 1
            buildCommitEntity(entry, "$headerGuid:tab:$tabNodeId", "$cacheGuid $tabNodeId", json.encodeToString(BrowserTabSnapshot.serializer(), tab))
        }
        // The header comes first in the sequence and carries the entry's original payload text,
        // not the normalized snapshot.
        return sequenceOf(buildCommitEntity(entry, headerGuid, cacheGuid, entry.payloadJson)) + tabs
    }

    companion object {
        /**
         * A root server tag decides first. When the L() check passes, the result is null, so root
         * detection by title only happens when that check fails. The title chain matches the one
         * in decodeResponse except that it has no GUID fallback.
         */
        @JvmStatic
        fun bookmarkRootKey(entity: SyncEntity, bookmark: BookmarkSpecifics): String? {
            (if (entity.S()) entity.I() else null)
                ?.let { tag -> BookmarkRoots.rootKeyForServerTag(tag) }
                ?.let { return it }
            if (bookmark.L()) {
                return null
            }
            val title = bookmark.z()
                .ifBlank { bookmark.C() }
                .ifBlank { entity.F() }
                .ifBlank { entity.E() }
            return BookmarkRoots.rootKeyForTitle(title)
        }

        /**
         * Builds one commit entity whose client tag hash is the Base64 SHA-1 of a protobuf-encoded
         * empty specifics field for the data type followed by the UTF-8 client tag. The outbox id,
         * operation and creation time come straight from the entry.
         */
        @JvmStatic
        fun buildCommitEntity(
            entry: BrowserSyncOutboxEntry,
            entityGuid: String,
            unhashedClientTag: String,
            payloadJson: String?,
        ): BrowserSyncCommitEntity {
            val dataType = entry.dataType
            // Throws IllegalArgumentException for data types BrowserSyncProtocol has no field number for.
            val fieldNumber = requireNotNull(BrowserSyncProtocol.specificsFieldNumber(dataType)) {
                "Unsupported sync datatype: $dataType"
            }
            // The hash input is an empty EntitySpecifics field of the data type followed by the client tag.
            var tag = (fieldNumber.toLong() shl 3) or 2L
            val tagBytes = ArrayList<Byte>()
            // Varint-encodes the field key seven bits at a time, setting the high bit on every
            // byte except the last. For field number 20, the key is (20 shl 3) or 2 = 162. Since
            // 162 is at least 128, 0x80 or 0x22 = 0xA2 is emitted and the key becomes 162 ushr 7 =
            // 1. The loop ends and 0x01 is emitted, giving the bytes A2 01.
            while (tag >= 128L) {
                tagBytes.add((0x80L or (0x7fL and tag)).toByte())
                tag = tag ushr 7
            }
            tagBytes.add(tag.toByte())
            // The trailing 0 is the length of the empty field, so the example above yields the
            // prefix A2 01 00.
            val prefix = tagBytes.toByteArray() + byteArrayOf(0)
            val hashInput = prefix + unhashedClientTag.toByteArray(Charsets.UTF_8)
            // A SHA-1 digest is 20 bytes, so the Base64 hash is always 28 characters.
            val digest = MessageDigest.getInstance("SHA-1").digest(hashInput)
            val clientTagHash = BrowserSyncProtocol.encodeBase64(digest)
            return BrowserSyncCommitEntity(
                entry.id,
                dataType,
                entry.operation,
                entityGuid,
                unhashedClientTag,
                clientTagHash,
                payloadJson,
                entry.createdAtMillis,
            )
        }

        /**
         * Turns the data lines and event name gathered for one server-sent event into a
         * MessageChunk, an ErrorDetail or StreamIgnored, and appends it to events. The caller must
         * keep passing the same list and reference between flushes, because this method resets
         * them.
         */
        @JvmStatic
        fun flushSseEvent(
            dataLines: ArrayList<String>,
            eventName: Ref.ObjectRef<String?>,
            events: ArrayList<Any>,
            mapper: SyncProtocolMapper,
        ) {
            // A blank-line boundary with no data emits nothing but still drops any pending event
            // name.
            if (dataLines.isEmpty()) {
                eventName.element = null
                return
            }
            // An event with no name counts as "message", which matches neither case below and so
            // becomes StreamIgnored.
            val name = eventName.element ?: "message"
            val data = dataLines.joinToString("\n")
            // runCatching turns any parse failure into null, and so does valid JSON that is not an
            // object.
            val payload = runCatching {
                mapper.json.parseToJsonElement(data) as? JsonObject
            }.getOrNull()
            // A message chunk falls back to the raw data text when there is no content string. An
            // error takes the first of message, error or "Stream error". Its code may be a string
            // or an integer, and an integer is turned into a string.
            val event: Any = when (name) {
                "message_chunk" -> MessageChunk(
                    payload?.let { jsonString("content", it) } ?: data,
                )

                "error" -> {
                    val message = payload?.let { jsonString("message", it) }
                        ?: payload?.let { jsonString("error", it) }
                        ?: "Stream error"
                    val code = payload?.let { jsonString("code", it) }
                        ?: (payload?.get("code") as? JsonPrimitive)?.intOrNull?.toString()
                    ErrorDetail(message, code)
                }

                else -> StreamIgnored
            }
            // The list is cleared only after the event is added, so the joined data above is never
            // read from an already-emptied list.
            events.add(event)
            eventName.element = null
            dataLines.clear()
        }

        /**
         * Gives the tab's index from v() when the y() check passes and the value is at least 0.
         * Otherwise it gives the tab's own id when that is at least 0, so 0 is accepted here,
         * while decodeResponse turns tab ids below 1 into a null sessionTabId. Entities that fail
         * the x() check always give null.
         */
        @JvmStatic
        fun sessionTabIndex(session: SessionSpecifics): Int? {
            if (session.x()) {
                (if (session.y()) session.v() else null)
                    ?.takeIf { it >= 0 }
                    ?.let { return it }
                val tabId = session.tab.B()
                if (tabId >= 0) {
                    return tabId
                }
            }
            return null
        }
    }
}
