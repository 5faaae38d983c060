/*
 * Runs one browser sync pass for an account against a sync server. It reads the user's per-type
 * preferences, pulls pages of remote updates and hands them to an optional applier, then commits a
 * device record and each enabled type's queued local changes in batches. syncOnce enters through a
 * mutex, so runs never overlap, and the pull must finish before any commit because its first
 * response supplies the commit batch size. Metadata (store birthday, progress markers, entity
 * versions and server ids) is reloaded from the metadata store before each commit step and written
 * back after each successful response. Every step returns request and entity counts, which are
 * summed into one run result.
 */
package com.bravador.ai.browser.data

import com.bravador.ai.logging.AppLogger
import com.google.protobuf.ByteString
import com.bravador.ai.browser.diagnostics.DiagnosticSessionContext
import com.bravador.ai.browser.diagnostics.DiagnosticSink
import com.bravador.ai.browser.diagnostics.TabDiagnosticTicket
import com.bravador.ai.logging.AppLogLevel
import java.security.MessageDigest
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import org.chromium.components.sync.protocol.BookmarkSpecifics
import org.chromium.components.sync.protocol.ClientToServerMessage
import org.chromium.components.sync.protocol.SessionSpecifics
import org.chromium.components.sync.protocol.SyncEntity
import org.chromium.components.sync.protocol.SyncEnums
import org.chromium.components.sync.protocol.SessionHeader
import org.chromium.components.sync.protocol.TabNavigation
import org.chromium.components.sync.protocol.EntitySpecifics
import org.chromium.components.sync.protocol.SessionTab
import org.chromium.components.sync.protocol.HistoryDeleteDirectiveSpecifics
import org.chromium.components.sync.protocol.MetaInfo
import org.chromium.components.sync.protocol.TimeRangeDirective
import org.chromium.components.sync.protocol.CommitMessage
import org.chromium.components.sync.protocol.SessionWindow
import org.chromium.components.sync.protocol.UniquePosition
import org.chromium.components.sync.protocol.DataTypeProgressMarker
import org.chromium.components.sync.protocol.PageTransition
import org.chromium.components.sync.protocol.UrlDirective
import org.chromium.components.sync.protocol.RedirectEntry
import org.chromium.components.sync.protocol.HistorySpecifics
import org.chromium.components.sync.protocol.v7
import org.chromium.components.sync.protocol.w3_2
import org.chromium.components.sync.protocol.GetUpdatesMessage
import syncsessions.normalizeSessionSnapshot
import syncsessions.positiveOrNull
import syncstatus.selectSyncDataTypes
import syncstatus.skippedSyncRun

/**
 * accessTokenProvider is called with the profile id and returns the browser preferences that
 * decide whether and what to sync. remoteChangeApplier may be null, in which case pulled changes
 * are counted as skipped rather than applied.
 */
internal class BrowserSyncEngine(
    private val pendingQueue: BrowserSyncDataSource,
    private val repository: BrowserSyncMetadataStore,
    private val transport: HttpBrowserSyncTransport,
    private val accessTokenProvider: suspend (String) -> BrowserPreferences,
    private val remoteChangeApplier: BrowserSyncRemoteApplier?,
    private val diagnostics: DiagnosticSink,
) : BrowserSyncRepository {
    /**
     * bookmarkMapper decodes bookmark payloads, supplies the JSON instance for the other payload
     * types and decodes every server response. historyMapper is used only to build commit
     * entities, and it does so for every type, including DeviceInfo.
     */
    private val bookmarkMapper = SyncProtocolMapper(1)
    private val historyMapper = SyncProtocolMapper(0)
    /**
     * Held for the whole of syncOnceObserved, so a second caller suspends until the running pass
     * ends. A kotlinx Mutex is not reentrant, so starting a run from inside a run would suspend
     * forever.
     */
    private val syncLock = Mutex()

    /**
     * When diagnostics are enabled, the run executes with a fresh TabDiagnosticTicket placed in
     * the coroutine context through DiagnosticSessionContext. Otherwise it runs directly, without
     * the extra context.
     */
    override suspend fun syncOnce(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        nowMillis: Long,
        runMode: BrowserSyncRunMode,
    ): BrowserSyncRunResult {
        if (!diagnostics.isEnabled) return syncOnceObserved(account, accessToken, trigger, nowMillis, runMode)
        val ticket = TabDiagnosticTicket()
        return withContext(DiagnosticSessionContext(ticket)) {
            syncOnceObserved(account, accessToken, trigger, nowMillis, runMode)
        }
    }

    /**
     * Work proceeds in this order: check the token, preferences and types, then pull (unless
     * PushOnly), commit device info, and commit each selected type in turn. A failure whose
     * continueAfterFailure is false ends the run at once. Otherwise the first such failure is
     * returned after all types have been tried, carrying the summed counts.
     */
    private suspend fun syncOnceObserved(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        nowMillis: Long,
        runMode: BrowserSyncRunMode,
    ): BrowserSyncRunResult = syncLock.withLock {
        AppLogger.info(TAG) { "Browser sync started trigger=$trigger mode=$runMode cacheGuid=${account.cacheGuid}" }

        // The trimmed token is the one sent on every request of this run. A token made only of
        // whitespace counts as missing.
        val token = accessToken.trim()
        if (token.isBlank()) {
            AppLogger.warn(TAG) { "Browser sync skipped trigger=$trigger reason=missing_access_token" }
            return@withLock skippedSyncRun(trigger, "Missing access token")
        }
        // Preferences are read on every run, so a toggle change takes effect on the next call
        // without any restart of the engine.
        val browserPreferences = accessTokenProvider.invoke(account.profileId)
        if (!browserPreferences.syncEnabled) {
            AppLogger.info(TAG) { "Browser sync skipped trigger=$trigger reason=disabled" }
            return@withLock skippedSyncRun(trigger, "Browser sync disabled")
        }

        // The order built here (Bookmarks, History, HistoryDeleteDirective, Sessions) becomes the
        // commit order below. Enabling history always selects both History and
        // HistoryDeleteDirective together.
        val selectedTypes = mutableListOf<BrowserSyncDataType>()
        if (browserPreferences.bookmarkSyncEnabled) {
            selectedTypes += BrowserSyncDataType.Bookmarks
        }
        if (browserPreferences.historyEnabled) {
            selectedTypes += BrowserSyncDataType.History
            selectedTypes += BrowserSyncDataType.HistoryDeleteDirective
        }
        if (browserPreferences.openTabsSyncEnabled) {
            selectedTypes += BrowserSyncDataType.Sessions
        }
        if (selectedTypes.isEmpty()) {
            AppLogger.info(TAG) { "Browser sync skipped trigger=$trigger reason=no_data_types" }
            return@withLock skippedSyncRun(trigger, "No enabled browser sync data types")
        }

        // The pull requests the list returned by selectSyncDataTypes, while the commit loop
        // iterates selectedTypes, so the two lists can differ.
        val dataTypes = selectedTypes.selectSyncDataTypes()
        // Loaded once for the pull only. The commit steps reload their own copies because the pull
        // may have persisted a new birthday, new markers and new entity metadata in the meantime.
        val snapshot = repository.load(account.profileId, account.cacheGuid)
        // PushOnly stands in a successful pull with no batch size and no remote changes, so its
        // commits fall back to DEFAULT_COMMIT_BATCH_SIZE.
        val pull = when (runMode) {
            BrowserSyncRunMode.PullThenPush -> fetchUpdates(account, token, trigger, snapshot, nowMillis, dataTypes)
            BrowserSyncRunMode.PushOnly -> SyncStepResult(
                result = BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Success,
                    trigger = trigger,
                ),
                maxCommitBatchSize = null,
                remoteChanges = 0,
                appliedRemoteChanges = 0,
            )
        }
        // A failed pull returns before the device-info step, so nothing is committed in that run.
        if (pull.result.status != BrowserSyncRunStatus.Success) return@withLock pull.result
        // For example, a pull whose first page with a batch size said 25 gives commit batches of
        // 25, and a pull that never received one gives 90.
        val commitBatchSize = pull.maxCommitBatchSize ?: DEFAULT_COMMIT_BATCH_SIZE

        // This runs before the per-type loop even when no type has pending changes. It sends a
        // request only when the snapshot lacks a live DeviceInfo entity for this cacheGuid.
        val deviceInfoCommit = commitDeviceInfoIfNeeded(account, token, trigger, nowMillis)
        // The first failure that still lets the run continue is reported at the end.
        var firstFailure: CommitStepResult? = null
        if (deviceInfoCommit.result.status != BrowserSyncRunStatus.Success) {
            // This early exit keeps the pull's get_updates count but leaves the remote-change
            // counts out of the result.
            if (!deviceInfoCommit.continueAfterFailure) {
                return@withLock deviceInfoCommit.result.copy(getUpdatesRequests = pull.result.getUpdatesRequests)
            }
            firstFailure = deviceInfoCommit
        }

        // The totals start from the device-info step, so its request is counted in the run result.
        var totalCommitRequests = deviceInfoCommit.commitRequests
        var totalCommittedEntities = deviceInfoCommit.committedEntities

        // Each type is committed to completion, or to its own failure, before the next type
        // starts.
        for (dataType in selectedTypes) {
            val commit = commitPendingDataType(
                account = account,
                accessToken = token,
                trigger = trigger,
                dataType = dataType,
                maxBatchSize = commitBatchSize,
                nowMillis = nowMillis,
            )
            // Counts are added before the status check, so the requests of a failing step still
            // appear in whichever result is returned.
            totalCommitRequests += commit.commitRequests
            totalCommittedEntities += commit.committedEntities
            if (commit.result.status != BrowserSyncRunStatus.Success) {
                if (!commit.continueAfterFailure) {
                    return@withLock commit.result.copy(
                        getUpdatesRequests = pull.result.getUpdatesRequests,
                        commitRequests = totalCommitRequests,
                        committedEntities = totalCommittedEntities,
                    )
                }
                // Later failures that allow continuing are still counted, but only the first one's
                // status, message and retryable flag are reported.
                if (firstFailure == null) {
                    firstFailure = commit
                }
            }
        }

        if (firstFailure != null) {
            return@withLock firstFailure.result.copy(
                getUpdatesRequests = pull.result.getUpdatesRequests,
                commitRequests = totalCommitRequests,
                committedEntities = totalCommittedEntities,
                remoteChanges = pull.remoteChanges,
                appliedRemoteChanges = pull.appliedRemoteChanges,
            )
        }

        // Reached only when every commit step succeeded. The remote counts come from the pull; a
        // PushOnly run reports them as zero.
        BrowserSyncRunResult(
            status = BrowserSyncRunStatus.Success,
            trigger = trigger,
            getUpdatesRequests = pull.result.getUpdatesRequests,
            commitRequests = totalCommitRequests,
            committedEntities = totalCommittedEntities,
            remoteChanges = pull.remoteChanges,
            appliedRemoteChanges = pull.appliedRemoteChanges,
        )
    }

    /**
     * Pulls update pages until the server reports none remaining, the markers stop moving, or
     * MAX_GET_UPDATES_PAGES requests have been made. Each page's markers and entity metadata are
     * folded into an in-memory snapshot used for the next request, but neither is written to the
     * store until finishDecodedPages, which also applies all collected changes at once. A
     * transport, decode or server error returns a failed, retryable result and drops the collected
     * pages, so the stored markers stay where they were.
     */
    private suspend fun fetchUpdates(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        snapshot: BrowserSyncMetadataSnapshot,
        nowMillis: Long,
        dataTypes: List<BrowserSyncDataType>,
    ): SyncStepResult {
        var requests = 0
        var receivedChanges = 0
        // Used to drop markers and changes of types this run did not ask for.
        val requestedTypes = dataTypes.toSet()
        val pages = mutableListOf<BrowserSyncDecodedResponse>()
        var maxCommitBatchSize: Int? = null
        val appliedTotal = 0
        var currentSnapshot = snapshot

        while (true) {
            // Reaching the limit with pages in hand still applies and saves them, with a message
            // marking the progress as partial. Whatever the server still holds is fetched from the
            // saved markers on a later run.
            if (requests >= MAX_GET_UPDATES_PAGES) {
                if (pages.isEmpty()) {
                    return SyncStepResult(
                        result = BrowserSyncRunResult(
                            status = BrowserSyncRunStatus.Failed,
                            trigger = trigger,
                            getUpdatesRequests = requests,
                            remoteChanges = receivedChanges,
                            appliedRemoteChanges = appliedTotal,
                            message = "Exceeded sync get_updates page limit",
                            retryable = true,
                        ),
                        maxCommitBatchSize = maxCommitBatchSize,
                        remoteChanges = receivedChanges,
                        appliedRemoteChanges = appliedTotal,
                    )
                }
                AppLogger.warn(TAG) {
                    "Browser sync get_updates page limit reached trigger=$trigger requests=$requests changes=$receivedChanges"
                }
                return finishDecodedPages(
                    account,
                    trigger,
                    nowMillis,
                    requests,
                    pages,
                    receivedChanges,
                    appliedTotal,
                    maxCommitBatchSize,
                    "Saved partial browser sync progress after page limit",
                )
            }

            // A client counts as new only if it has no store birthday and no marker for any
            // requested type. A stored marker for an unrequested type does not count.
            val isNewClient = currentSnapshot.storeBirthday.isNullOrBlank() &&
                currentSnapshot.progressMarkers.none { it.dataType in requestedTypes }
            // For example, the first request of a ManualRefresh with a stored birthday uses
            // PROGRAMMATIC, and every later request of the same run uses GU_TRIGGER. A first run
            // with no birthday and no markers uses NEW_CLIENT whatever the trigger.
            val origin = when {
                requests > 0 -> SyncEnums.GetUpdatesOrigin.GU_TRIGGER
                isNewClient -> SyncEnums.GetUpdatesOrigin.NEW_CLIENT
                trigger == BrowserSyncTrigger.ManualRefresh -> SyncEnums.GetUpdatesOrigin.PROGRAMMATIC
                else -> SyncEnums.GetUpdatesOrigin.GU_TRIGGER
            }
            // A missing sync username is sent as an empty string on every request.
            val share = account.syncUsername ?: ""

            val getUpdates = GetUpdatesMessage.q()
            getUpdates.f()
            getUpdates.g(origin)
            // Every requested type gets a marker entry, whether or not a token is stored for it,
            // and each marker carries the field number and token of that type.
            for (dataType in dataTypes) {
                val marker = currentSnapshot.progressMarkers.firstOrNull { it.dataType == dataType }
                val progress = DataTypeProgressMarker.r()
                // requireNotNull throws if a requested type has no specifics field number. The run
                // then ends with an exception rather than a result.
                val fieldNumber = requireNotNull(BrowserSyncProtocol.specificsFieldNumber(dataType))
                progress.e(fieldNumber)
                progress.f(ByteString.copyFrom(BrowserSyncProtocol.decodeProgressToken(marker?.tokenBase64 ?: "")))
                getUpdates.e(progress.a())
            }
            val message = ClientToServerMessage.s()
            message.h(share)
            message.g(ClientToServerMessage.Contents.GET_UPDATES)
            // The birthday is attached only when one is stored and is not blank. After
            // NOT_MY_BIRTHDAY clears it, the next request goes out without one.
            currentSnapshot.storeBirthday?.takeIf { !it.isBlank() }?.let { message.i(it) }
            message.f(getUpdates.a())
            val body = message.a().b()

            // currentSnapshot is handed to decoding instead of the stored one, so later pages are
            // decoded against the metadata folded in from earlier pages. A null result, meaning a
            // transport or decode failure, counts the failed request through requests + 1 and
            // returns a retryable failure.
            val page = postAndDecode(account, accessToken, body, emptyList(), currentSnapshot, nowMillis)
                ?: return SyncStepResult(
                    result = BrowserSyncRunResult(
                        status = BrowserSyncRunStatus.Failed,
                        trigger = trigger,
                        getUpdatesRequests = requests + 1,
                        remoteChanges = receivedChanges,
                        appliedRemoteChanges = appliedTotal,
                        retryable = true,
                    ),
                    maxCommitBatchSize = null,
                    remoteChanges = 0,
                    appliedRemoteChanges = 0,
                )
            requests += 1
            AppLogger.info(TAG) {
                "Browser sync get_updates trigger=$trigger origin=$origin status=${page.errorCode} changes=${page.remoteChanges.size}"
            }

            // NOT_MY_BIRTHDAY, and any code other than SUCCESS or UNKNOWN, ends the pull as a
            // failure. The pages collected so far are neither applied nor saved.
            val responseError = decodedResponseError(account, page, nowMillis, trigger)
            if (responseError != null) {
                return SyncStepResult(
                    result = responseError.copy(
                        getUpdatesRequests = requests,
                        remoteChanges = receivedChanges,
                        appliedRemoteChanges = appliedTotal,
                    ),
                    maxCommitBatchSize = null,
                    remoteChanges = 0,
                    appliedRemoteChanges = 0,
                )
            }

            // Changes and markers of unrequested types are dropped before counting, so
            // receivedChanges and the checks below see only requested types. The batch size and
            // changesRemaining are still read from the unfiltered page.
            val filteredPage = page.copy(
                progressMarkers = page.progressMarkers.filter { it.dataType in requestedTypes },
                remoteChanges = page.remoteChanges.filter { it.dataType in requestedTypes },
            )
            val pageChanges = filteredPage.remoteChanges
            receivedChanges += pageChanges.size
            pages += filteredPage
            // The batch size from the first page that carries one is kept, and later pages cannot
            // override it.
            if (maxCommitBatchSize == null) {
                maxCommitBatchSize = page.maxCommitBatchSize
            }
            // A missing changesRemaining counts as zero, which makes this page the last one.
            val hasMore = (page.changesRemaining ?: 0L) > 0L
            // A first page carrying only Nigori/DeviceInfo while content types were requested needs another request.
            val onlyMetadataOnFirstPage = requests == 1 &&
                pageChanges.isNotEmpty() &&
                requestedTypes.any { it != BrowserSyncDataType.Nigori && it != BrowserSyncDataType.DeviceInfo } &&
                pageChanges.all { it.dataType == BrowserSyncDataType.Nigori || it.dataType == BrowserSyncDataType.DeviceInfo }

            val pageMarkers = filteredPage.progressMarkers
            // The birthday carries over when the page has none. lastSyncedAtMillis is set here
            // only in memory.
            var nextSnapshot = currentSnapshot.copy(
                storeBirthday = filteredPage.storeBirthday ?: currentSnapshot.storeBirthday,
                lastSyncedAtMillis = nowMillis,
            )
            if (pageMarkers.isNotEmpty()) {
                // Page markers replace stored markers of the same type and all other markers are
                // kept. The result is sorted by type ordinal, so the equality check for a stall
                // compares like with like. For example, stored [Bookmarks:a, History:b] plus page
                // [History:c] gives [Bookmarks:a, History:c].
                val keptMarkers = nextSnapshot.progressMarkers.filter { marker ->
                    pageMarkers.none { it.dataType == marker.dataType }
                }
                nextSnapshot = nextSnapshot.copy(
                    progressMarkers = (pageMarkers + keptMarkers).sortedWith(compareBy { it.dataType.ordinal }),
                )
            }
            if (pageChanges.isNotEmpty()) {
                // Each remote change becomes entity metadata stamped with nowMillis and replaces
                // any entry with the same type and guid. The merged snapshot is what the next
                // request's decoding receives.
                val remoteEntities = pageChanges.map { change ->
                    BrowserSyncEntityMetadata(
                        dataType = change.dataType,
                        entityGuid = change.entityGuid,
                        serverId = change.serverId,
                        version = change.version,
                        modificationTimeMillis = change.modificationTimeMillis,
                        clientTagHash = change.clientTagHash,
                        deleted = change.deleted,
                        updatedAtMillis = nowMillis,
                    )
                }
                val keptEntities = nextSnapshot.entities.filter { entity ->
                    remoteEntities.none { it.dataType == entity.dataType && it.entityGuid == entity.entityGuid }
                }
                nextSnapshot = nextSnapshot.copy(
                    entities = (remoteEntities + keptEntities).sortedWith(
                        compareBy<BrowserSyncEntityMetadata> { it.dataType.ordinal }.thenBy { it.entityGuid },
                    ),
                )
            }

            // Unlike onlyMetadataOnFirstPage, this check applies to a page at any position.
            val onlyMetadataChanges = pageChanges.isNotEmpty() &&
                pageChanges.all { it.dataType == BrowserSyncDataType.Nigori || it.dataType == BrowserSyncDataType.DeviceInfo }
            // The server reports more changes but the progress markers did not move.
            val stalled = hasMore &&
                (pageChanges.isEmpty() || onlyMetadataChanges) &&
                nextSnapshot.progressMarkers == currentSnapshot.progressMarkers
            // The loop continues while the server has more changes, or when the first page held
            // only Nigori or DeviceInfo, and stops anyway once stalled. For example, a first page
            // of two DeviceInfo changes with changesRemaining 0 while Bookmarks is requested
            // triggers one more request; if that page also reports 0 remaining, the loop ends. A
            // stalled pull still applies and saves the pages it has.
            if ((!hasMore && !onlyMetadataOnFirstPage) || stalled) {
                if (stalled) {
                    AppLogger.warn(TAG) { "Browser sync get_updates made no progress trigger=$trigger requests=$requests" }
                }
                return finishDecodedPages(
                    account,
                    trigger,
                    nowMillis,
                    requests,
                    pages,
                    receivedChanges,
                    appliedTotal,
                    maxCommitBatchSize,
                    null,
                )
            }
            AppLogger.info(TAG) {
                "Browser sync requesting next get_updates page trigger=$trigger requests=$requests " +
                    "remaining=${page.changesRemaining} changes=$receivedChanges"
            }
            // Only the in-memory snapshot advances here. The store is written once, in
            // finishDecodedPages.
            currentSnapshot = nextSnapshot
        }
    }

    /**
     * Merges all pages into one response and applies its changes. Birthday, markers and remote
     * entity metadata are persisted only if no change failed to apply. Because persistence comes
     * after the apply, a failed apply leaves the stored markers unchanged, so the same changes are
     * requested again on retry. message is passed through to the successful result.
     */
    private suspend fun finishDecodedPages(
        account: BrowserSyncAccount,
        trigger: BrowserSyncTrigger,
        nowMillis: Long,
        requests: Int,
        pages: List<BrowserSyncDecodedResponse>,
        receivedChanges: Int,
        appliedTotal: Int,
        maxCommitBatchSize: Int?,
        message: String?,
    ): SyncStepResult {
        // With no pages, an empty SUCCESS response is used, so the apply step and the persist step
        // both have nothing to do.
        val merged = if (pages.isEmpty()) {
            BrowserSyncDecodedResponse(
                errorCode = "SUCCESS",
                storeBirthday = null,
                maxCommitBatchSize = null,
                pollIntervalSeconds = null,
                changesRemaining = 0L,
                progressMarkers = emptyList(),
                commitResults = emptyList(),
                remoteChanges = emptyList(),
            )
        } else {
            val lastPage = pages.last()
            // The merge keeps the last non-null birthday, the first non-null batch size and poll
            // interval, the last marker seen per type, and all changes in page order. For example,
            // markers [Bookmarks:a, History:b] on page one and [Bookmarks:c] on page two give
            // [Bookmarks:c, History:b].
            lastPage.copy(
                storeBirthday = pages.mapNotNull { it.storeBirthday }.lastOrNull(),
                maxCommitBatchSize = pages.mapNotNull { it.maxCommitBatchSize }.firstOrNull(),
                pollIntervalSeconds = pages.mapNotNull { it.pollIntervalSeconds }.firstOrNull(),
                changesRemaining = lastPage.changesRemaining,
                progressMarkers = pages.flatMap { it.progressMarkers }
                    .groupBy { it.dataType }
                    .values
                    .map { it.last() }
                    .sortedWith(compareBy { it.dataType.ordinal }),
                commitResults = emptyList(),
                remoteChanges = pages.flatMap { it.remoteChanges },
            )
        }
        val apply = applyRemoteChanges(account, merged.remoteChanges, nowMillis, trigger)
        // Skipped changes are not counted as applied. For example, 3 inserted, 1 updated, 0
        // deleted and 2 moved give 6.
        val applied = apply.inserted + apply.updated + apply.deleted + apply.moved + appliedTotal
        // A single failed apply fails the whole pull, even when other changes were applied. The
        // applied count is still reported.
        if (apply.failed > 0) {
            return SyncStepResult(
                result = BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Failed,
                    trigger = trigger,
                    getUpdatesRequests = requests,
                    remoteChanges = receivedChanges,
                    appliedRemoteChanges = applied,
                    message = "Failed to apply remote browser sync changes",
                    retryable = true,
                ),
                maxCommitBatchSize = null,
                remoteChanges = 0,
                appliedRemoteChanges = 0,
            )
        }
        // Reached only when no change failed, so the stored markers move past every pulled page
        // from here on.
        persistDecodedResponseMetadata(account, merged, nowMillis)
        return SyncStepResult(
            result = BrowserSyncRunResult(
                status = BrowserSyncRunStatus.Success,
                trigger = trigger,
                getUpdatesRequests = requests,
                remoteChanges = receivedChanges,
                appliedRemoteChanges = applied,
                message = message,
            ),
            maxCommitBatchSize = maxCommitBatchSize,
            remoteChanges = receivedChanges,
            appliedRemoteChanges = applied,
        )
    }

    /**
     * Commits one type's queued changes in up to MAX_COMMIT_BATCHES requests. Each pass reloads
     * the snapshot, so the next batch is planned with the server ids and versions recorded for the
     * previous one. Each pass also re-reads the queue after the previous batch was acknowledged.
     * For example, with batch size 90 and 200 queued history entries that are removed on
     * acknowledgement, the batches are 90, 90 and 20, and an empty read then ends with success
     * after three requests.
     */
    private suspend fun commitPendingDataType(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        dataType: BrowserSyncDataType,
        maxBatchSize: Int,
        nowMillis: Long,
    ): CommitStepResult {
        var requests = 0
        var committed = 0
        var batches = 0
        while (batches < MAX_COMMIT_BATCHES) {
            val snapshot = repository.load(account.profileId, account.cacheGuid)
            // A batch size of zero or below, such as one taken from a server value, is raised to
            // 1.
            val batchSize = if (maxBatchSize < 1) 1 else maxBatchSize
            val fetchLimit = if (dataType == BrowserSyncDataType.Bookmarks) Int.MAX_VALUE else batchSize
            val pending = pendingQueue.collectLocalChanges(dataType, fetchLimit)
            // Bookmarks whose guid has several server ids in the snapshot (an ambiguous identity) are held back. For bookmarks the
            // queue is read without a limit, so held-back entries cannot crowd eligible ones out
            // of the batch of batchSize.
            val ambiguousIdentities = if (dataType == BrowserSyncDataType.Bookmarks) {
                BookmarkSyncUtil.findTitlesWithConflictingUrls(snapshot)
            } else {
                emptySet()
            }
            val eligible = pending.filter { change ->
                change.entityGuid?.let { BookmarkSyncUtil.normalizeUuid(it) } !in ambiguousIdentities
            }
            val batch = eligible.take(batchSize)
            if (batch.isEmpty()) {
                // If nothing is eligible but some entries were held back, the type fails as
                // non-retryable while still letting later types run. If nothing was held back, the
                // queue is simply drained.
                if (eligible.size != pending.size) {
                    return CommitStepResult(
                        result = BrowserSyncRunResult(
                            status = BrowserSyncRunStatus.Failed,
                            trigger = trigger,
                            message = "Ambiguous bookmark identity",
                            retryable = false,
                        ),
                        commitRequests = requests,
                        committedEntities = committed,
                        continueAfterFailure = true,
                    )
                }
                return CommitStepResult(
                    result = BrowserSyncRunResult(
                        status = BrowserSyncRunStatus.Success,
                        trigger = trigger,
                        commitRequests = requests,
                        committedEntities = committed,
                    ),
                    commitRequests = requests,
                    committedEntities = committed,
                )
            }
            // batchSize is passed again to the mapper. An empty mapping ends this type as
            // successful without acknowledging anything.
            val commits = historyMapper.buildCommitEntities(snapshot.cacheGuid, batchSize, batch)
            if (commits.isEmpty()) {
                return CommitStepResult(
                    result = BrowserSyncRunResult(
                        status = BrowserSyncRunStatus.Success,
                        trigger = trigger,
                        commitRequests = requests,
                        committedEntities = committed,
                    ),
                    commitRequests = requests,
                    committedEntities = committed,
                )
            }
            val step = commitBatch(account, accessToken, trigger, commits, dataType, nowMillis)
            requests += step.commitRequests
            committed += step.committedEntities
            if (step.result.status != BrowserSyncRunStatus.Success) {
                return CommitStepResult(
                    result = step.result,
                    commitRequests = requests,
                    committedEntities = committed,
                    continueAfterFailure = step.continueAfterFailure,
                )
            }
            // Only successful batches count toward the limit. Hitting the limit returns a
            // retryable failure carrying the counts so far.
            batches += 1
        }
        return CommitStepResult(
            result = BrowserSyncRunResult(
                status = BrowserSyncRunStatus.Failed,
                trigger = trigger,
                commitRequests = requests,
                committedEntities = committed,
                message = "Exceeded sync commit batch limit",
                retryable = true,
            ),
            commitRequests = requests,
            committedEntities = committed,
        )
    }

    /**
     * Commits a DeviceInfo record for this client unless the snapshot already holds a non-deleted
     * DeviceInfo entity whose guid is the cacheGuid. The outbox entry is built in memory rather
     * than read from the queue. commitBatch is called with a null dataType, so no queue
     * acknowledgement is attempted. Later runs skip the request once the metadata store holds that
     * entity.
     */
    private suspend fun commitDeviceInfoIfNeeded(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        nowMillis: Long,
    ): CommitStepResult {
        val snapshot = repository.load(account.profileId, account.cacheGuid)
        val hasDeviceInfo = snapshot.entities.any { it.dataType == BrowserSyncDataType.DeviceInfo && it.entityGuid == account.cacheGuid && !it.deleted }
        if (hasDeviceInfo) return CommitStepResult(
            result = BrowserSyncRunResult(
                status = BrowserSyncRunStatus.Success,
                trigger = trigger,
                commitRequests = 0,
                committedEntities = 0,
            ),
            commitRequests = 0,
            committedEntities = 0,
        )
        // The entry carries no payload, and its creation time is the account's creation time
        // rather than nowMillis.
        val pending = listOf(
            BrowserSyncOutboxEntry(
                id = "device-info:${account.cacheGuid}",
                profileId = account.profileId,
                dataType = BrowserSyncDataType.DeviceInfo,
                operation = BrowserSyncOperation.Upsert,
                entityGuid = account.cacheGuid,
                payloadJson = null,
                createdAtMillis = account.createdAtMillis,
            ),
        )
        // Asked for at most one entity. If the mapper returns none, commitBatch returns success
        // without sending anything.
        val commits = historyMapper.buildCommitEntities(account.cacheGuid, 1, pending)
        return commitBatch(
            account = account,
            accessToken = accessToken,
            trigger = trigger,
            commits = commits,
            dataType = null,
            nowMillis = nowMillis,
        )
    }

    /**
     * Builds one commit request for the given entities, sends it and records the outcome. Each
     * entity's metadata is looked up in a copy of the snapshot with bookmarks deduplicated, which
     * supplies its version and server id. After a decoded reply without an error code, queue
     * acknowledgement (only when dataType is non-null), metadata persistence and purgeExpired all
     * run before per-entity failures are checked. Entities that succeeded in a partly failed batch
     * are therefore still recorded.
     */
    private suspend fun commitBatch(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        commits: List<BrowserSyncCommitEntity>,
        dataType: BrowserSyncDataType?,
        nowMillis: Long,
    ): CommitStepResult {
        // Empty input sends nothing and counts zero requests, which covers
        // commitDeviceInfoIfNeeded when the mapper returns no entities.
        if (commits.isEmpty()) {
            return CommitStepResult(
                result = BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Success,
                    trigger = trigger,
                    commitRequests = 0,
                    committedEntities = 0,
                ),
                commitRequests = 0,
                committedEntities = 0,
            )
        }
        val snapshot = repository.load(account.profileId, account.cacheGuid)
        val existingBookmarkIdentities = BookmarkSyncUtil.findTitlesWithConflictingUrls(snapshot)
        // The return leaves commitBatch, not just the lambda. One bookmark whose identity is ambiguous
        // (several server ids in the snapshot) aborts the whole batch before any request is sent. Because
        // continueAfterFailure is false, syncOnce stops all further commits.
        commits.forEach { commit ->
            if (commit.dataType == BrowserSyncDataType.Bookmarks &&
                BookmarkSyncUtil.normalizeUuid(commit.entityGuid) in existingBookmarkIdentities
            ) {
                return CommitStepResult(
                    result = BrowserSyncRunResult(
                        status = BrowserSyncRunStatus.Failed,
                        trigger = trigger,
                        message = "Ambiguous bookmark identity",
                        retryable = false,
                    ),
                    continueAfterFailure = false,
                )
            }
        }

        val share = account.syncUsername ?: ""
        val deviceName = account.deviceName
        // The lookups below use this deduplicated copy. The store birthday sent with the request
        // and the snapshot passed to decoding are the loaded, undeduplicated ones.
        val snapshotForPlanning = snapshot.copy(entities = BookmarkSyncUtil.dedupeBookmarks(snapshot.entities))
        val cacheGuid = snapshotForPlanning.cacheGuid
        val commitBuilder = CommitMessage.p()
        commitBuilder.f(snapshot.cacheGuid)
        for (commit in commits) {
            val json = bookmarkMapper.json
            // Bookmark guids are compared after normalizeUuid on both sides, so two guids that
            // normalize to the same value match. Other types need an exact guid match.
            val metadata = snapshotForPlanning.entities.firstOrNull { entity ->
                entity.dataType == commit.dataType && if (commit.dataType == BrowserSyncDataType.Bookmarks) {
                    BookmarkSyncUtil.normalizeUuid(entity.entityGuid) == BookmarkSyncUtil.normalizeUuid(commit.entityGuid)
                } else {
                    entity.entityGuid == commit.entityGuid
                }
            }
            // Without stored metadata the version is 0.
            val version = metadata?.version ?: 0L
            // A server id is only reused once the server has assigned a version to the entity.
            val serverId = metadata?.serverId?.takeIf { version > 0L && !it.isBlank() } ?: commit.entityGuid
            val operation = commit.operation
            val clientTagHash = commit.clientTagHash
            val payloadJson = commit.payloadJson
            val entityKey = commit.entityGuid
            val createdAtMillis = commit.createdAtMillis
            val entityType = commit.dataType
            // A history delete directive is sent as a live entity even for a Delete operation.
            // Every other Delete is sent with the deleted flag set.
            val deleted = operation == BrowserSyncOperation.Delete && entityType != BrowserSyncDataType.HistoryDeleteDirective

            // This when is an expression over the enum, so adding a BrowserSyncDataType fails to
            // compile until it gets a name here. A bookmark is named by its title, else its
            // tombstone guid, else its key; a history visit by its URL, else its key.
            val name = when (entityType) {
                BrowserSyncDataType.Bookmarks -> {
                    val payload = bookmarkMapper.decodeBookmarkSyncPayload(commit)
                    payload.node?.title ?: payload.tombstone?.guid ?: entityKey
                }
                // A history payload that is blank or fails to parse falls back to the entity key
                // as the name.
                BrowserSyncDataType.History -> {
                    val visit = payloadJson?.takeIf { !it.isBlank() }?.let { payload ->
                        try {
                            json.decodeFromString(BrowserHistorySyncPayload.serializer().nullable, payload)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    visit?.url ?: entityKey
                }
                BrowserSyncDataType.HistoryDeleteDirective -> "history-delete:$entityKey"
                BrowserSyncDataType.Sessions,
                BrowserSyncDataType.Profile,
                BrowserSyncDataType.Favicons -> entityKey
                BrowserSyncDataType.DeviceInfo -> deviceName
                BrowserSyncDataType.Nigori -> "nigori"
            }

            // Only live bookmarks get a position. Tombstones and all other types get none.
            val positionedBookmark = if (entityType == BrowserSyncDataType.Bookmarks && operation != BrowserSyncOperation.Delete) {
                bookmarkMapper.decodeBookmarkSyncPayload(commit).node
            } else {
                null
            }
            // Bookmarks whose guid is a permanent folder id get no position. The position is an
            // 8-byte ordinal followed by the encoded SHA-1 of clientTagHash, so bookmarks sort by
            // date added and ties are broken by the tag-derived suffix. A dateAddedMillis of 0 or
            // below falls back to createdAtMillis.
            val uniquePosition = if (positionedBookmark != null && !BookmarkPermanentFolders.ids.contains(positionedBookmark.guid)) {
                val orderingMillis = positionedBookmark.dateAddedMillis.takeIf { it > 0L }
                    ?: createdAtMillis
                val position = UniquePosition.t()
                val digest = MessageDigest.getInstance("SHA-1").digest(clientTagHash.toByteArray(Charsets.UTF_8))
                val suffix = BrowserSyncProtocol.encodeTagHash(digest).toByteArray(Charsets.UTF_8)
                // Big-endian ordinal with the sign bit flipped so that byte order matches numeric order.
                var ordinal = orderingMillis xor Long.MIN_VALUE
                val positionBytes = ByteArray(suffix.size + 8)
                // Each pass writes the low byte into the current index and then shifts right,
                // filling indexes 7 down to 0. For example, orderingMillis 1 becomes
                // 0x8000000000000001, written as 80 00 00 00 00 00 00 01, while -1 becomes
                // 0x7FFFFFFFFFFFFFFF and sorts first.
                for (index in 7 downTo 0) {
                    positionBytes[index] = ordinal.toByte()
                    ordinal = ordinal ushr 8
                }
                suffix.copyInto(positionBytes, 8)
                position.e(ByteString.copyFrom(positionBytes))
                position.a()
            } else {
                null
            }

            val entity = SyncEntity.V()
            entity.i(serverId)
            entity.o(version)
            entity.j(nowMillis)
            entity.f(createdAtMillis)
            entity.k(name)
            entity.l(name)
            entity.e(clientTagHash)
            entity.g(deleted)
            // A bookmark counts as a folder only when its payload decodes to a node marked as a
            // folder. Tombstones and all non-bookmark types are not folders.
            val isFolder = if (entityType == BrowserSyncDataType.Bookmarks) {
                bookmarkMapper.decodeBookmarkSyncPayload(commit).node?.isFolder == true
            } else {
                false
            }
            entity.h(isFolder)

            val specifics = EntitySpecifics.F()
            when (entityType) {
                BrowserSyncDataType.Bookmarks -> {
                    val payload = bookmarkMapper.decodeBookmarkSyncPayload(commit)
                    val bookmark = payload.node
                    val tombstone = payload.tombstone
                    // The guid comes from the live node, then the tombstone, then the queue key.
                    // It is lowercased with Locale.US, so the result does not depend on the device
                    // locale.
                    val guid = bookmark?.guid ?: tombstone?.guid ?: entityKey
                    val bookmarkSpecifics = BookmarkSpecifics.P()
                    bookmarkSpecifics.h(guid.lowercase(Locale.US))
                    // A blank or missing parent is left out. A permanent folder guid is replaced
                    // by its server tag, and any other parent is sent as given.
                    val parentId = payload.parentGuid?.trim()?.takeIf { !it.isBlank() }?.let {
                        BookmarkPermanentFolders.serverTagFor(it) ?: it
                    }
                    if (parentId != null) {
                        bookmarkSpecifics.k(parentId)
                    }
                    if (bookmark != null) {
                        val title = bookmark.title
                        if (uniquePosition != null) {
                            bookmarkSpecifics.m(uniquePosition)
                        }
                        bookmarkSpecifics.g(title)
                        bookmarkSpecifics.j(title)
                        // For example, dateAddedMillis 1000 becomes 1000 * 1000 +
                        // WINDOWS_EPOCH_OFFSET_MICROS = 11644473601000000 microseconds. The
                        // modification time below is converted the same way.
                        bookmarkSpecifics.f(bookmark.dateAddedMillis * 1000L + WINDOWS_EPOCH_OFFSET_MICROS)
                        bookmark.dateModifiedMillis.let {
                            bookmarkSpecifics.i(it.toLong() * 1000L + WINDOWS_EPOCH_OFFSET_MICROS)
                        }
                        // A null or blank URL is not sent.
                        bookmark.url?.takeIf { !it.isBlank() }?.let { bookmarkSpecifics.n(it) }
                        bookmarkSpecifics.l(
                            if (bookmark.isFolder) BookmarkSpecifics.Type.FOLDER else BookmarkSpecifics.Type.URL,
                        )
                        // Every meta info pair becomes its own entry, in map iteration order.
                        for ((key, value) in bookmark.metaInfo) {
                            val metaInfo = MetaInfo.r()
                            metaInfo.e(key)
                            metaInfo.f(value)
                            bookmarkSpecifics.e(metaInfo.a())
                        }
                    }
                    specifics.e(bookmarkSpecifics.a())
                }
                BrowserSyncDataType.History -> {
                    val visit = payloadJson?.takeIf { !it.isBlank() }?.let { payload ->
                        try {
                            json.decodeFromString(BrowserHistorySyncPayload.serializer().nullable, payload)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    // The visit time falls back from the payload, to the entity key read as a
                    // number, to the creation time converted to Windows-epoch microseconds. For
                    // example, a key "13350000000000000" with no payload is used as is. A
                    // non-numeric key with createdAtMillis 1000 gives 11644473601000000.
                    val visitTime = visit?.visitTimeWindowsEpochMicros
                        ?: entityKey.toLongOrNull()
                        ?: (createdAtMillis * 1000L + WINDOWS_EPOCH_OFFSET_MICROS)
                    val url = visit?.url ?: ""
                    // A blank title is replaced by the URL. With no decodable payload, both URL
                    // and title are empty strings.
                    val title = visit?.title?.let { if (it.isBlank()) url else it } ?: ""
                    val history = HistorySpecifics.C()
                    history.j(visitTime)
                    history.g(cacheGuid)
                    val redirect = RedirectEntry.t()
                    redirect.f(visitTime)
                    redirect.h(url)
                    redirect.g(title)
                    redirect.e()
                    history.e(redirect.a())
                    val transition = PageTransition.q()
                    transition.e(
                        when (visit?.transition ?: BrowserVisitTransition.Link) {
                            BrowserVisitTransition.Typed -> SyncEnums.PageTransition.TYPED
                            BrowserVisitTransition.Reload -> SyncEnums.PageTransition.RELOAD
                            BrowserVisitTransition.FormSubmit -> SyncEnums.PageTransition.FORM_SUBMIT
                            BrowserVisitTransition.Link,
                            BrowserVisitTransition.Other -> SyncEnums.PageTransition.LINK
                        },
                    )
                    history.h(transition.a())
                    history.f(SyncEnums.BrowserType.TYPE_TABBED)
                    visit?.referrerUrl?.takeIf { !it.isBlank() }?.let { history.i(it) }
                    specifics.g(history.a())
                }
                BrowserSyncDataType.HistoryDeleteDirective -> {
                    val directive = payloadJson?.takeIf { !it.isBlank() }?.let { payload ->
                        try {
                            json.decodeFromString(BrowserHistoryDeletePayload.serializer().nullable, payload)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    // Without a payload, the end time defaults to now and the start to 0, so such
                    // a directive spans everything up to now. These times are multiplied by 1000
                    // only, with no WINDOWS_EPOCH_OFFSET_MICROS added.
                    val endTimeMillis = directive?.endTimeMillis ?: nowMillis
                    // The URL comes from the payload. Only for ClearUrl is the entity key used
                    // instead, and only when it starts with "http".
                    val url = directive?.url ?: if (operation == BrowserSyncOperation.ClearUrl) {
                        entityKey.takeIf { it.startsWith("http") }
                    } else {
                        null
                    }
                    val deleteDirective = HistoryDeleteDirectiveSpecifics.u()
                    // A URL directive carries only the URL and the end time. Without a usable URL,
                    // a time range is sent instead.
                    if (url != null && !url.isBlank()) {
                        val urlDirective = UrlDirective.t()
                        urlDirective.f(url)
                        urlDirective.e(endTimeMillis * 1000L)
                        deleteDirective.f(urlDirective.a())
                    } else {
                        val timeRange = TimeRangeDirective.u()
                        timeRange.f((directive?.startTimeMillis ?: 0L) * 1000L)
                        timeRange.e(endTimeMillis * 1000L)
                        deleteDirective.e(timeRange.a())
                    }
                    specifics.h(deleteDirective.a())
                }
                BrowserSyncDataType.Sessions -> {
                    // The payload is read first as a single tab. Only when that yields null is it
                    // read as a whole-session snapshot, falling back to a default snapshot for the
                    // profile when that also yields null.
                    val tab = payloadJson?.takeIf { !it.isBlank() }?.let { payload ->
                        try {
                            json.decodeFromString(BrowserTabSnapshot.serializer().nullable, payload)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    val session = if (tab == null) {
                        val decodedSessions = payloadJson?.takeIf { !it.isBlank() }?.let { payload ->
                            try {
                                json.decodeFromString(BrowserSessionSnapshot.serializer().nullable, payload)
                            } catch (e: IllegalArgumentException) {
                                null
                            }
                        } ?: BrowserSessionSnapshot.createDefault(account.profileId)
                        val sessions = normalizeSessionSnapshot(decodedSessions)
                        val tabs = sessions.tabs.sortedWith(compareBy { it.sessionTabId })
                        // The active tab is selectedTabGuid if set, otherwise the first tab
                        // flagged as selected. If neither matches a listed tab, the selected index
                        // is -1.
                        val activeTabId = sessions.selectedTabGuid ?: tabs.firstOrNull { it.isSelected }?.tabGuid
                        val selectedIndex = tabs.indexOfFirst { it.tabGuid == activeTabId }.takeIf { it >= 0 } ?: -1
                        // Only ids of at least 1 count. For example, a tab with sessionTabId 0 and
                        // tabNodeId 5 is listed as 5, and a tab with neither id positive is listed
                        // as 1, so several such tabs share the value 1.
                        val tabNodeIds = tabs.map { sessionTab ->
                            sessionTab.sessionTabId?.takeIf { it >= 1 } ?: sessionTab.tabNodeId?.takeIf { it >= 1 } ?: 1
                        }
                        val window = SessionWindow.t()
                        window.h()
                        window.g(selectedIndex)
                        window.f(SyncEnums.BrowserType.TYPE_TABBED)
                        window.e(tabNodeIds)
                        val header = SessionHeader.v()
                        header.f(deviceName)
                        header.g(SyncEnums.DeviceFormFactor.DEVICE_FORM_FACTOR_PHONE)
                        header.h(SyncEnums.DeviceType.TYPE_PHONE)
                        header.e(window.a())
                        val sessionSpecifics = SessionSpecifics.z()
                        sessionSpecifics.f(cacheGuid)
                        sessionSpecifics.e(header.a())
                        sessionSpecifics.a()
                    } else {
                        // The tab id prefers sessionTabId and the node id prefers tabNodeId, each
                        // falling back to the other and then to 1.
                        val tabId = positiveOrNull(tab.sessionTabId) ?: positiveOrNull(tab.tabNodeId) ?: 1
                        val timestamp = tab.lastActiveTimeMillis
                        val tabNodeId = positiveOrNull(tab.tabNodeId) ?: positiveOrNull(tab.sessionTabId) ?: 1
                        // A tab without navigations but with a URL gets one entry made from its
                        // URL, title and last active time. With neither, the tab has no
                        // navigations and its current index is -1.
                        val navigations = tab.navigations.ifEmpty {
                            tab.url?.takeIf { !it.isBlank() }?.let {
                                listOf(BrowserNavigationEntry(it, tab.title, timestamp))
                            } ?: emptyList()
                        }
                        val sessionTab = SessionTab.F()
                        sessionTab.j(tabId)
                        sessionTab.l()
                        sessionTab.g(if (navigations.isEmpty()) -1 else navigations.lastIndex)
                        sessionTab.f(SyncEnums.BrowserType.TYPE_TABBED)
                        sessionTab.i(timestamp)
                        // Navigations are numbered from 1, and each time is passed both as raw
                        // milliseconds and as Windows-epoch microseconds. For example,
                        // timestampMillis 2000 gives 11644473602000000.
                        navigations.forEachIndexed { index, navigation ->
                            val entry = TabNavigation.z()
                            val navigationTime = navigation.timestampMillis
                            entry.j(navigation.url)
                            entry.h(navigation.title)
                            entry.f(SyncEnums.PageTransition.LINK)
                            entry.i(index + 1)
                            entry.g(navigationTime)
                            entry.e(navigationTime * 1000L + WINDOWS_EPOCH_OFFSET_MICROS)
                            sessionTab.e(entry.a())
                        }
                        tab.faviconUrl?.takeIf { !it.isBlank() }?.let { sessionTab.h(it) }
                        val sessionSpecifics = SessionSpecifics.z()
                        sessionSpecifics.f(cacheGuid)
                        sessionSpecifics.h(tabNodeId)
                        sessionSpecifics.g(sessionTab.a())
                        sessionSpecifics.a()
                    }
                    specifics.j(session)
                }
                BrowserSyncDataType.DeviceInfo -> {
                    // Always built from the phone and Android constants, this client's cacheGuid
                    // and device name, and nowMillis.
                    val deviceInfo = w3_2.x()
                    deviceInfo.e(cacheGuid)
                    deviceInfo.f(deviceName)
                    deviceInfo.h(SyncEnums.DeviceType.TYPE_PHONE)
                    deviceInfo.g(SyncEnums.DeviceFormFactor.DEVICE_FORM_FACTOR_PHONE)
                    deviceInfo.j(SyncEnums.OsType.OS_TYPE_ANDROID)
                    deviceInfo.k()
                    deviceInfo.i(nowMillis)
                    specifics.f(deviceInfo.a())
                }
                BrowserSyncDataType.Nigori -> specifics.i(v7.n().a())
                // Nothing is added to specifics for these types.
                BrowserSyncDataType.Profile,
                BrowserSyncDataType.Favicons -> Unit
            }
            entity.m(specifics.a())
            // The same position is attached to the entity as well as inside the bookmark
            // specifics.
            if (uniquePosition != null) {
                entity.n(uniquePosition)
            }
            commitBuilder.e(entity.a())
        }
        // The envelope matches the get_updates one: the same username, and the stored birthday
        // when present.
        val message = ClientToServerMessage.s()
        message.h(share)
        message.g(ClientToServerMessage.Contents.COMMIT)
        snapshot.storeBirthday?.takeIf { !it.isBlank() }?.let { message.i(it) }
        message.e(commitBuilder.a())
        val body = message.a().b()
        // Unlike get_updates, the committed entities are passed to the decoder, together with the
        // loaded snapshot. A null reply counts one request and zero entities, as a retryable
        // failure.
        val response = postAndDecode(account, accessToken, body, commits, snapshot, nowMillis)
            ?: return CommitStepResult(
                result = BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Failed,
                    trigger = trigger,
                    commitRequests = 1,
                    committedEntities = 0,
                    retryable = true,
                ),
                commitRequests = 1,
                committedEntities = 0,
            )

        AppLogger.info(TAG) {
            "Browser sync commit trigger=$trigger entities=${commits.size} status=${response.errorCode} results=${response.commitResults.size}"
        }
        // A server error code returns before acknowledgement and before any metadata is saved, so
        // nothing from this batch is acknowledged.
        val responseError = decodedResponseError(account, response, nowMillis, trigger)
        if (responseError != null) {
            return CommitStepResult(
                result = responseError,
                commitRequests = 1,
                committedEntities = commits.size,
            )
        }
        // DeviceInfo, committed with a null dataType, has no queue entry to acknowledge.
        if (dataType != null) {
            pendingQueue.ackSyncCommit(dataType, response.commitResults)
        }
        persistDecodedResponseMetadata(account, response, nowMillis)
        repository.purgeExpired(
            profileId = account.profileId,
            cacheGuid = account.cacheGuid,
            acks = response.commitResults,
            nowMillis = nowMillis,
        )
        // Only the first failed entity's error becomes the message. The failure is retryable and
        // lets later types run.
        response.commitResults.firstOrNull { !it.success }?.let {
            return CommitStepResult(
                result = BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Failed,
                    trigger = trigger,
                    commitRequests = 1,
                    committedEntities = commits.size,
                    message = it.error,
                    retryable = true,
                ),
                commitRequests = 1,
                committedEntities = commits.size,
                continueAfterFailure = true,
            )
        }
        return CommitStepResult(
            result = BrowserSyncRunResult(
                status = BrowserSyncRunStatus.Success,
                trigger = trigger,
                commitRequests = 1,
                committedEntities = commits.size,
            ),
            commitRequests = 1,
            committedEntities = commits.size,
        )
    }

    /**
     * Maps a decoded error code to a failed result, or to null for SUCCESS and UNKNOWN. Every
     * failure here is retryable and carries the raw code as its message. NOT_MY_BIRTHDAY also
     * clears the stored birthday, so the next request goes out without one, and goes out as
     * NEW_CLIENT if no marker for a requested type is stored.
     */
    private suspend fun decodedResponseError(
        account: BrowserSyncAccount,
        response: BrowserSyncDecodedResponse,
        nowMillis: Long,
        trigger: BrowserSyncTrigger,
    ): BrowserSyncRunResult? {
        val errorCode = response.errorCode
        if (errorCode != "NOT_MY_BIRTHDAY") {
            if (errorCode != "SUCCESS" && errorCode != "UNKNOWN") {
                return BrowserSyncRunResult(
                    status = BrowserSyncRunStatus.Failed,
                    trigger = trigger,
                    message = response.errorCode,
                    retryable = true,
                )
            }
            return null
        }
        repository.mutate(account.profileId, account.cacheGuid) { current ->
            current.copy(storeBirthday = null, lastSyncedAtMillis = nowMillis)
        }
        return BrowserSyncRunResult(
            status = BrowserSyncRunStatus.Failed,
            trigger = trigger,
            message = response.errorCode,
            retryable = true,
        )
    }

    /**
     * Sends one request and decodes the reply. Returns null on a transport response that is not a
     * success or on any RuntimeException thrown while decoding, and every caller turns null into a
     * retryable failure. For NOT_MY_BIRTHDAY, the stored birthday is cleared here before the
     * decoded response is returned.
     */
    private suspend fun postAndDecode(
        account: BrowserSyncAccount,
        accessToken: String,
        body: ByteArray,
        commits: List<BrowserSyncCommitEntity>,
        snapshot: BrowserSyncMetadataSnapshot,
        nowMillis: Long,
    ): BrowserSyncDecodedResponse? {
        val response = transport.postCommand(accessToken, body)
        if (!response.isSuccess) {
            AppLogger.warn(TAG) { "Browser sync request failed" }
            return null
        }

        // The size of the undecodable reply is logged with the exception, which is not rethrown.
        val decoded = try {
            bookmarkMapper.decodeResponse(response.responseBytes, commits, snapshot)
        } catch (e: RuntimeException) {
            AppLogger.log(AppLogLevel.WARNING, TAG, e) {
                "Failed to decode browser sync response bytes=${response.responseBytes.size}"
            }
            null
        } ?: return null

        if (decoded.errorCode != "NOT_MY_BIRTHDAY") {
            return decoded
        }
        repository.mutate(account.profileId, account.cacheGuid) { current ->
            current.copy(storeBirthday = null, lastSyncedAtMillis = nowMillis)
        }
        return decoded
    }

    /**
     * Hands all changes to the applier in a single call and returns its counts unchanged.
     */
    private suspend fun applyRemoteChanges(
        account: BrowserSyncAccount,
        remoteChanges: List<BrowserSyncRemoteChange>,
        nowMillis: Long,
        trigger: BrowserSyncTrigger,
    ): ApplyResult {
        if (remoteChanges.isEmpty()) return ApplyResult()
        val applier = remoteChangeApplier
        // Without an applier, every change is reported as skipped. finishDecodedPages then counts
        // none of them as applied, and still persists the markers.
        if (applier == null) {
            AppLogger.info(TAG) { "Browser sync observed ${remoteChanges.size} remote changes without an applier trigger=$trigger" }
            return ApplyResult(skipped = remoteChanges.size)
        }
        val result = applier.apply(account, remoteChanges, nowMillis)
        AppLogger.info(TAG) { "Browser sync applied remote changes trigger=$trigger count=${remoteChanges.size} result=$result" }
        return result
    }

    /**
     * Writes in up to three separate mutations: the birthday if the response has one, the progress
     * markers, and remote entity metadata shaped as successful acks with outbox ids of the form
     * "remote:<type>:<guid>". If a later step throws, the earlier ones have already been stored.
     */
    private suspend fun persistDecodedResponseMetadata(
        account: BrowserSyncAccount,
        response: BrowserSyncDecodedResponse,
        nowMillis: Long,
    ) {
        response.storeBirthday?.let { birthday ->
            repository.mutate(account.profileId, account.cacheGuid) { current ->
                current.copy(storeBirthday = birthday, lastSyncedAtMillis = nowMillis)
            }
        }
        // Replaces the stored marker list with the response's list, so a stored marker for a type
        // absent from the response is not kept.
        if (response.progressMarkers.isNotEmpty()) {
            val markers = response.progressMarkers
            repository.mutate(account.profileId, account.cacheGuid) { current ->
                current.copy(progressMarkers = markers, lastSyncedAtMillis = nowMillis)
            }
        }
        if (response.remoteChanges.isNotEmpty()) {
            repository.purgeExpired(
                profileId = account.profileId,
                cacheGuid = account.cacheGuid,
                acks = response.remoteChanges.map {
                    BrowserSyncAckResult(
                        outboxId = "remote:${it.dataType}:${it.entityGuid}",
                        dataType = it.dataType,
                        entityGuid = it.entityGuid,
                        serverId = it.serverId,
                        version = it.version,
                        modificationTimeMillis = it.modificationTimeMillis,
                        clientTagHash = it.clientTagHash,
                        deleted = it.deleted,
                        success = true,
                        error = null,
                    )
                },
                nowMillis = nowMillis,
            )
        }
    }

    companion object {
        private const val TAG = "BrowserSync"
        /**
         * Upper bound on get_updates requests in one run.
         */
        private const val MAX_GET_UPDATES_PAGES = 100
        /**
         * Upper bound on successful commit batches per data type in one run.
         */
        private const val MAX_COMMIT_BATCHES = 10
        /**
         * Used when the pull gave no batch size, which includes every PushOnly run.
         */
        private const val DEFAULT_COMMIT_BATCH_SIZE = 90

        // Microseconds between 1601-01-01 and 1970-01-01; sync timestamps count from the former.
        internal const val WINDOWS_EPOCH_OFFSET_MICROS = 11644473600000000L

        /**
         * The four content types that the preference flags in syncOnceObserved can select, in the
         * same order.
         */
        val defaultDataTypes: List<BrowserSyncDataType> = listOf(
            BrowserSyncDataType.Bookmarks,
            BrowserSyncDataType.History,
            BrowserSyncDataType.HistoryDeleteDirective,
            BrowserSyncDataType.Sessions,
        )
    }
}
