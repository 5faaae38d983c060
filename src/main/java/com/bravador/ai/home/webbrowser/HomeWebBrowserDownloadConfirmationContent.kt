/*
 * Builds the body of the file row in a download confirmation dialog and returns it as a composable
 * lambda for the dialog to host. The caller owns the file name and the editing flag as
 * MutableState. This row only reads the name, and it only sets the editing flag to true. The
 * rename itself is left to whatever observes that flag. onRename is used here only to decide
 * whether the edit button appears; it is never invoked in this file.
 */
package com.bravador.ai.home.webbrowser

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.InsertDriveFile
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** File row of the download confirmation dialog: icon, file name, size and an optional edit button. */
internal fun downloadConfirmationContent(
    sizeBytes: Long,
    isEditingFileName: MutableState<Boolean>,
    fileName: MutableState<String>,
    onRename: ((String) -> Unit)?,
): @Composable () -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Generic file icon. It is decorative, so it has no content description.
        Icon(
            imageVector = Icons.Outlined.InsertDriveFile,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
        )
        // Weight 1f lets the text column take all width left after the icon and button, which pins
        // the edit button to the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Reading fileName.value here makes the row recompose when the caller changes the
            // name, for example after a rename.
            Text(
                text = fileName.value,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A size of zero or any negative value is treated as unknown and shows a fixed
            // fallback label instead of a formatted size.
            val fileSize = if (sizeBytes > 0) {
                // The platform formatter turns the byte count into a localized, human-readable
                // size string.
                Formatter.formatFileSize(LocalContext.current, sizeBytes)
            } else {
                "大小未知"
            }
            Text(
                text = fileSize,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Passing null for onRename hides the edit button, so the file name cannot be edited from
        // this row.
        if (onRename != null) {
            // The click only switches on editing mode. It does not call onRename.
            IconButton(onClick = { isEditingFileName.value = true }) {
                Icon(imageVector = Icons.Outlined.Edit, contentDescription = "重命名")
            }
        }
    }
}
