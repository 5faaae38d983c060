/*
 * Renders the selected messages to an image file, loads it as a ChatSharePreparedImage and
 * publishes it to previewImage. Errors become toasts or an auth callback. currentGeneration is the
 * generationId value for this render. Comparing it with the live state decides both whether the
 * result is published and whether this render may still clear isGeneratingImage.
 */
package com.bravador.ai.chat.share

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun renderChatSharePreview(
    renderer: ChatShareImageRenderer,
    request: ChatShareRequest,
    accessToken: String,
    dark: Boolean,
    alive: AtomicBoolean,
    currentGeneration: Long,
    onAuthRequired: () -> Unit,
    selectedIds: MutableState<Set<String>>,
    generationId: MutableLongState,
    previewImage: MutableState<ChatSharePreparedImage?>,
    context: Context,
    isGeneratingImage: MutableState<Boolean>,
) {
    try {
        val file = renderer.render(request, selectedIds.value.toSet(), accessToken, dark)
        val prepared = ChatSharePreparedImage.load(file)
        currentCoroutineContext().ensureActive()
        // Only publish the result while the dialog is open and no newer render has started.
        if (alive.get() && generationId.longValue == currentGeneration) {
            previewImage.value = prepared
        }
    } catch (_: TimeoutCancellationException) {
        showToastIfAllowed(alive, context, renderer.timeoutMessage)
    } catch (cancelled: CancellationException) {
        throw cancelled
    } catch (error: ChatShareLinkException) {
        if (error.error == ChatShareLinkError.Unauthorized) {
            onAuthRequired()
        } else {
            showToastIfAllowed(alive, context, "图片生成失败，请重试")
        }
    } catch (error: Exception) {
        // One known message text is passed through as-is. Any other exception shows the generic
        // failure text.
        showToastIfAllowed(
            alive,
            context,
            if (error.message == "所选内容过长，请减少轮次后重试") "所选内容过长，请减少轮次后重试" else "图片生成失败，请重试",
        )
    } finally {
        // Example: a tap while rendering sets the flag false and bumps the id from 3 to 4, and a
        // second tap bumps it to 5 and sets the flag true. When render 3 finishes later, it must
        // not clear render 5's flag.
        if (generationId.longValue == currentGeneration) {
            clearFlag(isGeneratingImage)
        }
    }
}

/** Drops a busy flag (the render's isGeneratingImage) once its work is over. */
internal fun clearFlag(flag: MutableState<Boolean>) {
    flag.value = false
}
