package com.bravador.ai.tabbitspace

import android.content.Intent
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.FileProvider
import com.bravador.ai.analyze.MeasurementFlow
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads
import com.bravador.ai.themedColor
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's cloud files (Settings -> Bravador Space, SettingsProfilePage.BravadorSpace): the files by kind with a
 * keyword search, in date groups, 40 a page after a cursor; a tap previews a file (HTML, Markdown and code in the app,
 * others in the system viewer, after a cached download), 下载 hands it to DownloadManager, 查看对话 opens the chat it
 * came from; a long press starts a selection that deletes 1 to 20 files at once.
 */
internal object BravadorSpaceComposables2 {
    /**
     * One page of the list into [state]: [reset] loads the first page for the state's query and kind (a newer reset
     * supersedes a load in flight, whose result is dropped), otherwise the page after the cursor. Files deleted
     * meanwhile stay out.
     */
    suspend fun loadFiles(
        api: BravadorSpaceApi,
        accessToken: String,
        requestGeneration: MutableIntState,
        state: MutableState<BravadorSpaceUiState>,
        deletedIds: MutableState<Set<String>>,
        reset: Boolean,
    ) {
        val before = state.value
        if (!reset && (before.nextCursor == null || before.isLoading || before.isLoadingMore)) return
        if (reset) requestGeneration.intValue += 1
        val generation = requestGeneration.intValue
        state.value = if (reset) {
            before.copy(isLoading = true, isLoadingMore = false, errorMessage = null, paginationErrorMessage = null)
        } else {
            before.copy(isLoadingMore = true, paginationErrorMessage = null)
        }
        val result = withContext(Dispatchers.IO) { api.fetchFiles(accessToken, before.query, before.filter, if (reset) null else before.nextCursor) }
        if (requestGeneration.intValue != generation) return
        val page = result.getOrNull()
        val failure = result.errorMessage?.takeIf { it.isNotBlank() } ?: "加载失败，请重试"
        val current = state.value
        state.value = when {
            page == null && reset -> current.copy(isLoading = false, errorMessage = failure)
            page == null -> current.copy(isLoadingMore = false, paginationErrorMessage = failure)
            else -> {
                val fresh = page.items.filterNot { it.fileId in deletedIds.value }
                current.copy(
                    items = if (reset) fresh else (current.items + fresh).distinctBy { it.id },
                    nextCursor = page.nextCursor,
                    isLoading = false,
                    isLoadingMore = false,
                )
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun BravadorSpaceAccountScreen(
        accessToken: String,
        onBack: () -> Unit,
        onOpen: (String) -> Unit,
        modifier: Modifier = Modifier,
        api: BravadorSpaceApi = remember { BravadorSpaceApi() },
    ) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val state = remember(accessToken) { mutableStateOf(BravadorSpaceUiState()) }
        val requestGeneration = remember(accessToken) { mutableIntStateOf(0) }
        val deletedIds = remember(accessToken) { mutableStateOf(emptySet<String>()) }
        val blockedIds = remember(accessToken) { mutableStateOf(emptySet<String>()) }
        val selection = remember(accessToken) { mutableStateOf(BravadorSpaceSelection()) }
        val deleting = remember { mutableStateOf(false) }
        val preview = remember { mutableStateOf<Pair<BravadorSpaceFile, String>?>(null) }
        val loadedQuery = remember(accessToken) { mutableStateOf<String?>(null) }
        val ui = state.value
        // A new kind loads at once; typing in the search waits 280 ms (a further key cancels the wait).
        LaunchedEffect(accessToken, ui.filter, ui.query) {
            val typing = loadedQuery.value != null && loadedQuery.value != ui.query
            loadedQuery.value = ui.query
            if (typing) {
                BravadorSpaceAccountDelayedLoad(api, accessToken, requestGeneration, state, deletedIds)
            } else {
                BravadorSpaceAccountRefresh(api, accessToken, requestGeneration, state, deletedIds)
            }
        }
        val loadMore: () -> Unit = { scope.launch { BravadorSpaceAccountLoadMore(api, accessToken, requestGeneration, state, deletedIds) } }
        BackHandler(enabled = preview.value != null || selection.value.active) {
            if (preview.value != null) preview.value = null else selection.value = BravadorSpaceSelection()
        }
        val openFile: (BravadorSpaceFile) -> Unit = { file ->
            val flow = MeasurementFlow("app_feature_result", "files", "files.open")
            flow.logStep("request", "started")
            Toast.makeText(context, "正在准备预览…", Toast.LENGTH_SHORT).show()
            scope.launch {
                withDownloadUrl(api, accessToken, file, deletedIds, selection, { flow.logStep("resolve", "failed") }, context, "文件预览失败，请重试") { url ->
                    scope.launch { openPreview(context, file, url, flow, preview) }
                }
            }
        }
        val download: (BravadorSpaceFile) -> Unit = { file ->
            val flow = MeasurementFlow("app_feature_result", "files", "files.download")
            flow.logStep("request", "started")
            scope.launch {
                withDownloadUrl(api, accessToken, file, deletedIds, selection, { flow.logStep("resolve", "failed") }, context, "文件下载失败，请重试") { url ->
                    // The file's content type goes to DownloadManager as its MIME type (it was passed as the user agent).
                    val item = HomeWebBrowserDownloads.startDownload(context.applicationContext, url, null, null, file.contentType, -1L, file.filename, false)
                    flow.logStep("enqueue", if (item != null) "success" else "failed")
                    if (item == null) Toast.makeText(context, "文件下载失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
        }
        Box(modifier = modifier) {
            Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                BasicTextField(
                    value = ui.query,
                    onValueChange = { query -> state.value = state.value.copy(query = query) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                        .background(themedColor("#FFFFFF", "#010102"), RoundedCornerShape(18.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    decorationBox = { inner -> BravadorSpaceFooterLambda(ui, 0)(inner) },
                )
                Row(modifier = Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    BravadorSpaceFileKind.entries.forEach { kind ->
                        Text(
                            kind.label,
                            fontSize = 14.sp,
                            color = if (kind == ui.filter) themedColor("#111217", "#FFFFFF") else themedColor("#7D8490", "#8A8F98"),
                            modifier = Modifier.clickable { state.value = state.value.copy(filter = kind) },
                        )
                    }
                }
                if (selection.value.active) {
                    val ids = selection.value.ids
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("已选择 ${ids.size} 项", modifier = Modifier.weight(1f))
                        // One request deletes 1 to 20 files (the API refuses other counts).
                        TextButton(enabled = ids.size in 1..20 && !deleting.value, onClick = {
                            deleting.value = true
                            scope.launch {
                                BravadorSpaceAccountDeleteFiles(api, accessToken, ids, context, deletedIds, blockedIds, state, selection, deleting)
                            }
                        }) { Text("删除") }
                        TextButton(onClick = { selection.value = BravadorSpaceSelection() }) { Text("取消") }
                    }
                }
                when {
                    ui.isLoading && ui.items.isEmpty() -> CircularProgressIndicator(modifier = Modifier.padding(24.dp))
                    // A refused reload (a new keyword or kind) says so in place of the earlier list, which no longer matches.
                    ui.errorMessage != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(ui.errorMessage, modifier = Modifier.weight(1f))
                        TextButton(onClick = { scope.launch { BravadorSpaceAccountRefresh(api, accessToken, requestGeneration, state, deletedIds) } }) { Text("重试") }
                    }
                    ui.items.isEmpty() -> Text("暂无文件", color = themedColor("#7D8490", "#8A8F98"))
                    else -> Column(modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState())) {
                        dateGroups(ui.items).forEach { (group, files) ->
                            Text(group.label, fontSize = 13.sp, color = themedColor("#7D8490", "#8A8F98"))
                            files.forEach { file ->
                                val selected = file.fileId in selection.value.ids
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).combinedClickable(
                                        onClick = {
                                            val current = selection.value
                                            if (!current.active) {
                                                openFile(file)
                                            } else if (file.fileId !in blockedIds.value) {
                                                selection.value = current.withIds(if (selected) current.ids - file.fileId else current.ids + file.fileId)
                                            }
                                        },
                                        onLongClick = {
                                            // A file whose deletion failed for good can't be picked again.
                                            if (file.fileId !in blockedIds.value) selection.value = BravadorSpaceSelection(true, selection.value.ids + file.fileId)
                                        },
                                    ),
                                ) {
                                    if (selection.value.active) Text(if (selected) "☑" else "☐", modifier = Modifier.padding(end = 8.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(file.filename, fontSize = 15.sp)
                                        Text(file.fileKind.label, fontSize = 12.sp, color = themedColor("#7D8490", "#8A8F98"))
                                    }
                                    if (!selection.value.active) {
                                        TextButton(onClick = { download(file) }) { Text("下载") }
                                        file.source?.chatSessionId?.takeIf { it.isNotBlank() }?.let { sessionId ->
                                            TextButton(onClick = { onOpen(sessionId) }) { Text("查看对话") }
                                        }
                                    }
                                }
                            }
                        }
                        // A load-more error takes the place of the load-more button.
                        if (ui.paginationErrorMessage != null) {
                            BravadorSpaceItemLambda(ui, loadMore, 0)(null)
                        } else if (ui.nextCursor != null) {
                            BravadorSpaceItemLambda(ui, loadMore, 1)(null)
                        }
                    }
                }
            }
            preview.value?.let { (file, text) ->
                Column(modifier = Modifier.fillMaxSize().background(themedColor("#FFFFFF", "#010102")).padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(file.filename, fontSize = 16.sp, modifier = Modifier.weight(1f))
                        TextButton(onClick = { preview.value = null }) { Text("关闭") }
                    }
                    if (FilePreviewClassifier.resolvePreviewKind(file) == BravadorSpacePreviewKind.InAppHtml) {
                        AndroidView(
                            factory = { WebView(it).apply { loadDataWithBaseURL(null, text, "text/html", "utf-8", null) } },
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        Text(text, fontSize = 13.sp, modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()))
                    }
                }
            }
        }
    }

    /** Sets a row menu's expanded flag (DismissCallback closes the menu with it before running the picked action). */
    @JvmStatic
    fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
}

/** The load-more error row: the message and a retry that loads the page again. */
@Composable
internal fun BravadorSpacePaginationError(message: String?, onRetry: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(message ?: "加载失败，请重试", modifier = Modifier.weight(1f), color = themedColor("#D93025", "#FF6B5E"))
        TextButton(onClick = onRetry) { Text("重试") }
    }
}

/** The ids among [requested] that [results] report with [status]. */
internal fun collectMatchingIds(results: List<BravadorSpaceDeleteResult>, requested: Set<String>, status: String): Set<String> =
    results.filter { it.status == status && it.fileId in requested }.mapTo(LinkedHashSet()) { it.fileId }

/**
 * Downloads the file into the cache (BravadorSpaceCacheFile) and shows it: HTML, Markdown and code in the page's
 * preview layer, anything else in the system viewer through the app's FileProvider.
 */
private suspend fun openPreview(
    context: android.content.Context,
    file: BravadorSpaceFile,
    url: String,
    flow: MeasurementFlow,
    preview: MutableState<Pair<BravadorSpaceFile, String>?>,
) {
    val kind = FilePreviewClassifier.resolvePreviewKind(file)
    val cached = withContext(Dispatchers.IO) { BravadorSpaceCacheFile(context, url, file) }
    val shown = cached != null && if (kind == BravadorSpacePreviewKind.System) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", cached)
        runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, file.contentType ?: "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
        }.isSuccess
    } else {
        preview.value = file to withContext(Dispatchers.IO) { cached.readText() }
        true
    }
    flow.logStep("preview", if (shown) "success" else "failed")
    if (!shown) Toast.makeText(context, "文件预览失败，请重试", Toast.LENGTH_SHORT).show()
}

/** The date group of each file (its creation time; a time without an offset is read as UTC+8), in the groups' order. */
private fun dateGroups(files: List<BravadorSpaceFile>): List<Pair<BravadorSpaceDateGroup, List<BravadorSpaceFile>>> {
    val now = ZonedDateTime.now()
    val grouped = files.groupBy { file ->
        val instant = file.createdAt?.let { time ->
            runCatching { OffsetDateTime.parse(time).toInstant() }.getOrNull()
                ?: runCatching { LocalDateTime.parse(time).toInstant(ZoneOffset.ofHours(8)) }.getOrNull()
        }
        if (instant == null) {
            BravadorSpaceDateGroup.Unknown
        } else {
            val fileTime = instant.atZone(now.zone)
            val days = ChronoUnit.DAYS.between(fileTime.toLocalDate(), now.toLocalDate())
            when {
                days == 0L -> BravadorSpaceDateGroup.Today
                days in 1L until 7L -> BravadorSpaceDateGroup.ThisWeek
                fileTime.year == now.year && fileTime.month == now.month -> BravadorSpaceDateGroup.ThisMonth
                else -> BravadorSpaceDateGroup.Earlier
            }
        }
    }
    return BravadorSpaceDateGroup.entries.mapNotNull { group -> grouped[group]?.let { group to it } }
}
