/*
 * Packs many small callbacks into one function object. kind picks a branch, arg1 and arg2 are
 * captured values cast to what that branch needs, and invoke's argument is the value supplied at
 * the call site. The branches handle a history row press, lifecycle observer registration,
 * suggestion exclusion, send errors, multi-item upload, draft rewrites, resource-selected flags,
 * layered drawing and semantics. A kind whose arguments do not match fails with ClassCastException
 * at the casts, and any kind other than 0 to 13 falls through to the semantics branch. Side-effect
 * branches return Unit, while kinds 6 to 9 return a HomeV2Draft.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bravador.ai.chat.ChatExecutionMode
import com.bravador.ai.chat.ChatMode
import com.bravador.ai.chat.ComposerState
import com.bravador.ai.chat.SessionCleared
import com.bravador.ai.chat.skills.SkillsPageVisibilityState
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.webcontext.WebPageChatContextPayload
import kotlin.math.roundToInt
import app.home.state.ChatAction
import app.home.state.ChatTarget
import app.home.state.EditTarget

@Suppress("UNCHECKED_CAST")
class SwitchLambda(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
) : (Any?) -> Any? {

    /**
     * The result depends on kind: Unit, a HomeV2Draft, or whatever navigateToRow or onDispose
     * returns.
     */
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> HistoryRowPress.navigateToRow(
                arg1 as (Any?) -> Any?,
                arg2 as HomeV2SearchHistoryRow,
                input as Offset,
            )
            // Sets the controller's resumed flag from the current state before registering the
            // observer, so the flag is correct even before any event arrives. onDispose removes
            // that same observer instance.
            1 -> {
                val restoreRuntimeState = arg1 as HomeV2InputState
                val inputLifecycleOwner = arg2 as LifecycleOwner
                val scope = input as DisposableEffectScope
                val processBoundary = BrowserLifecycleObserver(restoreRuntimeState)
                restoreRuntimeState.collapseController.setAppResumed(
                    inputLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED),
                )
                inputLifecycleOwner.lifecycle.addObserver(processBoundary)
                scope.onDispose {
                    inputLifecycleOwner.lifecycle.removeObserver(processBoundary)
                }
            }
            // Tells the callbacks to exclude the row's keys, then reads their excluded set back.
            // If that set is empty, it falls back to the local set plus the new keys. Example:
            // local {a}, new keys {b} and an empty callback set give {a, b}.
            2 -> {
                val callbacks = arg1 as HomeV2Callbacks
                val excludedKeys = arg2 as MutableState<Set<String>>
                val item = input as HomeV2SearchHistoryRow
                val keys = suggestionKeys(item.query, item.url)
                callbacks.excludeSuggestion.invoke(keys)
                val cachedProfile = callbacks.excludedKeys.invoke()
                val resolvedProfile = cachedProfile.ifEmpty {
                    excludedKeys.value + keys
                }
                excludedKeys.value = resolvedProfile
                Unit
            }
            // Sends the input string through resetAndSend and then records the same string as the
            // input state's error.
            3 -> {
                val runtime = arg1 as HomeV2ComposerRuntime
                val inputState = arg2 as HomeV2InputState
                val message = input as String
                runtime.resetAndSend(message)
                inputState.setError(message)
                Unit
            }
            // Uploads only when every guard passes: a non-null thread id, an active session that
            // can submit, content equal to ChatAction(threadId), a persisted thread, Conversation
            // mode, and a list size of 2 to 5. Lists of 1 or 6 items do nothing.
            4 -> {
                val threadId = arg1 as String?
                val composerRuntime = arg2 as HomeV2ComposerRuntime
                val models = input as List<*>
                if (threadId != null) {
                    val session = composerRuntime.input
                    val activeSession = session.currentSession.value
                    if (activeSession != null &&
                        session.canSubmit()
                    ) {
                        val editableSession = activeSession.content
                        if (editableSession == ChatAction(threadId)) {
                            val persistedThread = activeSession.thread.persisted
                            if (persistedThread) {
                                val modelState = session.uiState.value
                                val model = modelState.executionMode
                                if (model == ChatExecutionMode.Conversation) {
                                    val size = models.size
                                    if (size in 2..5) {
                                        composerRuntime.uploaderFactory.invoke(ChatTarget(threadId), models.toList())
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            // Hides the skills page before passing the selection on.
            5 -> {
                val commitAnswer = arg1 as (MagicRunSelection) -> Unit
                val resolvedProfile = arg2 as SkillsPageVisibilityState
                val selection = input as MagicRunSelection
                resolvedProfile.value = false
                commitAnswer.invoke(selection)
                Unit
            }
            // Returns a copy whose composer holds only the query text and whose model is the
            // label. All other draft fields are kept.
            6 -> {
                val query = arg1 as String
                val label = arg2 as String
                val editState = input as HomeV2Draft
                editState.copy(
                    composer = ComposerState(text = query),
                    model = label,
                )
            }
            // Clears the session intent, switches to Ask mode, shows the edit target as preview,
            // and copies the composer text into pageQuestionTarget.
            7 -> {
                val mainContent = arg1 as ComposerState
                val persistWorkspaceSession = arg2 as EditTarget
                val editState = input as HomeV2Draft
                editState.copy(
                    composer = mainContent,
                    intent = SessionCleared,
                    mode = ChatMode.Ask,
                    editPreview = persistWorkspaceSession,
                    pageQuestionTarget = mainContent.text,
                )
            }
            // Falls back in this order. Mode: the pair's first value, otherwise Conversation.
            // Model: the pair's second value, then renderPage, then the draft's own model.
            // Example: a null pair with renderPage null keeps the draft's model and sets
            // Conversation.
            8 -> {
                val profileState = arg1 as Pair<ChatExecutionMode?, String?>?
                val inputState = arg2 as HomeV2InputState
                val restoreRuntimeState = input as HomeV2Draft
                val selectedMode = profileState?.first ?: ChatExecutionMode.Conversation
                val selectedModel = profileState?.second ?: inputState.renderPage ?: restoreRuntimeState.model
                restoreRuntimeState.copy(
                    model = selectedModel,
                    executionMode = selectedMode,
                )
            }
            // Builds a new draft instead of a copy, so only model and version carry over from the
            // old one. executionModelReady is reset to false, and any field not passed takes its
            // constructor default.
            9 -> {
                val pageContext = arg1 as WebPageChatContextPayload
                val renderPage = arg2 as String
                val restoreRuntimeState = input as HomeV2Draft
                val existingModel = restoreRuntimeState.model
                val existingVersion = restoreRuntimeState.version
                HomeV2Draft(
                    composer = ComposerState(webPageContextReference = pageContext.uiReference),
                    model = existingModel,
                    executionModelReady = false,
                    version = existingVersion,
                    streamErrorMessage = pageContext,
                    firstPromise = renderPage,
                )
            }
            // Marks historyMenu selected while a suggestion is selected, and clears the flag on
            // dispose.
            10 -> {
                val trackingSelection = arg1 as HomeV2InputState
                val searchState = arg2 as BrowserSearchState?
                val scope = input as DisposableEffectScope
                trackingSelection.setResourceSelected(id = "historyMenu", selected = searchState?.selectedSuggestion != null)
                scope.onDispose {
                    trackingSelection.setResourceSelected(id = "historyMenu", selected = false)
                }
            }
            // The flag is read once when the effect starts and is not updated until the effect
            // restarts. Dispose always clears it.
            11 -> {
                val searchEngine = arg1 as HomeV2InputState
                val trackingSelection = arg2 as State<Boolean>
                val scope = input as DisposableEffectScope
                searchEngine.setResourceSelected(id = "searchEngine", selected = trackingSelection.value)
                scope.onDispose {
                    searchEngine.setResourceSelected(id = "searchEngine", selected = false)
                }
            }
            // Attaches a ResumedStateObserver for the lifetime of the effect and removes it on
            // dispose.
            12 -> {
                val lifecycle = arg1 as Lifecycle
                val resumedState = arg2 as MutableState<Boolean>
                val scope = input as DisposableEffectScope
                val splashState = ResumedStateObserver(lifecycle, resumedState)
                lifecycle.addObserver(splashState)
                scope.onDispose {
                    lifecycle.removeObserver(splashState)
                }
            }
            // Draws content directly unless the flag from arg1 is true. In that case it records
            // the content into the layer at the draw size rounded to whole pixels and then draws
            // the layer. Example: 100.6 by 40.4 records at 101 by 40.
            13 -> {
                val withLayer = arg1 as () -> Any?
                val cameraPreview = arg2 as BookmarkRepository
                val contentDrawScope = input as ContentDrawScope
                val isSessionCreating = withLayer.invoke() as Boolean
                if (!isSessionCreating) {
                    contentDrawScope.drawContent()
                } else {
                    val layoutDirection = contentDrawScope.layoutDirection
                    val width = contentDrawScope.size.width.roundToInt()
                    cameraPreview.layer.record(
                        contentDrawScope,
                        layoutDirection,
                        IntSize(width, contentDrawScope.size.height.roundToInt()),
                        HomeV2InputActionLambda(contentDrawScope, 18) as DrawScope.() -> Unit,
                    )
                    contentDrawScope.drawLayer(cameraPreview.layer)
                }
                Unit
            }
            else -> {
                // Sets the content description from arg1. The state description is set, as a
                // decimal string, only when arg2 is not null.
                val errorCode = arg1 as String
                val errorMessage = arg2 as Int?
                val homeChatReplacementMenuState = input as SemanticsPropertyReceiver
                homeChatReplacementMenuState.contentDescription = errorCode
                if (errorMessage != null) {
                    homeChatReplacementMenuState.stateDescription = errorMessage.toString()
                }
                Unit
            }
        }
    }
}
