package com.bravador.ai.chat

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.home.webbrowser.WebBrowserListener

/**
 * With no provider the value is null, and the translation dialog never calls a host.
 */
val LocalTranslationHost: ProvidableCompositionLocal<WebBrowserListener?> = compositionLocalOf {
    null
}

/**
 * Content of the translation dialog for a chat message.
 */
@Composable
fun ChatMessageTranslationContent(
    languageIndex: Int,
    loading: Boolean,
    translatedText: String?,
    errorText: String?,
    started: Boolean,
    onLanguageChange: (Int) -> Unit,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
    onCopy: () -> Unit,
) {
    val textColor = Color(android.graphics.Color.parseColor("#111111"))
    val surfaceColor = Color(android.graphics.Color.parseColor("#F6F6F7"))
    val mutedColor = Color(android.graphics.Color.parseColor("#C7C7CC"))

    val density = LocalDensity.current
    val bottomBarState = remember { mutableStateOf(0.dp) }
    // Ripples are turned off for everything inside the dialog content.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        ChatTranslationDialogContent(
            translatedText,
            loading,
            onDismiss,
            onStart,
            onCopy,
            started,
            density,
            bottomBarState,
            errorText,
            languageIndex,
            surfaceColor,
            onLanguageChange,
            textColor,
            mutedColor,
        )
    }
}

@Composable
fun ChatMessageTranslationDialog(
    sourceText: String?,
    accessToken: String,
    onDismiss: () -> Unit,
) {
    val translationHost = LocalTranslationHost.current
    val onCopy = rememberChatCopyTextToClipboard()
    val hapticFeedback = LocalHapticFeedback.current
    // Keyed on sourceText: new text resets started, result, error and loading.
    val started = remember(sourceText) {
        mutableStateOf(false)
    }
    val startRequests = remember(sourceText) {
        mutableIntStateOf(0)
    }
    // started becomes true after the first onStart, for example 0 requests gives false and 1 gives
    // true.
    LaunchedEffect(sourceText, startRequests.intValue) {
        started.value = startRequests.intValue > 0
    }

    // Not keyed on sourceText, so the chosen language survives a change of text.
    val languageIndex = remember {
        mutableIntStateOf(0)
    }
    val translationRequest = remember {
        mutableIntStateOf(0)
    }
    val translatedText = remember(sourceText) {
        mutableStateOf<String?>(null)
    }
    val errorText = remember(sourceText) {
        mutableStateOf<String?>(null)
    }
    val loading = remember(sourceText) {
        mutableStateOf(false)
    }
    // Runs again on new text or whenever a language change bumps translationRequest.
    LaunchedEffect(sourceText, translationRequest.intValue) {
        val host = translationHost
        // With no host or blank text, loading stops and earlier results stay.
        if (host == null || sourceText.isNullOrBlank()) {
            loading.value = false
            return@LaunchedEffect
        }
        loading.value = true
        // Only the error is cleared; the previous translation stays visible while loading.
        errorText.value = null
        runCatching {
            // The target comes from ChatTranslationMode, not from languageIndex.
            host.translateTextStructured(sourceText, "auto", ChatTranslationMode.getTargetLang())
        }.onSuccess { result ->
            translatedText.value = result
        }.onFailure { error ->
            errorText.value = error.message
        }
        loading.value = false
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        ChatMessageTranslationContent(
            languageIndex = languageIndex.intValue,
            loading = loading.value,
            translatedText = translatedText.value,
            errorText = errorText.value,
            started = started.value,
            onLanguageChange = { index ->
                languageIndex.intValue = index
                translationRequest.intValue += 1
            },
            onStart = {
                startRequests.intValue += 1
            },
            onDismiss = onDismiss,
            onCopy = {
                val text = translatedText.value
                if (text != null) {
                    // Copies only when a translation exists; the haptic confirms the copy.
                    onCopy("translation", text)
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            },
        )
    }
}
