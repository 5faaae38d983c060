/*
 * Handles a WebView file-chooser request by storing the page's callback in shared state, building
 * a picker intent from the chooser params and launching it inside a system chooser. If launching
 * throws, the stored callback is cleared and answered with null, a toast is shown, and true is
 * still returned.
 */
package com.bravador.ai

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils.createFilePickerIntent

internal class HomeWebBrowserFileChooserLauncher(
  private val pendingFileChooserCallback: MutableState<ValueCallback<Array<Uri>>?>,
  private val fileChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
  private val context: Context
) : (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Boolean {
  override fun invoke(filePathCallback: ValueCallback<Array<Uri>>, params: WebChromeClient.FileChooserParams?): Boolean {
    // A previous request still waiting is answered with null first, so replacing it never leaves
    // that page without a reply.
    pendingFileChooserCallback.value?.onReceiveValue(null)
    pendingFileChooserCallback.value = filePathCallback
    val request = HomeBrowserUrlUtils.createFileChooserRequest(params)
    val intent = request.createFilePickerIntent()

    return runCatching {
      fileChooserLauncher.launch(Intent.createChooser(intent, "添加附件"))
      true
    }.getOrElse {
      // Clearing the state before answering keeps a later dispose or request from answering this
      // callback a second time.
      pendingFileChooserCallback.value = null
      filePathCallback.onReceiveValue(null)
      Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
      true
    }
  }
}
