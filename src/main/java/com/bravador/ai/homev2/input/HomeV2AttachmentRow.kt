package com.bravador.ai.homev2.input

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bravador.ai.chat.ChatComposerPlusSheetAction
import com.bravador.ai.chat.ChatImagePickerContract
import com.bravador.ai.chat.PickedChatAttachment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The "+" sheet's attachment row (拍照, 相册, 文件) as HomeV2InputFeatureHost's onCameraRequested,
 * onAlbumRequested, onFileRequested and onAttachmentsPicked do it (they wait out of the build with
 * HomeV2InputFeatureHost; the composer runtime checks the limits and uploads): 相册 opens the photo picker for what is left of 9 attachments ("最多添加 9 个附件" when
 * none is), 文件 the document picker, 拍照 the camera (its permission asked first; "无法打开相机" without one),
 * 微信文件 the WeChat import (the runtime's handlePlusSheetResult, applyPlusSheetResult).
 * The picked files join the home's draft and are uploaded over ChatApi (a zip archive: each member), or
 * refused past 9 files, 100 MB in all or 20 MB each; the
 * first file that can't be read shows its error. Returns the sheet's action handler: with a token, the row's
 * actions open their picker; every action then goes on to [onAction] (which closes the sheet, or asks for
 * login without a token, and runs the sheet's other tools).
 */
@Composable
internal fun rememberHomeV2AttachmentRow(
    inputState: HomeV2InputState,
    runtime: HomeV2ComposerRuntime,
    accessToken: String,
    onRequestLogin: () -> Unit,
    onAction: (ChatComposerPlusSheetAction) -> Unit,
): (ChatComposerPlusSheetAction) -> Unit {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val token = rememberUpdatedState(accessToken)
    val login = rememberUpdatedState(onRequestLogin)
    // The composer runtime (the home's one) checks the limits, uploads into the draft and reports each pick's flow.
    val attach: (List<Uri>) -> Unit = { uris ->
        if (uris.isEmpty()) runtime.reportSelection(0, "cancelled") else scope.launch {
            attachPicked(inputState, runtime, token.value, login.value) { documentPickerPicked(uris, context) }
        }
    }
    val photoPicker = rememberLauncherForActivityResult(ChatImagePickerContract(), attach)
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenMultipleDocuments(), attach)
    val captureUri = remember { mutableStateOf<Uri?>(null) }
    val takePicture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = captureUri.value
        captureUri.value = null
        if (saved && uri != null) scope.launch {
            attachPicked(inputState, runtime, token.value, login.value) { listOf(cameraCapturePicked(uri, context)) }
        } else runtime.reportSelection(0, "cancelled")
    }
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val uri = captureUri.value
        if (granted && uri != null) takePicture.launch(uri) else {
            captureUri.value = null
            runtime.reportSelection(0, "cancelled")
        }
    }
    return { action ->
        if (token.value.isNotBlank()) {
            when (action) {
                ChatComposerPlusSheetAction.Photo -> {
                    val limit = (9 - inputState.uiState.value.composer.attachments.size).coerceAtLeast(0)
                    if (limit == 0) inputState.setError("最多添加 9 个附件") else {
                        runtime.startAttachmentFlow("chat.album")
                        photoPicker.launch(limit)
                    }
                }
                ChatComposerPlusSheetAction.File -> {
                    runtime.startAttachmentFlow("chat.file")
                    documentPicker.launch(arrayOf("*/*"))
                }
                ChatComposerPlusSheetAction.Camera -> {
                    runtime.startAttachmentFlow("chat.camera")
                    val uri = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        runCatching { newCaptureUri(context) }.getOrNull()
                    } else null
                    captureUri.value = uri
                    when {
                        uri == null -> {
                            inputState.setError("无法打开相机")
                            runtime.reportSelection(0, "cancelled")
                        }
                        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED ->
                            takePicture.launch(uri)
                        else -> cameraPermission.launch(Manifest.permission.CAMERA)
                    }
                }
                ChatComposerPlusSheetAction.WechatFile -> scope.launch { applyPlusSheetResult(runtime, context, login.value) }
                else -> Unit
            }
        }
        onAction(action)
    }
}

/** A cache file the camera writes the shot into, shared through the app's FileProvider. */
private fun newCaptureUri(context: Context): Uri {
    val file = File(File(context.cacheDir, "chat_camera").apply { mkdirs() }, "capture_${System.currentTimeMillis()}.jpg")
    return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}

/**
 * Reads the picked files off the main thread ([read]: documentPickerPicked or cameraCapturePicked), then
 * uploads them through the composer runtime (its limits: 9 files, 100 MB, 20 MB each).
 */
private suspend fun attachPicked(
    input: HomeV2InputState,
    runtime: HomeV2ComposerRuntime,
    accessToken: String,
    onRequestLogin: () -> Unit,
    read: () -> List<PickedChatAttachment>,
) {
    val picked = withContext(Dispatchers.IO) { read() }
    picked.firstNotNullOfOrNull { it.errorMessage }?.let(input::setError)
    val uploads = picked.mapNotNull { it.upload }
    // An empty pick is reported as failed and uploads nothing.
    runtime.reportSelection(uploads.size, if (uploads.isNotEmpty()) "success" else "failed")
    if (uploads.isEmpty()) return
    runtime.submitUploads(accessToken, uploads, onRequestLogin)
}
