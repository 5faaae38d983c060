/*
 * Packs the arguments of one of four callbacks into eleven untyped slots and, when invoked with a
 * single argument, casts the slots back to their types and runs that callback's work. Branch 0
 * passes the web browser maps, cache and dispatcher to homeWebBrowserResourceDisposal inside a
 * DisposableEffectScope. Branch 1 fills a LazyListScope with a history header, then a loading,
 * empty or grouped session list, then an optional loading-more footer. Branch 2 adds three
 * multi-chat info items to a LazyListScope, and branch 3 passes a String to
 * handleChatContentInput. Each public constructor writes its slots in its own order, and invoke
 * reads them back in that same order, so the two must change together.
 */
package com.bravador.ai

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatDrawerEntity
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import com.bravador.ai.chat.multichat.MultiChatInfoLambda
import com.bravador.ai.chat.multichat.MultiChatInfoMainLambda
import com.bravador.ai.chat.multichat.MultiChatInfoSlotLambda
import com.bravador.ai.chat.multichat.MultiChatModelProfileStore
import com.bravador.ai.home.HomeHistoryGroup
import com.bravador.ai.home.webbrowser.PendingActionDispatcher
import com.bravador.ai.homev2.content.handleChatContentInput

// One class serves four separate lambdas; branch selects which one runs.
class HistoryDrawerContent private constructor(
    val branch: Int,
    val first: Any,
    val second: Any,
    val third: Any,
    val fourth: Any,
    val fifth: Any,
    val sixth: Any,
    val seventh: Any,
    val eighth: Any,
    val ninth: Any,
    val tenth: Any,
    val eleventh: Any,
) : (Any?) -> Any? {
    /**
     * Branch 2 stores its arguments in a different order from its parameters: first avatarKey,
     * second listOfEntity, third onLaunchInAppUrl, fourth aiChatDetailDrawerContent, fifth
     * externalSection, sixth targetJoinId, seventh profileStore, eighth myName, ninth launcher,
     * tenth onClosePage, eleventh avatarBytes. Branch 2 of invoke reads them back by these
     * positions.
     */
    constructor(
        avatarKey: String,
        aiChatDetailDrawerContent: Function0<*>,
        myName: String,
        launcher: ManagedActivityResultLauncher<*, *>,
        avatarBytes: MutableState<*>,
        onClosePage: Function0<*>,
        listOfEntity: List<*>,
        externalSection: List<*>,
        targetJoinId: String,
        profileStore: MultiChatModelProfileStore,
        onLaunchInAppUrl: Function1<*, *>,
    ) : this(
        2,
        avatarKey,
        listOfEntity,
        onLaunchInAppUrl,
        aiChatDetailDrawerContent,
        externalSection,
        targetJoinId,
        profileStore,
        myName,
        launcher,
        onClosePage,
        avatarBytes,
    )

    /**
     * Branch 1 slots are first chatDrawerEntity, second imageToggleWidth, third currentSessionId,
     * fourth historyGroups, fifth onSessionLongPress, sixth onOpenAgent, seventh onOpenMultiChat,
     * eighth llmProfileText, ninth imageToggleIcon, tenth imageToggleExpanded and eleventh
     * onOpenGenerator. The casts in branch 1 of invoke follow this mapping.
     */
    constructor(
        chatDrawerEntity: ChatDrawerEntity,
        historyGroups: List<HomeHistoryGroup>,
        llmProfileText: Function2<*, *, *>,
        currentSessionId: Function1<*, *>,
        imageToggleIcon: MultiChatModelProfileStore,
        imageToggleExpanded: Set<*>,
        imageToggleWidth: Function1<*, *>,
        onSessionLongPress: Function1<*, *>,
        onOpenAgent: Function1<*, *>,
        onOpenMultiChat: Function1<*, *>,
        onOpenGenerator: Function1<*, *>,
    ) : this(
        1,
        chatDrawerEntity,
        imageToggleWidth,
        currentSessionId,
        historyGroups,
        onSessionLongPress,
        onOpenAgent,
        onOpenMultiChat,
        llmProfileText,
        imageToggleIcon,
        imageToggleExpanded,
        onOpenGenerator,
    )

    /**
     * Branch 3 slots are first onToggleListening, second bookMarkMenu, third aiChatDetailTtsState,
     * fourth speechSynthesizer, fifth requestHistoryFillRepeatedContent, sixth
     * sessionDeleteScopesByElementId, seventh sessionExecutionStatesByElementId, eighth
     * memoryCaptureMode, ninth isLoadingHistory, tenth isSwitchingMarkdownSession and eleventh
     * currentAgentChatDetailUiState. The else arm of invoke reads this mapping.
     */
    constructor(
        onToggleListening: Function0<*>,
        speechSynthesizer: TencentTtsSpeechSynthesizer,
        currentAgentChatDetailUiState: MutableState<*>,
        memoryCaptureMode: MutableState<*>,
        isLoadingHistory: MutableState<*>,
        isSwitchingMarkdownSession: MutableState<*>,
        bookMarkMenu: MutableState<*>,
        aiChatDetailTtsState: MutableState<*>,
        requestHistoryFillRepeatedContent: State<*>,
        sessionDeleteScopesByElementId: MutableState<*>,
        sessionExecutionStatesByElementId: MutableState<*>,
    ) : this(
        3,
        onToggleListening,
        bookMarkMenu,
        aiChatDetailTtsState,
        speechSynthesizer,
        requestHistoryFillRepeatedContent,
        sessionDeleteScopesByElementId,
        sessionExecutionStatesByElementId,
        memoryCaptureMode,
        isLoadingHistory,
        isSwitchingMarkdownSession,
        currentAgentChatDetailUiState,
    )

    /**
     * Branch 0 keeps the parameter order, so slots first to eleventh hold targetWebViewIds through
     * webViewSavedUrl exactly as listed. The two LinkedHashMap arguments are read back only as
     * plain Map.
     */
    constructor(
        targetWebViewIds: SnapshotStateMap<*, *>,
        pendingPageMenuRequest: PendingActionDispatcher,
        onPageMenuRequestHandled: Function1<*, *>,
        webViews: SnapshotStateMap<*, *>,
        webViewCache: TabWebViewCache,
        webViewFocused: LinkedHashMap<*, *>,
        displayUrls: LinkedHashMap<*, *>,
        webViewAddressUrls: SnapshotStateMap<*, *>,
        webViewAddressVisible: SnapshotStateMap<*, *>,
        webViewSelectAllRequest: SnapshotStateMap<*, *>,
        webViewSavedUrl: MutableState<*>,
    ) : this(
        0,
        targetWebViewIds,
        pendingPageMenuRequest,
        onPageMenuRequestHandled,
        webViews,
        webViewCache,
        webViewFocused,
        displayUrls,
        webViewAddressUrls,
        webViewAddressVisible,
        webViewSelectAllRequest,
        webViewSavedUrl,
    )

    /**
     * The argument's type depends on the branch: DisposableEffectScope for 0, LazyListScope for 1
     * and 2, and String for the else arm. A mismatched argument fails its cast with
     * ClassCastException before any item is added or any call is made.
     */
    override fun invoke(p: Any?): Any? {
        // The primary constructor is private and every public constructor fixes branch to 0, 1, 2
        // or 3, so the else arm only ever runs for 3.
        when (branch) {
            0 -> {
                val targetWebViewIds = first as SnapshotStateMap<*, *>
                val pendingPageMenuRequest = second as PendingActionDispatcher
                val onPageMenuRequestHandled = third as Function1<*, *>
                val webViews = fourth as SnapshotStateMap<*, *>
                val webViewCache = fifth as TabWebViewCache
                val webViewFocused = sixth as Map<*, *>
                val displayUrls = seventh as Map<*, *>
                val webViewAddressUrls = eighth as SnapshotStateMap<*, *>
                val webViewAddressVisible = ninth as SnapshotStateMap<*, *>
                val webViewSelectAllRequest = tenth as SnapshotStateMap<*, *>
                val webViewSavedUrl = eleventh as MutableState<*>
                val disposableEffectScope = p as DisposableEffectScope
                // Branch 0 returns whatever homeWebBrowserResourceDisposal produces, so its caller
                // receives that value instead of Unit.
                return homeWebBrowserResourceDisposal(
                    targetWebViewIds = targetWebViewIds,
                    pendingPageMenuRequest = pendingPageMenuRequest,
                    onPageMenuRequestHandled = onPageMenuRequestHandled,
                    webViews = webViews,
                    webViewCache = webViewCache,
                    webViewFocused = webViewFocused,
                    displayUrls = displayUrls,
                    webViewAddressUrls = webViewAddressUrls,
                    webViewAddressVisible = webViewAddressVisible,
                    webViewSelectAllRequest = webViewSelectAllRequest,
                    disposableEffectScope = disposableEffectScope,
                    webViewSavedUrl = webViewSavedUrl,
                )
            }

            1 -> {
                val chatDrawerEntity = first as ChatDrawerEntity
                val historyGroups = fourth as List<HomeHistoryGroup>
                val llmProfileText = eighth as Function2<*, *, *>
                val currentSessionId = third as Function1<*, *>
                val imageToggleIcon = ninth as MultiChatModelProfileStore
                val imageToggleExpanded = tenth as Set<*>
                val imageToggleWidth = second as Function1<*, *>
                val onSessionLongPress = fifth as Function1<*, *>
                val onOpenAgent = sixth as Function1<*, *>
                val onOpenMultiChat = seventh as Function1<*, *>
                val onOpenGenerator = eleventh as Function1<*, *>
                val lazyListScope = p as LazyListScope
                // The header is added first in every state, including loading and empty. Its fixed
                // key lets it keep its identity while the items below it change.
                lazyListScope.item(
                    key = "drawer-history-header",
                    contentType = null,
                    content = composableLambdaInstance(
                        -789931408,
                        true,
                        SettingsLogoutContent(llmProfileText, 2),
                    ),
                )
                // The cases are checked in order, so isLoading wins even when sessions is empty.
                val historyPanelState = chatDrawerEntity.history
                when {
                    // While loading, one unkeyed placeholder stands in for the whole list, and the
                    // loading-more footer is not added.
                    historyPanelState.isLoading -> {
                        lazyListScope.item(
                            key = null,
                            contentType = null,
                            content = ComposableSingletons.historyLoading,
                        )
                    }

                    // Emptiness is judged on the entity's own sessions, but the list in the else
                    // arm is built from historyGroups. If sessions is non-empty and historyGroups
                    // is empty, only the header and any loading-more footer appear.
                    historyPanelState.sessions.isEmpty() -> {
                        lazyListScope.item(
                            key = null,
                            contentType = null,
                            content = composableLambdaInstance(
                                390599028,
                                true,
                                SettingsLogoutContent(chatDrawerEntity, 3),
                            ),
                        )
                    }

                    else -> {
                        // Each group adds one section header and one entry per session. For
                        // example, two groups of 3 sessions with isLoadingMore true give 1 header
                        // + 2 section headers + 6 sessions + 1 footer = 10 list entries.
                        historyGroups.forEachIndexed { sectionIndex, sectionData ->
                            val section = sectionData.section
                            // LazyList keys must be unique within the list, so no two groups may
                            // share a section name.
                            lazyListScope.item(
                                key = "history-section-" + section.name,
                                contentType = null,
                                content = composableLambdaInstance(
                                    295312801,
                                    true,
                                    HistorySectionContent(sectionIndex, sectionData, 1),
                                ),
                            )
                            val sessions = sectionData.sessions
                            val sessionKey = WebViewFactory28(16)
                            // This emits sessions.size entries for the group. The key, content
                            // type and item content are each built over this group's sessions
                            // list, and the selection state and open callbacks go only to the item
                            // content.
                            lazyListScope.items(
                                count = sessions.size,
                                key = coil3.network.okhttp.internal.b_2(1, sessionKey, sessions),
                                contentType = SignalCancelAction(sessions, 0),
                                itemContent = composableLambdaInstance(
                                    802480018,
                                    true,
                                    SessionListItem(
                                        sessions,
                                        currentSessionId,
                                        chatDrawerEntity,
                                        imageToggleIcon,
                                        imageToggleExpanded,
                                        imageToggleWidth,
                                        onSessionLongPress,
                                        onOpenAgent,
                                        onOpenMultiChat,
                                        onOpenGenerator,
                                    ),
                                ),
                            )
                        }
                        // The footer is reachable only in the else arm, after all groups, so it is
                        // never shown together with the loading or empty placeholder.
                        if (historyPanelState.isLoadingMore) {
                            lazyListScope.item(
                                key = "history-loading-more",
                                contentType = null,
                                content = ComposableSingletons.historyLoadingMore,
                            )
                        }
                    }
                }
            }

            2 -> {
                val avatarKey = first as String
                val aiChatDetailDrawerContent = fourth as Function0<*>
                val myName = eighth as String
                val launcher = ninth as ManagedActivityResultLauncher<*, *>
                val avatarBytes = eleventh as MutableState<*>
                val onClosePage = tenth as Function0<*>
                val listOfEntity = second as List<*>
                val externalSection = fifth as List<*>
                val targetJoinId = sixth as String
                // The seventh slot holds the constructor's profileStore argument, stored here
                // under the local name llmProfileText.
                val llmProfileText = seventh as MultiChatModelProfileStore
                val onLaunchInAppUrl = third as Function1<*, *>
                val lazyListScope = p as LazyListScope
                // The three items are unkeyed and added in a fixed order (main info, slot, info
                // list), so the list identifies them by position. Reordering them changes which
                // item keeps which state.
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = composableLambdaInstance(
                        -1065194498,
                        true,
                        MultiChatInfoMainLambda(
                            avatarKey,
                            aiChatDetailDrawerContent,
                            myName,
                            launcher,
                            avatarBytes,
                            1,
                        ),
                    ),
                )
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = composableLambdaInstance(
                        -986055129,
                        true,
                        MultiChatInfoSlotLambda(onClosePage, 1),
                    ),
                )
                lazyListScope.item(
                    key = null,
                    contentType = null,
                    content = composableLambdaInstance(
                        1497344966,
                        true,
                        MultiChatInfoLambda(listOfEntity, externalSection, targetJoinId, llmProfileText, onLaunchInAppUrl, 1),
                    ),
                )
            }

            else -> {
                val onToggleListening = first as Function0<*>
                val speechSynthesizer = fourth as TencentTtsSpeechSynthesizer
                val currentAgentChatDetailUiState = eleventh as MutableState<*>
                val memoryCaptureMode = eighth as MutableState<*>
                val isLoadingHistory = ninth as MutableState<*>
                val isSwitchingMarkdownSession = tenth as MutableState<*>
                val bookMarkMenu = second as MutableState<*>
                val aiChatDetailTtsState = third as MutableState<*>
                val requestHistoryFillRepeatedContent = fifth as State<*>
                val sessionDeleteScopesByElementId = sixth as MutableState<*>
                val sessionExecutionStatesByElementId = seventh as MutableState<*>
                // The else arm casts p to String only here, as userInput, and returns the
                // handler's result to the caller.
                return handleChatContentInput(
                    onToggleListening = onToggleListening,
                    speechSynthesizer = speechSynthesizer,
                    currentAgentChatDetailUiState = currentAgentChatDetailUiState,
                    memoryCaptureMode = memoryCaptureMode,
                    isLoadingHistory = isLoadingHistory,
                    isSwitchingMarkdownSession = isSwitchingMarkdownSession,
                    bookMarkMenu = bookMarkMenu,
                    aiChatDetailTtsState = aiChatDetailTtsState,
                    requestHistoryFillRepeatedContent = requestHistoryFillRepeatedContent,
                    sessionDeleteScopesByElementId = sessionDeleteScopesByElementId,
                    sessionExecutionStatesByElementId = sessionExecutionStatesByElementId,
                    userInput = p as String,
                )
            }
        }
        // Only branches 1 and 2 reach this line, because branch 0 and the else arm return their
        // own results.
        return Unit
    }
}
