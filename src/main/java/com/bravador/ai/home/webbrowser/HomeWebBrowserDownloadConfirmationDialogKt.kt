/*
 * Shows a download confirmation in a bottom sheet and lets the user rename the file before
 * confirming. HomeWebBrowserDownloadConfirmationDialog hosts
 * HomeWebBrowserDownloadConfirmationContent in a ModalBottomSheet. The content keeps an edited
 * copy of fileName and shows the size and the name. When onCreateBookmark is given, tapping the
 * name opens a text field for editing it. The confirm button works only while
 * isValidDownloadFileName accepts the edited name. It then hands that name to onCreateBookmark
 * before calling onConfirm.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor

@Composable
fun HomeWebBrowserDownloadConfirmationContent(
    fileName: String,
    fileSize: Long,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCreateBookmark: ((String) -> Unit)?
) {
    // Both states are keyed on fileName, so a new fileName resets the edited text and hides the
    // field again. Otherwise edits survive recomposition, so "a.pdf" edited to "b.pdf" stays
    // "b.pdf".
    var editedName by remember(fileName) { mutableStateOf(fileName) }
    var editingName by remember(fileName) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = "确认下载", style = MaterialTheme.typography.titleMedium)
        Text(
            text = "你正在通过网页下载此文件",
            style = MaterialTheme.typography.bodyMedium,
            color = themedColor(lightHex = "#4E5562", darkHex = "#D0D6E0")
        )
        Surface(
            color = themedColor(lightHex = "#F5F6F8", darkHex = "#252525"),
            shape = MaterialTheme.shapes.medium
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // A negative size is shown as unknown; otherwise the size is printed as the raw
                // number with no unit, so 2048 shows as 2048.
                Text(
                    text = if (fileSize < 0) "大小: 未知" else "大小: $fileSize",
                    style = MaterialTheme.typography.bodySmall
                )
                // The name is tappable only when onCreateBookmark exists, because that callback is
                // the only way the edited name leaves this composable. Without it the name is
                // plain text of up to two lines. A blank name shows the placeholder instead.
                if (onCreateBookmark != null) {
                    TextButton(
                        onClick = { editingName = true },
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
                    ) {
                        Text(
                            text = editedName.ifBlank { "未命名文件" },
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                } else {
                    Text(
                        text = editedName.ifBlank { "未命名文件" },
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 2
                    )
                }
            }
        }
        // Once opened, the field stays visible because nothing sets editingName back to false.
        // isError and supportingText each re-run the validity check on every keystroke.
        if (onCreateBookmark != null && editingName) {
            OutlinedTextField(
                value = editedName,
                onValueChange = { editedName = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("文件名") },
                isError = !isValidDownloadFileName(editedName),
                supportingText = if (!isValidDownloadFileName(editedName)) {
                    { Text("文件名无效") }
                } else {
                    null
                },
                singleLine = true
            )
        }
        // The button is enabled from the same validity check, so an invalid incoming fileName also
        // disables it. A blank fileName with no onCreateBookmark leaves the sheet with no way to
        // confirm. On click, onCreateBookmark gets the untrimmed editedName before onConfirm runs.
        Button(
            onClick = {
                onCreateBookmark?.invoke(editedName)
                onConfirm()
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            enabled = isValidDownloadFileName(editedName),
            colors = ButtonDefaults.buttonColors(
                containerColor = themedColor(lightHex = "#111217", darkHex = "#F7F8F8"),
                contentColor = themedColor(lightHex = "#FFFFFF", darkHex = "#010102")
            )
        ) {
            Text("确认下载")
        }
        // This calls the same onDismiss that the sheet uses for its own dismiss request.
        TextButton(onClick = onDismiss) {
            Text("稍后再说")
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeWebBrowserDownloadConfirmationDialog(
    fileName: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    fileSize: Long = -1L,
    onCreateBookmark: ((String) -> Unit)? = null
) {
    // skipPartiallyExpanded = true opens the sheet straight at full height. With the defaults, a
    // fileSize of -1 shows an unknown size and a null onCreateBookmark disables renaming.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = themedColor(lightHex = "#FFFFFF", darkHex = "#010102")
    ) {
        HomeWebBrowserDownloadConfirmationContent(fileName, fileSize, onDismiss, onConfirm, onCreateBookmark)
    }
}

/** A name the download can be saved under: not blank, no path separators or reserved characters, not "." or "..". */
internal fun isValidDownloadFileName(name: String): Boolean {
    // Surrounding whitespace is ignored for every check, so "  a.txt " is judged as "a.txt". The
    // 255 limit counts UTF-16 chars of the trimmed text.
    val trimmed = name.trim()
    // Comparing the trimmed name with its own sanitized form rejects any name that
    // sanitizeFileName would change, rather than accepting the changed version.
    return trimmed.isNotEmpty() && trimmed != "." && trimmed != ".." && trimmed.length <= 255 &&
        HomeWebBrowserUtils.sanitizeFileName(trimmed) == trimmed
}
