package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** The script lists' loading row (HomeWebBrowserLambda6): a small spinner beside the text. */
@Composable
fun ScriptLoading(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
    }
}

/** A script list's or detail's failure (HomeWebBrowserDispatchLambda case 1): the message and 重试. */
@Composable
fun ScriptError(text: String, onRetry: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = text, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        TextButton(onClick = onRetry) { Text("重试") }
    }
}

/**
 * A script's detail over the magic sheet, written from its callers: MagicSheetContentLambda case 0 and
 * ScreenSectionRecomposeAdapter case 0 (the arguments: the token, the plaza script [sourceId], the user's copy
 * [userCopyId], null while not added, the service, dismiss, added, removed, add-and-run), and its body's lambdas:
 * HomeWebBrowserScriptDetailContent (loading, a failure with retry, the detail and its action), MagicSheetActions case 3
 * (the action: add-and-run when given, else add without a copy, else ask to remove), HomeWebBrowserScriptDetailRetryAction
 * (the removal once confirmed) and WebBrowserScriptSheetCallback (the update; null is the upgrade, 升级妙招, offered
 * while the service says the user's copy can be upgraded).
 */
@Composable
internal fun ScriptDetailSheet(
    accessToken: String,
    sourceId: String,
    userCopyId: String?,
    service: WebBrowserScriptApi,
    onDismiss: () -> Unit,
    onAdded: (String) -> Unit,
    onRemoved: () -> Unit,
    onAddAndRun: (() -> Unit)?,
    expanded: Boolean,
    modifier: Modifier,
) {
    val scope = rememberCoroutineScope()
    val detail = remember { mutableStateOf<WebBrowserScriptDetail?>(null) }
    val loading = remember { mutableStateOf(true) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val loadRevision = remember { mutableStateOf(0) }
    val mutating = remember { mutableStateOf(false) }
    val removePending = remember { mutableStateOf(false) }
    val actionError = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(sourceId, loadRevision.value) {
        loading.value = true
        val result = service.fetchPlazaScriptDetail(accessToken, sourceId)
        loadError.value = if (result.success) null else result.message ?: "妙招详情加载失败，请重试"
        detail.value = result.data
        loading.value = false
    }
    Column(
        modifier.background(Color.White).clickable(enabled = false) {}.fillMaxHeight(if (expanded) 1f else 0.85f)
            .padding(16.dp).verticalScroll(rememberScrollState()),
    ) {
        TextButton(onClick = onDismiss) { Text("‹", fontSize = 30.sp) }
        val shown = detail.value
        when {
            loading.value -> ScriptLoading("正在加载妙招详情")
            loadError.value != null -> ScriptError(loadError.value.orEmpty()) { loadRevision.value++ }
            shown == null -> ScriptError("妙招详情加载失败，请重试") { loadRevision.value++ }
            else -> {
                val added = !userCopyId.isNullOrBlank()
                val runLabel = onAddAndRun?.let { if (added) "运行" else "添加并运行" }
                Text(shown.title, fontSize = 18.sp)
                ScriptDetailInfoContent(shown, 0).invoke()
                ScriptDetailInfoContent(shown, 1).invoke()
                actionError.value?.let { Text(it, color = Color(0xFFD93025)) }
                TextButton(
                    enabled = !mutating.value,
                    modifier = Modifier.semantics(properties = WebViewUpdateAction(runLabel, added)),
                    onClick = {
                        when {
                            onAddAndRun != null -> onAddAndRun()
                            !added -> {
                                mutating.value = true
                                scope.launch { addScriptFromDetail(service, accessToken, sourceId, onAdded, mutating, loadRevision, actionError) }
                            }
                            else -> removePending.value = true
                        }
                    },
                ) { Text(runLabel ?: if (added) "移除" else "添加") }
                if (added && shown.management?.hasCapability("upgrade") == true) {
                    TextButton(enabled = !mutating.value, onClick = {
                        scope.launch { updateScriptFromDetail(service, accessToken, sourceId, null, userCopyId, onAdded, mutating, detail, actionError) }
                    }) { Text("升级妙招") }
                }
                if (removePending.value && userCopyId != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("从我的脚本中移除此妙招？", Modifier.weight(1f))
                        TextButton(onClick = { removePending.value = false }) { Text("取消") }
                        TextButton(onClick = {
                            removePending.value = false
                            mutating.value = true
                            scope.launch { removeScriptFromDetail(service, accessToken, userCopyId, onRemoved, mutating, actionError) }
                        }) { Text("确认") }
                    }
                }
            }
        }
    }
}
