/*
 * Provides the callbacks behind the avatar editor. A picked image Uri goes on to the crop flow, a
 * camera-permission answer launches the camera on a target Uri stored earlier, and the editor
 * content is added to a lazy list as one item. Shared MutableState holders carry the pending
 * request, camera Uri and error text between these callbacks and the UI.
 */
package com.bravador.ai.settings

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class CropImagePicker(val scope: CoroutineScope, val context: Context, val cropSourceState: MutableState<Bitmap?>, val cropErrorState: MutableState<String?>) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // A null Uri, as when picking is cancelled, is ignored.
        if (uri != null) {
            launchOpenAvatarCrop(scope, context, uri, cropErrorState, cropSourceState)
        }
    }
}

class SettingsAvatarCallback(val pendingRequest: MutableState<Any?>, val cameraUri: MutableState<String?>, val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>, val errorMessage: MutableState<String?>) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // The pending request is cleared first, so it is used up by every result, whether granted
        // or not.
        pendingRequest.value = null
        val uri = cameraUri.value?.let { raw ->
            Uri.parse(raw)
        }
        // A denied permission and a missing stored Uri both clear cameraUri and set an error
        // message.
        if (!granted || uri == null) {
            cameraUri.value = null
            errorMessage.value = "请在系统设置中允许相机权限"
            return
        }
        // Launching can throw if the device cannot handle the request; runCatching turns that into
        // a separate error message.
        val opened = runCatching { cameraLauncher.launch(uri) }.isSuccess
        if (!opened) {
            cameraUri.value = null
            errorMessage.value = "当前设备无法使用相机"
        }
    }
}

class AvatarEditorListContent(val state: SettingsAvatarEditorUiState, val onPick: () -> Unit, val onCapture: () -> Unit, val onSave: (String) -> Unit) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val content = AvatarEditorItem(state, onPick, onCapture, onSave)
        scope.item {
            with(content) { Content() }
        }
    }
}
