/*
 * Shows a chat message's translation in a dialog. ChatMessageTranslationDialog owns all the state:
 * the chosen language, a request counter, the result, error and loading flags, and the copied
 * notice with its revision counter. It hands this state to two LaunchedEffects: one runs the
 * translation through the host supplied by LocalTranslationHost, and one clears the copied notice.
 * ChatMessageTranslationContent only renders the state and reports user actions back through
 * callbacks, so every change goes through the dialog's state holders.
 */
@file:JvmName("ChatMessageTranslationHost")

package com.bravador.ai.chat

import androidx.compose.material3.LocalRippleConfiguration
import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bravador.ai.home.webbrowser.WebPageTranslator

/**
 * With no provider the value is null, and a start of the translation dialog reports a failure.
 */
val LocalTranslationHost: ProvidableCompositionLocal<WebPageTranslator?> = compositionLocalOf {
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
    copied: Boolean,
    onLanguageChange: (Int) -> Unit,
    onStart: () -> Unit,
    onDismiss: () -> Unit,
    onCopy: () -> Unit,
) {
    val textColor = Color(android.graphics.Color.parseColor("#111111"))
    val surfaceColor = Color(android.graphics.Color.parseColor("#F6F6F7"))
    val mutedColor = Color(android.graphics.Color.parseColor("#C7C7CC"))

    val density = LocalDensity.current
    // Holds a Dp that starts at 0. Remember keeps it across recompositions, and it is passed into
    // the card content.
    val bottomBarState = remember { mutableStateOf(0.dp) }
    // Providing null for the ripple configuration turns off Material ripple indication for
    // everything inside the card.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        // The card is 288 dp wide; its content sees the room left around it (ChatTranslationDialogContent's body).
        BoxWithConstraints(Modifier.width(288.dp).testTag("translation-dialog-card")) {
            // ChatTranslationContent returns a function, which is applied right away to the
            // BoxWithConstraints scope so it can read the measured constraints.
            ChatTranslationContent(
                translatedText,
                loading,
                onDismiss,
                onStart,
                onCopy,
                copied,
                density,
                bottomBarState,
                errorText,
                languageIndex,
                surfaceColor,
                onLanguageChange,
                textColor,
                mutedColor,
            )(this)
        }
    }
}

/**
 * Builds the dialog, its state and the two effects. Values remembered with sourceText as a key are
 * recreated when the text changes. languageIndex and translationRequest have no key, so they last
 * for the dialog's whole time in composition.
 */
@Composable
fun ChatMessageTranslationDialog(
    sourceText: String?,
    accessToken: String,
    onDismiss: () -> Unit,
) {
    val translationHost = LocalTranslationHost.current
    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    // Keyed on sourceText: new text resets the copied notice, result, error and loading.
    val copied = remember(sourceText) {
        mutableStateOf(false)
    }
    val copyRevision = remember(sourceText) {
        mutableIntStateOf(0)
    }
    // Each copy shows the copied notice again; it clears 1600 ms later.
    LaunchedEffect(sourceText, copyRevision.intValue) {
        ChatMessageTranslationCopyReset(copyRevision, copied)(this)
    }

    // The chosen language is not keyed on sourceText, so a new message keeps the language the user
    // picked last.
    val languageIndex = remember {
        mutableIntStateOf(0)
    }
    // This only counts up. Each increment changes the effect key below, so LaunchedEffect cancels
    // any running translation and starts it again.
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
    // Runs again on new text or whenever 开始翻译 bumps translationRequest: the text in the chosen language.
    LaunchedEffect(sourceText, translationRequest.intValue) {
        // A null sourceText is passed on as an empty string. This call gets the state holders
        // themselves, not their values, so it can write the loading, error, result and copied
        // state directly.
        ChatMessageTranslationRetry(
            translationHost, sourceText.orEmpty(), accessToken, translationRequest, loading, errorText, translatedText,
            copied, languageIndex,
        )(this)
    }

    // Turning off the platform default width lets the 288 dp card set the dialog's width.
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
            copied = copied.value,
            onLanguageChange = { index ->
                languageIndex.intValue = index
            },
            onStart = {
                translationRequest.intValue += 1
            },
            onDismiss = onDismiss,
            onCopy = {
                val text = translatedText.value
                if (text != null) {
                    // The clip is labelled "translation". If the clipboard service is not
                    // available, the safe call skips the copy.
                    context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("translation", text))
                    copied.value = true
                    // The revision goes up even when copied is already true, so the reset effect
                    // restarts its timer. For example, with copies at 0 ms and 1000 ms the
                    // revision goes 1 then 2, and the notice stays until about 2600 ms.
                    copyRevision.intValue += 1
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            },
        )
    }
}
