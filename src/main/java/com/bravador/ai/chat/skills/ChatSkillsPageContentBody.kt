/*
 * Renders the chat skills page body by switching on the current load state: the skill list with
 * its two tabs, a centered loading or error view, a skill detail screen, or a variables sheet. The
 * class holds the shared MutableState holders and callbacks. invoke builds remembered action
 * objects from them, so those actions work on the same holders the screens are drawn from. Many
 * actions receive loadState, and the branch drawn is whatever loadState holds when invoke
 * recomposes.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bravador.ai.DefaultAction
import com.bravador.ai.chat.multichat.MultiChatStateSetter
import kotlinx.coroutines.CoroutineScope

/**
 * invoke reads the values of some MutableState fields for drawing, but hands the holders
 * themselves, not their values, to the actions it builds.
 */
class ChatSkillsPageContentBody(
    val uiState: ChatSkillTag,
    val mineListState: LazyListState,
    val marketListState: LazyListState,
    val onClick: () -> Unit,
    val primaryTabState: MutableState<ChatSkillsPrimaryTab>,
    val repository: AndroidHomeWebBrowserScriptApi,
    val contentState: MutableState<ChatSkillsState>,
    val scope: CoroutineScope,
    val keyword: String,
    val onRefresh: () -> Unit,
    val loadState: MutableState<ChatSkillCallback>,
    val listener: TemplatePlaceholderPatterns,
    val navigator: DefaultChatSkillsRepository,
    val launcher: ChatSkillsComposerContext,
    val isSelectionMode: Boolean,
    val onSelect: Function1<*, *>,
    val onDelete: Function1<*, *>,
    val onItemClick: Function4<*, *, *, *>,
    val detailRequester: ChatSkillsManagementCoordinator,
    val isInstalling: MutableState<Boolean>,
    val hasFilter: MutableState<Boolean>,
    val showDescription: MutableState<Boolean>,
    val selectedId: MutableState<String?>,
    val filterText: MutableState<String?>,
    val detailState: MutableState<ChatSkillsDetailState>,
    val cardStates: MutableState<Map<String, Any?>>,
    val errorMessage: MutableState<String?>,
    val installedMap: MutableState<Map<String, Boolean>>,
    val selectedSourceState: MutableState<String?>,
    val pendingAction: MutableState<Any?>,
) {
    /**
     * Each call reads loadState.value once and draws exactly one branch. A state that matches none
     * of these cases draws nothing.
     */
    @Composable
    operator fun invoke() {
        when (val content = loadState.value) {
            // ChatSkillsListState is matched by equality, not with is.
            ChatSkillsListState -> {
                // createRequest is null unless uiState is a ChatSkillsApi. The detail branch
                // repeats the same lookup.
                val createRequest = (uiState as? ChatSkillsApi)?.createRequest
                // The screen gets an adjusted copy in which local flags also count as loading.
                // Mine shows loading while isInstalling is set. Plaza shows loading while
                // hasFilter is set, and loading more while showDescription is set. Nothing here
                // writes contentState.
                val baseState = contentState.value.copy(
                    mine = contentState.value.mine.copy(isLoading = contentState.value.mine.isLoading || isInstalling.value),
                    plaza = contentState.value.plaza.copy(
                        isLoading = contentState.value.plaza.isLoading || hasFilter.value,
                        isLoadingMore = contentState.value.plaza.isLoadingMore || showDescription.value,
                    ),
                )
                // The selected tab picks which LazyListState the list uses, so Mine and Plaza keep
                // separate scroll positions across tab switches.
                val selectedTab = primaryTabState.value
                // Each action below is wrapped in remember, so it is built once and rebuilt only
                // when one of its keys changes. The five ChatSkillsListCallback instances share
                // repository and contentState and differ only by their selector, 0 to 4.
                chatSkillsListScreen(
                    baseState,
                    selectedTab,
                    if (selectedTab == ChatSkillsPrimaryTab.Mine) mineListState else marketListState,
                    selectedId.value,
                    filterText.value,
                    onClick,
                    remember(primaryTabState) { MultiChatStateSetter(1, primaryTabState, filterText) },
                    remember(repository, contentState) { ChatSkillsListCallback(repository, contentState, 0) },
                    remember(repository, contentState) { ChatSkillsListCallback(repository, contentState, 1) },
                    remember(repository, contentState) { ChatSkillsListCallback(repository, contentState, 2) },
                    remember(repository, contentState) { ChatSkillsListCallback(repository, contentState, 3) },
                    remember(repository, contentState) { ChatSkillsListCallback(repository, contentState, 4) },
                    remember(scope, primaryTabState, repository, keyword, contentState, onRefresh) {
                        // This action receives isInstalling and hasFilter, the two flags that
                        // baseState above folds into the Mine and Plaza loading states.
                        ChatSkillDetailLoadAction(
                            primaryTabState, isInstalling, hasFilter, contentState, repository, keyword, scope, onRefresh,
                        )
                    },
                    remember(scope, repository, keyword, contentState, onRefresh) {
                        // This action receives showDescription, the flag that baseState above
                        // folds into Plaza's isLoadingMore.
                        ChatSkillsLaunchAction(scope, repository, keyword, onRefresh, showDescription, contentState)
                    },
                    remember(loadState, scope, repository, keyword, contentState, onRefresh, primaryTabState) {
                        ChatSkillsSaveAction(
                            primaryTabState, selectedId, loadState, contentState, repository, keyword, scope, onRefresh,
                        )
                    },
                    remember(
                        scope, repository, keyword, contentState, onRefresh, listener, loadState, navigator, launcher,
                        isSelectionMode, onSelect, onDelete, onItemClick, primaryTabState,
                    ) {
                        // This is the widest action on the list screen. It gets every navigation
                        // value and callback, plus detailState, cardStates and errorMessage, the
                        // holders the variables sheet reads.
                        ChatSkillsDualAction(
                            primaryTabState, scope, selectedId, repository, keyword, onRefresh, contentState, filterText,
                            listener, onDelete, onItemClick, loadState, navigator, isSelectionMode, onSelect, launcher,
                            detailState, cardStates, errorMessage,
                        )
                    },
                    keyword,
                    createRequest,
                )
            }

            is DetailLoadingState -> chatSkillsCenteredState(
                "正在加载妙招",
                remember(loadState) { ChatSkillsStateReset(loadState, 6) },
                remember { DefaultAction(1) },
                true,
            )

            is DetailError -> chatSkillsCenteredState(
                content.message,
                remember(loadState) { ChatSkillsStateReset(loadState, 7) },
                remember(loadState, scope, repository, keyword, contentState, onRefresh, content) {
                    // This action is keyed on content, so each new DetailError value gets a fresh
                    // action built around that error. The reset beside it uses selector 7.
                    ChatSkillDetailLoadAction(
                        content, scope, selectedId, loadState, repository, keyword, onRefresh, contentState,
                    )
                },
                false,
            )

            is ChatSkillDetailDestination -> {
                // detail is a var so the install count fallback below can swap in a copy without
                // changing content.
                var detail = content.detail
                // Plaza items come first, so when both lists hold the same id, the Plaza entry's
                // count is the one taken.
                val knownSkills = contentState.value.plaza.items + contentState.value.mine.items
                val managementInfo = detail.management
                val skillId = detail.id
                // Without an install count in the marketplace metadata, take the one from the loaded lists.
                if (detail.installUserCount == 0) {
                    // The fallback runs only if this chain yields null, either because metadata is
                    // null or because a lookup returns null.
                    val marketplaceCount = managementInfo.metadata
                        ?.let { io.sentry.config.a_2.F("marketplace", it) }
                        ?.let { io.sentry.config.a_2.E("install_user_count", it) }
                    if (marketplaceCount == null) {
                        // For example, a detail count of 0 with no marketplace count, plus a Plaza
                        // item with the same id and 42 installs, gives a copy with 42. With no
                        // matching item the count stays 0.
                        val known = knownSkills.firstOrNull { it.id == skillId }
                        detail = detail.copy(installUserCount = known?.installUserCount ?: 0)
                    }
                }
                val createRequest = (uiState as? ChatSkillsApi)?.createRequest
                // An installedMap entry for the id overrides everything, even when it is false.
                // Without an entry, an installed management record means true. Otherwise the skill
                // counts as in Mine when a Mine item has this id, or has it as parentId.
                val inMine = installedMap.value[skillId] ?: if (!managementInfo.isInstalled) {
                    contentState.value.mine.items.any { it.id == skillId || it.parentId == skillId }
                } else {
                    true
                }
                // Both flags only test whether their holder is non-null; the held strings are not
                // passed to the screen.
                val hasError = selectedId.value != null
                val hasVisibleText = selectedSourceState.value != null
                chatSkillDetailScreen(
                    detail,
                    content.origin,
                    inMine,
                    hasError,
                    hasVisibleText,
                    filterText.value,
                    isSelectionMode,
                    remember(isSelectionMode, onClick, loadState) {
                        // Selector 1 is used, and the action is keyed on the three values it
                        // captures.
                        ChatSkillsBackAction(isSelectionMode, onClick, loadState, 1)
                    },
                    remember(
                        scope, listener, keyword, repository, contentState, loadState, onRefresh, navigator, launcher,
                        isSelectionMode, onSelect, onDelete, onItemClick, content,
                    ) {
                        // This action receives the same wide set of values as ChatSkillsDualAction
                        // on the list screen, plus this destination's content.
                        ChatSkillDetailRefreshAction(
                            content, scope, selectedId, filterText, listener, keyword, repository, onRefresh, onDelete,
                            onItemClick, contentState, loadState, navigator, isSelectionMode, onSelect, launcher,
                            detailState, cardStates, errorMessage,
                        )
                    },
                    remember(scope, content, contentState, detailRequester, keyword, repository, loadState, onRefresh) {
                        // Two SkillEnvelope instances are built from different argument lists.
                        // Only this first one receives pendingAction, and only this one is handed
                        // selectedSourceState before installedMap.
                        SkillEnvelope(
                            scope, content, detailRequester, keyword, repository, onRefresh, contentState, filterText,
                            selectedId, selectedSourceState, installedMap, pendingAction, loadState,
                        )
                    },
                    remember(scope, content, detailRequester, keyword, repository, contentState, loadState, onRefresh) {
                        SkillMountAction(
                            scope, content, detailRequester, keyword, repository, onRefresh, filterText, selectedId,
                            contentState, loadState,
                        )
                    },
                    remember(
                        content, scope, listener, keyword, contentState, repository, onRefresh, detailRequester, loadState,
                    ) {
                        // This second SkillEnvelope takes listener instead of pendingAction and is
                        // keyed on listener. A change of listener rebuilds it but not the first
                        // one.
                        SkillEnvelope(
                            content, scope, listener, keyword, repository, onRefresh, detailRequester, filterText,
                            selectedId, selectedSourceState, contentState, installedMap, loadState,
                        )
                    },
                    remember(content, scope, listener, keyword, loadState, repository, contentState) {
                        // This action gets filterText and selectedId along with loadState and
                        // content, for this destination's variables.
                        ChatSkillVariablesOpenAction(
                            scope, content, listener, keyword, repository, selectedId, loadState, contentState, filterText,
                        )
                    },
                    keyword,
                    createRequest,
                )
            }

            is VariablesState -> chatSkillsSheetHost(
                content.detail,
                content.variables,
                cardStates.value,
                errorMessage.value,
                filterText.value,
                remember(loadState, content) { androidx.compose.animation.core.b_2(21, content, loadState) },
                onClick,
                remember { ChatSkillsCallback2(cardStates, 1) },
                remember { ChatSkillsTabSelect(errorMessage, 2) },
                remember(navigator, launcher, isSelectionMode, loadState, onSelect, content) {
                    // cardStates and errorMessage are the same holders the sheet reads above and
                    // that ChatSkillsCallback2 and ChatSkillsTabSelect capture. Those two are
                    // remembered without keys, so they keep their first holders while this branch
                    // stays composed. The confirm action also gets detailState and filterText.
                    ChatSkillVariablesConfirmAction(
                        content, cardStates, errorMessage, navigator, isSelectionMode, onSelect, launcher, detailState,
                        loadState, filterText,
                    )
                },
            )
        }
    }
}
