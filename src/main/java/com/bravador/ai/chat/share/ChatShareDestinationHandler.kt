/*
 * Handles a tap on a share destination by mapping it to a route and starting the matching action:
 * toggling image generation, saving to the gallery, recording a link request, or opening a system
 * share. It changes Compose state that other code also uses. The render uses isGeneratingImage and
 * generationId to decide whether it may publish a result, and pendingDestination holds a chosen
 * link route. Every toast goes through showToastIfAllowed with the alive flag. Gallery saves run
 * in ChatShareSaveImageJob, and saveGuard allows only one save at a time.
 */
package com.bravador.ai.chat.share

import android.Manifest
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatShareDestinationHandler(
    private val previewFile: File?,
    private val context: Context,
    private val storagePermission: ManagedActivityResultLauncher<String, Boolean>,
    private val scope: CoroutineScope,
    private val isGeneratingImage: MutableState<Boolean>,
    private val generationId: MutableLongState,
    private val saveGuard: AtomicBoolean,
    private val alive: AtomicBoolean,
    private val previewImage: MutableState<ChatSharePreparedImage?>,
    private val pendingDestination: MutableState<ChatShareDestination?>,
) : (ChatShareDestination) -> Unit {
    override fun invoke(destination: ChatShareDestination) {
        // The route depends on both the destination and whether a rendered preview file already
        // exists.
        when (destination.route(previewFile != null)) {
            ChatShareRoute.GenerateImage -> {
                // A new generation id makes any render still in flight stale.
                if (isGeneratingImage.value) {
                    // A second tap while generating works as a cancel. The flag drops, and the id
                    // bump (say from 7 to 8) keeps the old render from publishing or clearing the
                    // flag.
                    isGeneratingImage.value = false
                    generationId.longValue += 1
                } else {
                    generationId.longValue += 1
                    isGeneratingImage.value = true
                }
            }
            ChatShareRoute.SaveImage -> {
                // Below Android 10, writing to shared storage needs WRITE_EXTERNAL_STORAGE.
                // Without that permission, this tap only asks for it and saves nothing.
                if (
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    storagePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    val currentFile = previewFile ?: return
                    // compareAndSet lets only one save run at a time. A tap during a running save
                    // returns here without doing anything.
                    if (!saveGuard.compareAndSet(false, true)) return
                    scope.launch(block = ChatShareSaveImageJob(context, currentFile, saveGuard, alive))
                }
            }
            // Link routes only record the destination in pendingDestination. No link request is
            // made here.
            ChatShareRoute.CreateLink,
            ChatShareRoute.CreateWechatLink,
            -> pendingDestination.value = destination
            ChatShareRoute.ShareImage -> {
                val currentFile = requireNotNull(previewFile)
                // runCatching turns a failure from getUriForFile (for example a file outside the
                // provider's configured paths) or from startActivity into the single failure toast
                // below.
                val shared = runCatching {
                    val uri = FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.fileprovider",
                        currentFile,
                    )
                    context.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).apply {
                                type = "image/png"
                                putExtra(Intent.EXTRA_STREAM, uri)
                                // The ClipData repeats the URI so that
                                // FLAG_GRANT_READ_URI_PERMISSION also covers it for the app picked
                                // in the chooser.
                                clipData = ClipData.newRawUri("", uri)
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            },
                            "分享",
                        ),
                    )
                }.isSuccess
                if (!shared) showToastIfAllowed(alive, context, "图片生成失败，请重试")
            }
            ChatShareRoute.ShareImageToWechat -> {
                // This route reads previewImage rather than previewFile because the share also
                // needs the prepared thumbnail. A null return from shareImageToWechat means no
                // toast is shown.
                val image = requireNotNull(previewImage.value)
                scope.launch {
                    ChatShareSystem.shareImageToWechat(
                        context,
                        image.file,
                        image.thumbnail,
                        destination,
                    )?.let { message -> showToastIfAllowed(alive, context, message) }
                }
            }
        }
    }
}

/**
 * Saves the preview image to the gallery and says how it went; the caller has set [saveInProgress],
 * which is always cleared at the end, even on failure or cancellation. Started by a "保存图片" tap
 * and, below Android 10, by the storage permission's grant (GalleryPermissionCallback).
 */
internal class ChatShareSaveImageJob(
    private val context: Context,
    private val file: File,
    private val saveInProgress: AtomicBoolean,
    private val alive: AtomicBoolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only the save itself runs on Dispatchers.IO. The toasts after it run on the
            // dispatcher of the launching scope.
            withContext(Dispatchers.IO) {
                ChatShareSystem.saveImage(context, file)
            }
            showToastIfAllowed(alive, context, "图片已保存到系统相册")
        } catch (cancelled: CancellationException) {
            // The rethrow comes before the Exception branch so that cancellation propagates
            // instead of showing the save-failure toast.
            throw cancelled
        } catch (_: Exception) {
            showToastIfAllowed(alive, context, "图片保存失败，请重试")
        } finally {
            saveInProgress.set(false)
        }
    }
}
