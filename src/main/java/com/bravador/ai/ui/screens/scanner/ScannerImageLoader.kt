package com.bravador.ai.ui.screens.scanner

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.bravador.ai.scanner.ScannerImageDecoder
import com.bravador.ai.scanner.ScannerMeasurement
import com.bravador.ai.scanner.ScannerResult
import kotlinx.coroutines.CancellationException

internal suspend fun loadScannedImage(
    context: Context,
    result: ScannerResult?,
    flowId: String,
    imageUri: MutableState<Uri?>,
    resultSource: MutableState<ScannerMeasurement.Source>,
    state: MutableState<Any?>
) {
    // Nothing pending means nothing to decode, and the URI is left untouched.
    val resolvedUri = imageUri.value ?: return

    try {
        val decoded = ScannerImageDecoder.decode(context.contentResolver, resolvedUri)
        resultSource.value = ScannerMeasurement.Source.Gallery
        // The held state publishes the scan (null: the image holds no code) for the result effect.
        state.value = decoded
    } catch (cancelled: CancellationException) {
        // CancellationException is an Exception, so this catch must precede the general one or
        // cancellation would be swallowed.
        throw cancelled
    } catch (exception: Exception) {
        // An image that cannot be read counts as one without a code.
        state.value = null
    }
    finally {
        // Runs on every path, cancellation included, so the same URI is never loaded twice.
        imageUri.value = null
    }
}
