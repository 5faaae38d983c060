/*
 * Opens a stored file for preview in two coroutine stages. The public callback records the start
 * of a measurement flow, shows a toast and asks withDownloadUrl for the file's URL. The private
 * callback, handed over as onUrlResolved, then launches openPreview with that URL. Both stages
 * share one MeasurementFlow, so the request record and the preview logging land in the same flow,
 * and the Compose states are only passed through to the called functions.
 */
package com.bravador.ai.tabbitspace

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.MeasurementFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts opening a file: records the request, then resolves its download URL and opens the preview. */
internal class BravadorSpaceFileOpenCallback(
    private val context: Context,
    private val scope: CoroutineScope,
    private val progress: MutableState<Float?>,
    private val message: MutableState<String?>,
    private val status: MutableState<BravadorSpacePageStatus?>,
    private val preview: MutableState<BravadorSpacePreview?>,
    private val client: BravadorSpaceApi,
    private val accountId: String,
    private val deletedIds: MutableState<Set<String>>,
    private val selection: MutableState<SpaceSelectionState>,
) : (BravadorSpaceFile) -> Unit {

    override fun invoke(file: BravadorSpaceFile) {
        val flow = MeasurementFlow("app_feature_result", "files", "files.open")
        // Recorded synchronously before any coroutine starts, so the start is logged before URL
        // resolution begins.
        flow.record("request", "started")
        Toast.makeText(context, "正在准备预览…", Toast.LENGTH_SHORT).show()
        // Built once per open and passed to withDownloadUrl as onFailureReset, wrapped in a
        // lambda.
        val onFailure = ResolveFailureLogger(flow, 1)
        // Captures the same flow, so openPreview logs into it once a URL arrives.
        val onUrl = BravadorSpaceFilePreviewCallback(scope, file, context, flow, progress, message, status, preview)
        // Resolution runs in scope, so cancelling that scope also stops a pending open.
        scope.launch {
            withDownloadUrl(
                api = client,
                accessToken = accountId,
                file = file,
                deletedIds = deletedIds,
                selection = selection,
                onFailureReset = { onFailure.invoke() },
                context = context,
                failureMessage = "文件预览失败，请重试",
                onUrlResolved = onUrl,
            )
        }
    }
}

/**
 * Bridges the URL callback to openPreview; each URL it receives starts a new coroutine in the same
 * scope.
 */
private class BravadorSpaceFilePreviewCallback(
    private val scope: CoroutineScope,
    private val file: BravadorSpaceFile,
    private val context: Context,
    private val logger: MeasurementFlow,
    private val progress: MutableState<Float?>,
    private val message: MutableState<String?>,
    private val status: MutableState<BravadorSpacePageStatus?>,
    private val preview: MutableState<BravadorSpacePreview?>
) : (String) -> Unit {

    override fun invoke(url: String) {
        scope.launch {
            openPreview(
                file = file,
                downloadUrl = url,
                context = context,
                logger = logger,
                progress = progress,
                message = message,
                status = status,
                preview = preview
            )
        }
    }
}
