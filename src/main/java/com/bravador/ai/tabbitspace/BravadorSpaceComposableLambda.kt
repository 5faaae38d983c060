/*
 * Holds the arguments for one of two Compose bodies and draws it when invoked. One body is a
 * column of file rows with dividers; the other is a centered text-input dialog card. Each public
 * constructor packs its named arguments into the same eleven untyped slots and fixes `kind`, and
 * `invoke` casts the slots back by that kind. A slot therefore means something different per kind:
 * `readOnly` holds `multiSelectEnabled` for rows but `isBusy` for the dialog.
 */
package com.bravador.ai.tabbitspace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.hexColor
import com.bravador.ai.ui.TextInputDialogCard

// kind 0: file group rows, otherwise: text input dialog content
class BravadorSpaceComposableLambda private constructor(
    private val kind: Int,
    private val callback: Any?,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val primaryValue: Any?,
    private val secondaryValue: Any?,
    private val tertiaryValue: Any?,
    private val quaternaryValue: Any?,
    private val trailingCallback: Any?,
    private val selectedIds: Any?,
    private val label: Any?,
) {
    /**
     * Row form, kind 0: `files` goes to `primaryValue`, the open, selection and delete callbacks
     * go to `secondary`, `tertiary` and `quaternaryValue`, the per-row download callback goes to
     * `trailingCallback`, and `selectedFileIds` and `deletingFileIds` go to `selectedIds` and
     * `label`.
     */
    constructor(
        files: List<BravadorSpaceFile>,
        onReloadThumbnail: (BravadorSpaceFile) -> Unit,
        onOpenFile: (BravadorSpaceFile) -> Unit,
        onSelectionChange: (BravadorSpaceFile) -> Unit,
        onDeleteFile: (BravadorSpaceFile) -> Unit,
        selectionEnabled: Boolean,
        selectedFileIds: Set<String>,
        multiSelectEnabled: Boolean,
        deletingFileIds: Set<String>,
        rowPhotoDownloadEnabled: (BravadorSpaceFile) -> Unit,
    ) : this(
        0,
        onReloadThumbnail,
        selectionEnabled,
        multiSelectEnabled,
        files,
        onOpenFile,
        onSelectionChange,
        onDeleteFile,
        rowPhotoDownloadEnabled,
        selectedFileIds,
        deletingFileIds,
    )

    /**
     * Dialog form, kind 1: title, body, initialValue and placeholder fill the four value slots in
     * order, `onInput` goes to `callback`, `onDismiss` to `trailingCallback`, `onConfirm` to
     * `selectedIds` and `confirmLabel` to `label`.
     */
    constructor(
        title: String,
        body: String,
        initialValue: String,
        placeholder: String,
        onInput: (String) -> Unit,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        confirmEnabled: Boolean,
        isBusy: Boolean,
        confirmLabel: String,
    ) : this(
        1,
        onInput,
        confirmEnabled,
        isBusy,
        title,
        body,
        initialValue,
        placeholder,
        onDismiss,
        onConfirm,
        confirmLabel,
    )

    @Composable
    operator fun invoke(): Any? {
        // The primary constructor is private, so only the two forms above build instances; the
        // unchecked casts below depend on each kind's slots holding exactly the types those forms
        // store.
        when (kind) {
            0 -> {
                val files = primaryValue as List<BravadorSpaceFile>
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    files.forEachIndexed { index, file ->
                        val rowSelectable = if (enabled) file.fileId in selectedIds as Set<*> else null
                        // True only when `multiSelectEnabled` is false, the file is not in
                        // `deletingFileIds` and its id is not blank.
                        val selectableRow = !readOnly && file.fileId !in label as Set<*> && file.fileId.isNotBlank()
                        // Keyed on the callback and the file, so the same `ItemCallback` is kept
                        // across recompositions until either one changes.
                        val rowPhotoDownload = remember(trailingCallback, file) {
                            ItemCallback(trailingCallback as (BravadorSpaceFile) -> Unit, file, 0)
                        }
                        BravadorSpaceFileRow(
                            file,
                            callback as (BravadorSpaceFile) -> Unit,
                            secondaryValue as (BravadorSpaceFile) -> Unit,
                            tertiaryValue as (BravadorSpaceFile) -> Unit,
                            quaternaryValue as (BravadorSpaceFile) -> Unit,
                            rowSelectable,
                            selectableRow,
                            rowPhotoDownload,
                        )
                        // Draws dividers only between rows: three files give lastIndex 2, so
                        // dividers follow indices 0 and 1 and none follows the last row.
                        if (index < files.lastIndex) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 70.dp),
                                color = hexColor("#DDE1EA"),
                            )
                        }
                    }
                }
            }
            else -> {
                // In the dialog form `trailingCallback` and `selectedIds` hold the dismiss and
                // confirm lambdas.
                val onDismiss = trailingCallback as () -> Unit
                val onConfirm = selectedIds as () -> Unit
                Box(modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp), contentAlignment = Alignment.Center) {
                    TextInputDialogCard(
                        primaryValue as String,
                        secondaryValue as String,
                        tertiaryValue as String,
                        quaternaryValue as String,
                        callback as (String) -> Unit,
                        onDismiss,
                        onConfirm,
                        enabled,
                        readOnly,
                        label as String,
                        null,
                    )
                }
            }
        }
        // Both branches return Unit.
        return Unit
    }
}
