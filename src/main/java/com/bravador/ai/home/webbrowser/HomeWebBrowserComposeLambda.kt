/*
 * Packs the arguments of one of two Compose bodies into four untyped fields and draws the matching
 * one: either the body of a download entry dialog or the web page translation bar. Each
 * constructor fixes kind and stores its arguments in a set order, and Render casts the fields back
 * in that same order, so the two must change together. The download body switches on the current
 * action, and the translation body adds a status line under its action row.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.roundedBorder

internal class HomeWebBrowserComposeLambda {
    /**
     * Only the constructors set it: 1 for the translation bar, 0 for the download dialog. Render
     * treats every value other than 0 as the translation bar.
     */
    private val kind: Int
    private val state: Any?
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(
        translationState: WebTranslationUiState,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit,
    ) {
        kind = 1
        state = translationState
        first = onFirstAction
        second = onSecondAction
        third = onThirdAction
    }

    constructor(
        nameState: MutableState<String>,
        entry: HomeWebBrowserDownloadItem,
        actionState: MutableState<String?>,
        context: Context,
    ) {
        kind = 0
        state = nameState
        first = entry
        second = actionState
        third = context
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Render() {
        when (kind) {
            0 -> {
                // These unchecked casts hold only because the second constructor stored exactly
                // these types in this order.
                val nameState = state as MutableState<String>
                val entry = first as HomeWebBrowserDownloadItem
                val actionState = second as MutableState<String?>
                val context = third as Context
                // A null or unrecognised action falls to the details view. Under rename the typed
                // text goes straight into nameState, which the caller reads, and the error mark
                // follows HomeBrowserUrlUtils.isValidFileName on each recomposition.
                when (actionState.value) {
                    "retry" -> Text("文件名：${entry.fileName}\n\n将重新下载并覆盖已有文件。")
                    "rename" -> OutlinedTextField(
                        value = nameState.value,
                        onValueChange = { nameState.value = it },
                        label = { HomeWebBrowserLambda7(13).invoke(currentComposer, 0) },
                        isError = !HomeBrowserUrlUtils.isValidFileName(nameState.value),
                        singleLine = true,
                    )
                    "delete" -> Text(
                        "\u4ec5\u5220\u9664\u4e0b\u8f7d\u8bb0\u5f55\uff0c\u4fdd\u7559\u672c\u5730\u6587\u4ef6\u3002"
                    )
                    else -> SelectionContainer {
                        // Wrapped in a selection container so the size and source text can be
                        // selected and copied.
                        Text("大小：${entry.sizeLabel}\n\n${entry.sourceLabel}")
                    }
                }
            }
            else -> {
                // Here the first constructor's arguments are read back, and they are handed to
                // WebPageTranslationRow in the order first, state, second, third.
                val translationState = state as WebTranslationUiState
                val onFirstAction = first as () -> Unit
                val onSecondAction = second as () -> Unit
                val onThirdAction = third as () -> Unit
                Column(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The row sits inside a full-width rounded border drawn with the theme's
                    // outline variant colour, and SpaceBetween spreads the row's items across that
                    // width.
                    FlowRow(
                        modifier = roundedBorder(
                            26f,
                            Modifier.fillMaxWidth(),
                            0.5f,
                            MaterialTheme.colorScheme.outlineVariant.value.toLong(),
                        ).padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        WebPageTranslationRow(onFirstAction, translationState, onSecondAction, onThirdAction)
                    }
                    // Standard status texts are not repeated below the action row
                    if (translationState.message !in listOf(
                            "\u5f53\u524d\u5185\u5bb9\u5df2\u7ffb\u8bd1",
                            "\u6b63\u5728\u7ffb\u8bd1",
                            "\u7ffb\u8bd1\u5df2\u6682\u505c",
                            "",
                        )
                    ) {
                        // Shown only for messages outside that list; the empty string in the list
                        // keeps a blank line from being drawn when there is no message.
                        Text(
                            translationState.message,
                            modifier = Modifier.padding(top = 8.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
        }
    }
}
