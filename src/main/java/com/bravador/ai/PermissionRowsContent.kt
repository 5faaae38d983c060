/*
 * Renders three permission rows: camera, microphone and photos. Each row's checked state comes
 * from its own flag, and all three call the same onAction on click. Kind 0 expects a LazyItemScope
 * and wraps the rows in a SettingsCard. Any other kind expects a ColumnScope and emits the rows
 * directly into that column.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// kind 0 renders the settings card item, kind 1 renders the permission rows inside it.
class PermissionRowsContent(
    private val cameraGranted: Boolean,
    private val onAction: () -> Unit,
    private val micGranted: Boolean,
    private val photosGranted: Boolean,
    private val kind: Int
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(one: Any?) {
        if (kind == 0) {
            val scope = one as LazyItemScope
            // The card's content lambda repeats the same three rows as the other branch. A change
            // to one branch's rows must be made in both to keep them the same.
            SettingsCard(18, PaddingValues(vertical = 6.dp)) {
                SettingsInfoRow(
                    title = "\u76f8\u673a\u6743\u9650",
                    iconKind = SettingsRowIconKind.Camera,
                    isChecked = cameraGranted,
                    onClick = onAction
                )
                SettingsInfoRow(
                    title = "\u9ea6\u514b\u98ce\u6743\u9650",
                    iconKind = SettingsRowIconKind.Mic,
                    isChecked = micGranted,
                    onClick = onAction
                )
                // Only the photos row passes isMuted explicitly. The other rows use the default of
                // SettingsInfoRow.
                SettingsInfoRow(
                    title = "\u7167\u7247\u6743\u9650",
                    iconKind = SettingsRowIconKind.Images,
                    isChecked = photosGranted,
                    isMuted = false,
                    onClick = onAction
                )
            }
        } else {
            // The receiver is cast only to check the caller's scope. The rows are placed in
            // whatever column the caller is composing.
            val column = one as ColumnScope
            SettingsInfoRow(
                title = "\u76f8\u673a\u6743\u9650",
                iconKind = SettingsRowIconKind.Camera,
                isChecked = cameraGranted,
                onClick = onAction
            )
            SettingsInfoRow(
                title = "\u9ea6\u514b\u98ce\u6743\u9650",
                iconKind = SettingsRowIconKind.Mic,
                isChecked = micGranted,
                onClick = onAction
            )
            SettingsInfoRow(
                title = "\u7167\u7247\u6743\u9650",
                iconKind = SettingsRowIconKind.Images,
                isChecked = photosGranted,
                isMuted = false,
                onClick = onAction
            )
        }
    }
}
