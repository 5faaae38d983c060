/*
 * Fills a LazyColumn in one of two modes fixed by the constructor used, keeping each mode's inputs
 * in untyped fields that invoke casts back. In session mode every session becomes one item built
 * by ModelOptionItem, with a footer added in Task mode. In file mode each file is sorted into a
 * BravadorSpaceDateGroup by its updatedAt time. Each non-empty group becomes one keyed item in the
 * order of the enum's entries, and one trailing row shows a load-more error or a load-more prompt.
 * The callbacks are never invoked here; they are handed unchanged to the item content.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.lazy.LazyListScope
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicCardContent
import com.bravador.ai.tabbitspace.BravadorSpaceAccountState
import com.bravador.ai.tabbitspace.BravadorSpaceDateGroup
import com.bravador.ai.tabbitspace.BravadorSpaceFile
import com.bravador.ai.tabbitspace.BravadorSpaceItemLambda
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

/**
 * LazyColumn 的内容：
 * - kind 0：会话列表，任务模式下在末尾追加底部项；
 * - kind 1：按日期分组的 Bravador Space 文件列表，末尾显示加载失败或加载更多项。
 */
class ChatLazyListContent : (LazyListScope) -> Unit {
    /**
     * 0 is the session list and 1 is the Bravador Space file list. source, selector, lookup and
     * extra hold values of different types per kind. They are cast back in invoke.
     */
    private val kind: Int
    private val source: Any?
    private val selector: Any?
    private val lookup: Any?
    private val extra: Any?
    private val enabled: Boolean
    private val expanded: Boolean
    /**
     * Typed with Nothing as the argument, so these fields accept callbacks of any parameter type
     * but cannot be called from here; invoke only forwards them.
     */
    private val onSessionTap: (Nothing) -> Unit
    private val onAnchored: (Nothing) -> Unit
    private val onMoreClick: (Nothing) -> Unit
    private val onRenameSession: (Nothing) -> Unit
    private val onMenuOpenIdChange: (Nothing) -> Unit

    /**
     * Session-list mode: uiSessions, executionMode, anchorRect and currentSessionId go into
     * source, selector, lookup and extra.
     */
    constructor(
        executionMode: ChatExecutionMode,
        currentSessionId: String?,
        uiSessions: List<*>,
        anchorRect: Map<*, *>,
        onSessionTap: (Nothing) -> Unit,
        onAnchored: (Nothing) -> Unit,
        onMoreClick: (Nothing) -> Unit,
        onRenameSession: (Nothing) -> Unit,
        onMenuOpenIdChange: (Nothing) -> Unit,
        enabled: Boolean,
        expanded: Boolean,
    ) {
        kind = 0
        source = uiSessions
        selector = executionMode
        this.enabled = enabled
        this.expanded = expanded
        lookup = anchorRect
        this.onSessionTap = onSessionTap
        this.onAnchored = onAnchored
        extra = currentSessionId
        this.onMoreClick = onMoreClick
        this.onRenameSession = onRenameSession
        this.onMenuOpenIdChange = onMenuOpenIdChange
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyListScope) {
        when (kind) {
            0 -> {
                val uiSessions = source as List<*>
                val executionMode = selector as ChatExecutionMode
                val anchorRect = lookup as Map<*, *>
                val currentSessionId = extra as String?
                with(p1) {
                    // key = null leaves Compose's index-based keys, so an item's state follows its
                    // position rather than its session; the content type comes from
                    // ContentTypeLookup over the same list.
                    items(
                        count = uiSessions.size,
                        key = null,
                        contentType = ContentTypeLookup(uiSessions, 0),
                        itemContent = ModelOptionItem(
                            executionMode,
                            currentSessionId,
                            uiSessions,
                            anchorRect,
                            onSessionTap,
                            onAnchored,
                            onMoreClick,
                            onRenameSession,
                            onMenuOpenIdChange,
                            enabled,
                            expanded
                        )
                    )
                    // The footer appears only in Task mode with at least one session; an empty
                    // list shows no items at all.
                    if (executionMode == ChatExecutionMode.Task && uiSessions.isNotEmpty()) {
                        item(content = ChatComposableSingletons.taskListFooter)
                    }
                }
            }
            else -> {
                val state = source as BravadorSpaceAccountState
                val selectedIds = selector as Set<*>
                val highlightedIds = lookup as Set<*>
                val onLoadMore = extra as () -> Unit
                val files = state.items
                val groups = ArrayList<Pair<BravadorSpaceDateGroup, List<BravadorSpaceFile>>>()
                // Groups are walked in the order BravadorSpaceDateGroup.entries declares them, and
                // every file is classified again for each group, so the output order follows the
                // enum, not the file list.
                for (group in BravadorSpaceDateGroup.entries) {
                    val groupFiles = ArrayList<BravadorSpaceFile>()
                    for (file in files) {
                        // now is read again for each file in each group pass, so every comparison
                        // uses the clock at that moment.
                        val now = ZonedDateTime.now()
                        val timestamp = file.updatedAt
                        // 依次按带偏移时间、东八区本地时间解析，解析失败归为 Unknown
                        val fileGroup = if (timestamp == null) {
                            BravadorSpaceDateGroup.Unknown
                        } else {
                            // A timestamp with an offset, such as one ending in +02:00 or Z, is
                            // used as given. One with no offset is read as UTC+8, and anything
                            // that fails both parses goes to Unknown.
                            val instant = runCatching { OffsetDateTime.parse(timestamp).toInstant() }.getOrNull()
                                ?: runCatching {
                                    LocalDateTime.parse(timestamp).toInstant(ZoneOffset.ofHours(8))
                                }.getOrNull()
                            if (instant == null) {
                                BravadorSpaceDateGroup.Unknown
                            } else {
                                val fileTime = instant.atZone(now.zone)
                                // Counts calendar days between the two dates in the device zone. A
                                // file from yesterday evening gives 1 (ThisWeek) and one from 6
                                // days ago gives 6 (ThisWeek). One from 10 days ago in the same
                                // month is ThisMonth. A future date gives a negative count that
                                // falls through to the month check.
                                val days = ChronoUnit.DAYS.between(fileTime.toLocalDate(), now.toLocalDate())
                                when {
                                    days == 0L -> BravadorSpaceDateGroup.Today
                                    days in 1L until 7L -> BravadorSpaceDateGroup.ThisWeek
                                    fileTime.year == now.year && fileTime.month == now.month ->
                                        BravadorSpaceDateGroup.ThisMonth
                                    else -> BravadorSpaceDateGroup.Earlier
                                }
                            }
                        }
                        if (fileGroup == group) {
                            groupFiles.add(file)
                        }
                    }
                    // Groups with no files produce no header item.
                    if (groupFiles.isNotEmpty()) {
                        groups.add(Pair(group, groupFiles))
                    }
                }
                with(p1) {
                    for ((group, groupFiles) in groups) {
                        // Keys are built from the group name, so each group item keeps its
                        // identity across recompositions as files move between groups.
                        item(
                            key = "group-" + group.name,
                            content = HomeWebBrowserMagicCardContent(
                                group,
                                groupFiles,
                                onSessionTap,
                                onAnchored,
                                onMoreClick,
                                onRenameSession,
                                enabled,
                                selectedIds,
                                highlightedIds,
                                expanded,
                                onMenuOpenIdChange
                            )
                        )
                    }
                    // A load error takes precedence over a next page token; with neither, the list
                    // ends after the last group. The last argument is 0 for the error row and 1
                    // for the load-more row.
                    if (state.loadMoreError != null) {
                        item(key = "load-more-error", content = BravadorSpaceItemLambda(state, onLoadMore, 0))
                    } else if (state.nextPageToken != null) {
                        item(key = "load-more", content = BravadorSpaceItemLambda(state, onLoadMore, 1))
                    }
                }
            }
        }
    }

    /**
     * File-list mode: state, selectedIds, highlightedIds and onLoadMore go into source, selector,
     * lookup and extra.
     */
    constructor(
        state: BravadorSpaceAccountState,
        onSessionTap: (Nothing) -> Unit,
        onAnchored: (Nothing) -> Unit,
        onMoreClick: (Nothing) -> Unit,
        onRenameSession: (Nothing) -> Unit,
        enabled: Boolean,
        selectedIds: Set<*>,
        highlightedIds: Set<*>,
        expanded: Boolean,
        onMenuOpenIdChange: (Nothing) -> Unit,
        onLoadMore: () -> Unit,
    ) {
        kind = 1
        source = state
        this.onSessionTap = onSessionTap
        this.onAnchored = onAnchored
        this.onMoreClick = onMoreClick
        this.onRenameSession = onRenameSession
        this.enabled = enabled
        selector = selectedIds
        lookup = highlightedIds
        this.expanded = expanded
        this.onMenuOpenIdChange = onMenuOpenIdChange
        extra = onLoadMore
    }
}
