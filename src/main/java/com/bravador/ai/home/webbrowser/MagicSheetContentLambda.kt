/*
 * One class serves as box content for two different screens. Each public constructor packs its
 * typed arguments into shared untyped slots and fixes a case number; invoke casts the slots back
 * and renders the matching screen. Slots carry no common meaning across cases: skillState is a
 * MutableState in case 0 but a ChatPanelCallback in case 1. A mismatch between a constructor's
 * argument types and the casts in invoke would only show up as a ClassCastException during
 * composition.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.chat.ChatTextSource
import com.bravador.ai.chat.skills.ChatSkillTag
import com.bravador.ai.homev2.content.ChatContent
import com.bravador.ai.homev2.content.HomeV2ChatContentBridge
import kotlinx.coroutines.CoroutineScope

/**
 * Box content: case 0 shows the script detail sheet inside the magic sheet frame,
 * case 1 shows the chat content.
 */
class MagicSheetContentLambda private constructor(
    private val caseIndex: Int,
    private val titleState: MutableState<*>,
    private val scriptId: String,
    private val sheetArgs: Any?,
    private val chatState: Any?,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val coroutineScope: Any?,
    private val onSelect: Function<*>,
    private val isVisible: Boolean,
    private val isLoading: State<*>,
    private val selectedTabState: MutableState<*>,
    private val urlHistoryMap: Any?,
    private val magicSortState: MutableState<*>,
    private val skillState: Any?,
    private val contentState: Any?,
    private val skillsPanelState: Any?,
    private val viewModelState: Any?,
) {
    /**
     * Builds case 0. Every argument goes to the slot of the same name, and invoke casts each one
     * back to exactly this type.
     */
    constructor(
        titleState: MutableState<String?>,
        scriptId: String,
        sheetArgs: CompletionNotification,
        chatState: ChatUiState?,
        onDismiss: () -> Unit,
        onConfirm: () -> Unit,
        coroutineScope: CoroutineScope,
        onSelect: () -> Unit,
        isVisible: Boolean,
        isLoading: State<Boolean>,
        selectedTabState: MutableState<String?>,
        urlHistoryMap: SnapshotStateMap<String, List<String>>,
        magicSortState: MutableState<*>,
        skillState: MutableState<*>,
        contentState: MutableState<*>,
        skillsPanelState: MutableState<*>,
        viewModelState: MutableState<*>,
    ) : this(
        0,
        titleState,
        scriptId,
        sheetArgs,
        chatState,
        onDismiss,
        onConfirm,
        coroutineScope,
        onSelect,
        isVisible,
        isLoading,
        selectedTabState,
        urlHistoryMap,
        magicSortState,
        skillState,
        contentState,
        skillsPanelState,
        viewModelState,
    )

    /**
     * Builds case 1. Argument order differs from slot order, and several slots receive callbacks
     * rather than states; for example coroutineScope holds a two-argument function here.
     */
    constructor(
        skillState: ChatPanelCallback,
        scriptId: String,
        contentState: ChatContentCallback,
        skillsPanelState: ChatSkillTag,
        viewModelState: HomeV2ChatContentBridge,
        sheetArgs: (Any?) -> Unit,
        onDismiss: () -> Unit,
        isVisible: Boolean,
        chatState: ChatTextSource,
        isLoading: State<*>,
        titleState: MutableState<*>,
        selectedTabState: MutableState<*>,
        onSelect: (Any?) -> Unit,
        onConfirm: () -> Unit,
        coroutineScope: (Any?, Any?) -> Unit,
        urlHistoryMap: (Any?) -> Unit,
        magicSortState: MutableState<*>,
    ) : this(
        1,
        titleState,
        scriptId,
        sheetArgs,
        chatState,
        onDismiss,
        onConfirm,
        coroutineScope,
        onSelect,
        isVisible,
        isLoading,
        selectedTabState,
        urlHistoryMap,
        magicSortState,
        skillState,
        contentState,
        skillsPanelState,
        viewModelState,
    )

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: BoxScope) {
        // Any index other than 0 takes the chat branch, although the constructors only ever
        // produce 0 or 1.
        when (caseIndex) {
            0 -> {
                // These casts restore case 0's constructor types. The star-projected states are
                // only passed on, so their element types are never checked here.
                val titleState = titleState as MutableState<String?>
                val selectedTabState = selectedTabState as MutableState<String?>
                val sheetArgs = sheetArgs as CompletionNotification
                val chatState = chatState as ChatUiState?
                val coroutineScope = coroutineScope as CoroutineScope
                val onSelect = onSelect as () -> Unit
                val isLoading = isLoading as State<Boolean>
                val urlHistoryMap = urlHistoryMap as SnapshotStateMap<String, List<String>>
                val skillState = skillState as MutableState<*>
                val contentState = contentState as MutableState<*>
                val skillsPanelState = skillsPanelState as MutableState<*>
                val viewModelState = viewModelState as MutableState<*>
                // If the title state holds null, nothing is drawn. Because the value is read
                // during composition, a later non-null value recomposes this content and shows the
                // sheet.
                val script = titleState.value ?: return
                // Each callback is kept with remember, so the same object survives recomposition
                // and is rebuilt only when one of its listed keys changes. Captured values that
                // are not keys, such as urlHistoryMap, keep their first captured value until a
                // rebuild. The open action is passed only when isVisible is true and chatState is
                // non-null; otherwise the sheet gets null. The sheet fills the box and, with
                // zIndex 1, draws above siblings left at the default z-index. The BoxScope is not
                // used in this case.
                ScriptDetailSheet(
                    scriptId,
                    script,
                    selectedTabState.value,
                    sheetArgs,
                    remember(chatState, titleState, onDismiss) { androidx.compose.foundation.lazy.l(chatState, 17, onDismiss, titleState) },
                    remember(script, onConfirm, coroutineScope, titleState, sheetArgs, scriptId) { ScriptCopyIdCallback(urlHistoryMap, script, onConfirm, coroutineScope, selectedTabState, sheetArgs, scriptId, magicSortState, skillState, titleState, contentState) },
                    remember(script, onSelect, coroutineScope, titleState, sheetArgs, scriptId) { MagicSheetActions(urlHistoryMap, script, onSelect, coroutineScope, selectedTabState, sheetArgs, scriptId, magicSortState, skillState, titleState, contentState) },
                    if (isVisible && chatState != null) remember("magic_sheet", null, null, coroutineScope, sheetArgs, scriptId, onConfirm, titleState, isLoading, chatState) { MagicSheetOpenAction(chatState, coroutineScope, skillsPanelState, urlHistoryMap, sheetArgs, scriptId, onConfirm, viewModelState, magicSortState, titleState, selectedTabState, contentState, isLoading) } else null,
                    false,
                    Modifier.fillMaxSize().zIndex(1f),
                )
            }
            else -> {
                // Forwards every slot to ChatContent in case 1's constructor order, followed by
                // the BoxScope the box supplied.
                ChatContent(
                    skillState as ChatPanelCallback,
                    scriptId,
                    contentState as ChatContentCallback,
                    skillsPanelState as ChatSkillTag,
                    viewModelState as HomeV2ChatContentBridge,
                    sheetArgs as (Any?) -> Unit,
                    onDismiss,
                    isVisible,
                    chatState as ChatTextSource,
                    isLoading,
                    titleState,
                    selectedTabState,
                    onSelect as (Any?) -> Unit,
                    onConfirm,
                    coroutineScope as (Any?, Any?) -> Unit,
                    urlHistoryMap as (Any?) -> Unit,
                    magicSortState,
                    scope,
                )
            }
        }
    }
}
