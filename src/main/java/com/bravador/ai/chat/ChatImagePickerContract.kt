/*
 * Takes a maximum image count and returns the picked image URIs. It builds the system photo-picker
 * intent when available, or a generic ACTION_PICK over external images. The parsing side reads
 * multi-selection from clip data and single selection from the intent's data.
 */
package com.bravador.ai.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class ChatImagePickerContract : ActivityResultContract<Int, List<Uri>>() {
    override fun createIntent(context: Context, input: Int): Intent {
        // Zero or negative counts become 1, so an input of 0 opens the single-image picker.
        val maxItems = input.coerceAtLeast(1)
        val mediaRequest = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        return if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            // The multiple-item picker is only built for counts above one.
            if (maxItems == 1) {
                ActivityResultContracts.PickVisualMedia().createIntent(context, mediaRequest)
            } else {
                ActivityResultContracts.PickMultipleVisualMedia(maxItems)
                    .createIntent(context, mediaRequest)
            }
        } else {
            // This picker gets only a multiple-allowed flag, not the count itself.
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxItems > 1)
            }
        }
    }

    override fun parseResult(
        resultCode: Int,
        intent: Intent?,
    ): List<Uri> {
        // A cancelled pick or missing intent gives an empty list.
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        // Clip data wins when it has at least one URI; otherwise intent.data is used. distinct
        // drops repeats, so clip URIs [x, x, y] give [x, y].
        return (
            intent.clipData
                ?.let { clipData ->
                    buildList {
                        repeat(clipData.itemCount) { index ->
                            clipData.getItemAt(index)?.uri?.let(::add)
                        }
                    }
                }
                ?.takeIf { uris -> uris.isNotEmpty() }
                ?: listOfNotNull(intent.data)
            ).distinct()
    }
}
