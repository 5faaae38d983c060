/*
 * Renders one row of a lazy session list. It reads the session at the given index and derives
 * pinned, restricted, active and loading flags from ChatState, the multi-chat store and
 * selectedIds. It then lays out a clickable title row with an optional spinner, followed by an
 * action menu. Remembered per-session holders keep the menu flag and bounds, and the long-press
 * handler, the dismisser and the menu actions all receive the same holders.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.home.historyRowTitle

/** 渲染会话列表中的一行，并处理点击、长按菜单和加载状态。 */
class SessionListItem(
    val sessions: ArrayList<ChatSession>,
    val onSelect: (ChatSession) -> Unit,
    val chatState: ChatState,
    val multiSelection: MultiChatModelProfileStore,
    val selectedIds: Set<String>,
    val onClick: (ChatSession) -> Unit,
    val onRename: (ChatSession) -> Unit,
    val onDelete: (ChatSession) -> Unit,
    val onEdit: (ChatSession) -> Unit,
    val onShare: (ChatSession) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val state = chatState
        val history = state.history
        // The index must lie within sessions; an out-of-range index throws.
        val session = sessions[index]
        val sessionId = session.id
        val selected = session.selected
        // Runs onSelect when the row first composes and again only when the id or its selected
        // value changes, not on every recomposition.
        LaunchedEffect(sessionId, selected) {
            onSelect(session)
        }
        val interactionSource = remember { MutableInteractionSource() }
        // These holders are keyed by sessionId, so a row slot reused for another session starts
        // with a fresh menu flag and fresh bounds.
        val allPresent = remember(sessionId) { mutableStateOf(false) }
        val anchor = remember(sessionId) { mutableStateOf(Rect.Zero) }
        val overlayAnchor = remember(sessionId) { mutableStateOf<Rect?>(null) }
        val pinnedIds = history.pinnedSessionIds
        // A blank id never counts as pinned, even if the pinned set holds a blank entry.
        val isPinned = !sessionId.isBlank() && pinnedIds.contains(sessionId)
        val isRestricted = history.restrictedSessionIds.contains(sessionId)
        val isKnown = multiSelection.isKnownSession(sessionId)
        // Comparing with true makes a null selected value behave like false.
        val anchorTarget = selected == true || isKnown
        val isLoading = selectedIds.contains(sessionId)
        val activeId = state.sessionId
        // The row is active only when both ids are non-blank and equal, so a null active id or two
        // blank ids leave it unhighlighted.
        val isActive = !sessionId.isBlank() && activeId != null && !activeId.isBlank() && sessionId == activeId
        val bg = if (isActive) {
            themedColor("#E6E7EA", "#3A3A3C")
        } else {
            Color.Transparent
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            // Modifier order matters here. The background comes before padding, so it fills the
            // full 42 dp row rather than only the padded content. The bounds are also recorded at
            // that outer size.
            val modifier = androidx.compose.ui.layout.o_2.c(
                Modifier.fillMaxWidth().height(42.dp),
                10,
            )
                .background(bg)
                .onGloballyPositioned(remember(overlayAnchor) { BoundsRecorder(overlayAnchor, 0) })
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    role = Role.Button,
                    onLongClick = remember(anchor, overlayAnchor, allPresent) {
                        // The long press receives both bounds holders and the menu flag, the same
                        // holders the menu reads below.
                        MenuAnchorOpener(overlayAnchor, anchor, allPresent)
                    },
                    onClick = remember(onClick, session) { SessionCallback(0, onClick, session) },
                )
                .padding(horizontal = 12.dp, vertical = 8.dp)
            Row(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes the remaining width through weight(1f), which leaves room for
                // the spinner.
                historyRowTitle(
                    session.title,
                    isActive,
                    anchorTarget,
                    isPinned,
                    Modifier.weight(1f),
                )
                // The spinner shows only while this session id is in selectedIds.
                if (isLoading) {
                    Spacer(Modifier.width(8.dp))
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(14.dp)
                            .semantics(properties = remember { LoadingSemantics.INSTANCE }),
                        color = themedColor("#999999", "#A6ADB8"),
                        strokeWidth = 2.dp,
                    )
                }
            }
            // Keying on isPinned throws away the menu's composition whenever the pin state flips,
            // so it is rebuilt with the new state.
            key(sessionId, isPinned) {
                // Restricted sessions pass false as the eighth argument. Each callback is
                // remembered with the values it captures as its keys, so a new session or handler
                // produces a new callback.
                SessionActionMenu(
                    allPresent.value,
                    anchor.value,
                    session.title,
                    isActive,
                    anchorTarget,
                    isLoading,
                    isPinned,
                    !isRestricted,
                    remember(allPresent) { MenuDismisser(allPresent, 0) },
                    remember(allPresent, isPinned, onRename, session, onDelete) {
                        // isPinned is captured when this action is created, which is why it is
                        // also one of the remember keys.
                        PinMenuAction(isPinned, onRename, session, onDelete, allPresent)
                    },
                    remember(allPresent, onEdit, session) { SessionMenuAction(onEdit, session, allPresent, 0) },
                    remember(allPresent, onShare, session) { SessionMenuAction(onShare, session, allPresent, 1) },
                )
            }
        }
    }
}
