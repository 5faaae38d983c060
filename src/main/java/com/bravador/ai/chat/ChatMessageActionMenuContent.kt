/*
 * Renders the entries of a chat message action menu into a column, as a function object invoked
 * with the column scope, the composer and change flags. Edit appears when showEdit is set. Copy,
 * optional select-text, read-aloud, share, translate and web search appear together only when
 * showCopy is set. Delete appears only with a non-null onDelete, and the info line needs both
 * showCopy and a non-null infoText. Every branch, including the empty ones, opens and closes its
 * own keyed replace group.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.bravador.ai.ui.BravadorFloatingMenuIconKind

/**
 * Each flag and callback is held as a field that invoke reads on every composition. onDelete and
 * infoText also act as flags through whether they are null.
 */
class ChatMessageActionMenuContent(
    val showEdit: Boolean,
    val onEdit: () -> Unit,
    val showCopy: Boolean,
    val showSelect: Boolean,
    val onCopy: () -> Unit,
    val canSelectText: Boolean,
    val onSelectText: () -> Unit,
    val readAloudPhase: ChatReadAloudPhase?,
    val onReadAloud: () -> Unit,
    val onShare: () -> Unit,
    val onTranslate: () -> Unit,
    val onSearchWeb: () -> Unit,
    val onDelete: (() -> Unit)?,
    val infoText: String?,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skip when the parameters are unchanged and recomposition allows it
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // Trace start and end are each guarded by isTraceInProgress. The end call sits after
            // every branch, so the two pair up within one pass.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1419114617,
                    changed,
                    -1,
                    "com.bravador.ai.chat.ChatMessageActionFloatingMenu.<anonymous> (ChatInteractionMenu.kt:182)",
                )
            }
            if (showEdit) {
                composer.startReplaceGroup(-1480429889)
                ChatInteractionMenuItem("编辑", BravadorFloatingMenuIconKind.Edit, true, onEdit, composer, 54, 0)
                composer.endReplaceGroup()
            } else {
                // The empty group with its own key gives the hidden-edit case a distinct group, so
                // toggling showEdit swaps the right group instead of misaligning later ones.
                composer.startReplaceGroup(-1480187717)
                composer.endReplaceGroup()
            }
            val showCopy = this.showCopy
            val showSelect = this.showSelect
            // showSelect is passed as the third argument to copy, read-aloud, share and delete.
            // Edit and select-text pass true, and translate and web search pass false.
            if (showCopy) {
                composer.startReplaceGroup(-1480111147)
                ChatInteractionMenuItem("复制", BravadorFloatingMenuIconKind.Copy, showSelect, onCopy, composer, 54, 0)
                if (canSelectText) {
                    composer.startReplaceGroup(-1479852173)
                    ChatInteractionMenuItem("选取文字", BravadorFloatingMenuIconKind.Select, true, onSelectText, composer, 54, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1479567717)
                    composer.endReplaceGroup()
                }
                // Any non-null readAloudPhase, whatever its value, switches this item to the
                // second label, and null shows the first.
                ChatInteractionMenuItem(
                    if (readAloudPhase == null) "朗读" else "停止播放",
                    BravadorFloatingMenuIconKind.Volume,
                    showSelect,
                    onReadAloud,
                    composer,
                    48,
                    0,
                )
                ChatInteractionMenuItem("分享", BravadorFloatingMenuIconKind.Share, showSelect, onShare, composer, 54, 0)
                ChatInteractionMenuItem("翻译", BravadorFloatingMenuIconKind.Translate, false, onTranslate, composer, 54, 4)
                ChatInteractionMenuItem("搜索网页", BravadorFloatingMenuIconKind.Web, false, onSearchWeb, composer, 54, 4)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1478690789)
                composer.endReplaceGroup()
            }
            // The local copy lets the null check smart-cast to a non-null callback. The delete
            // item takes a drawable resource id from ChatAssistantActionIcon.Delete instead of an
            // icon kind.
            val onDelete = this.onDelete
            if (onDelete != null) {
                composer.startReplaceGroup(-1478650179)
                ChatInteractionMenuItemWithResource(
                    "删除",
                    ChatAssistantActionIcon.Delete.getMenuDrawableResId(),
                    showSelect,
                    onDelete,
                    composer,
                    54,
                    0,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1478344581)
                composer.endReplaceGroup()
            }
            val infoText = this.infoText
            // Because this reuses the local showCopy, the info line never shows without the copy
            // group, even when infoText is set.
            if (showCopy && infoText != null) {
                composer.startReplaceGroup(-1478279512)
                ChatMessageActionMenuInfoItem(composer, 0, infoText)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1478199749)
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When execution is skipped, the composer jumps past this group and keeps what it
            // emitted last time.
            composer.skipToGroupEnd()
        }
    }
}
