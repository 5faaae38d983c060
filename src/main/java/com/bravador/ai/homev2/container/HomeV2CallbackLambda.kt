/*
 * Bundles many unrelated UI callbacks into one zero-argument function, where mode picks the action
 * and three untyped slots hold the objects it casts and uses. Most modes change state or call into
 * controllers and return Unit. Mode 3 returns a log line, and the last branch returns a Boolean
 * telling whether a page question may start. Callers must pair each mode with slot values of the
 * types that branch casts to, or invocation fails with a ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST")

package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatLink
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import com.bravador.ai.incrementState
import com.bravador.ai.webcontext.WebPageChatContextPayload
import homestate.BrowserTabTarget
import homestate.ChatSessionTarget
import app.home.state.PageQuestionRequest

class HomeV2CallbackLambda : Function0<Any?> {
    val mode: Int
    val secondary: Any?
    val tertiary: Any?
    val primary: Any?

    constructor(mode: Int, secondary: Any?, tertiary: Any?, primary: Any?, marker: Boolean) {
        this.mode = mode
        this.secondary = secondary
        this.tertiary = tertiary
        this.primary = primary
    }

    /**
     * Fixes mode 11, which no numbered branch matches, so this instance always takes the final
     * visibility check; the page question state goes into the secondary slot.
     */
    constructor(
        controller: HomeV2Controller,
        browser: HomeV2LiveBrowserPort,
        pageQuestionState: MutableState<PageQuestionRequest?>,
    ) {
        this.mode = 11
        this.primary = controller
        this.tertiary = browser
        this.secondary = pageQuestionState
    }

    /**
     * Only the parameter order differs from the first constructor.
     */
    constructor(primary: Any?, mode: Int, secondary: Any?, tertiary: Any?) {
        this.mode = mode
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    override fun invoke(): Any? {
        when (this.mode) {
            0 -> {
                return DrawerGestureModifier.resetDragState(
                    this.primary as HomeV2InputState,
                    this.secondary as MutableState<Any?>,
                    this.tertiary as MutableState<Any?>,
                )
            }

            1 -> {
                val inputState = this.primary as HomeV2InputState
                val controller = this.secondary as HomeV2Controller
                val pageQuestionRequest = this.tertiary as PageQuestionRequest
                // The send nonce is bumped before any check, so it changes whether the sheet opens
                // or the error is shown.
                inputState.incrementSendNonce()
                val source = pageQuestionRequest.source
                val tabId = source.tabId
                // The sheet opens only if the controller still targets the request's tab and that
                // tab still exists with the same URL. For example, a tab that has navigated
                // elsewhere fails the URL match and falls through to the error.
                if (controller.target.value == BrowserTabTarget(tabId)) {
                    // Only open the sheet when the source tab still shows the same page.
                    val stillOpen = controller.browser.tabItems.value.any {
                        it.target == tabId && it.url == source.url
                    }
                    if (stillOpen) {
                        controller.openPageQuestion(true)
                        return Unit
                    }
                }
                // The page error callback takes priority, and the input's error field is the
                // fallback when none is set.
                val pageError = controller.onPageError
                if (pageError != null) {
                    pageError.invoke("网页内容获取失败，请重试")
                } else {
                    controller.input.setError("网页内容获取失败，请重试")
                }
                return Unit
            }

            2 -> {
                val homeV2LiveInputComponent = this.primary as HomeV2LiveInputComponent
                val catalogLoader = this.secondary as (Any?, Any?, Any?) -> Any?
                val homeV2LiveChatPort = this.tertiary as HomeV2LiveChatPort
                val presenter = homeV2LiveInputComponent.conversationPresenter
                // All three presenter hooks are replaced together, so running this again
                // overwrites any earlier wiring.
                presenter.catalogLoader = catalogLoader
                presenter.onSelect = MultiModelTargetResolver(homeV2LiveChatPort, 0)
                presenter.uploaderFactory = HomeV2ChatLambda(homeV2LiveChatPort, 0)
                return Unit
            }

            3 -> {
                val str = this.primary as String
                val str2 = this.secondary as String
                val webPageChatContextPayload = this.tertiary as WebPageChatContextPayload
                // Only the title length and the last eight URL characters are logged, never the
                // full title or address. A URL shorter than eight characters appears whole.
                val length = webPageChatContextPayload.currentWebpage.title.length
                val takeLast = webPageChatContextPayload.currentWebpage.url.takeLast(8)
                val sb = StringBuilder()
                sb.append("host lifecycle openWebPageSheet tabId=")
                sb.append(str)
                sb.append(" hostId=")
                sb.append(str2)
                sb.append(" titleLength=")
                sb.append(length)
                sb.append(" urlSuffix=")
                sb.append(takeLast)
                return sb.toString()
            }

            4 -> {
                val current = this.primary as State<*>
                val expected = this.secondary as Pair<*, *>
                val action = this.tertiary as State<*>
                // The action is read from its state at call time, so the latest lambda runs, and
                // only when the current value equals the expected pair.
                if (current.value == expected) {
                    (action.value as () -> Any?).invoke()
                }
                return Unit
            }

            5 -> {
                val controller = this.primary as HomeV2Controller
                val drawerActions = this.secondary as HomeV2DrawerActions
                val input = this.tertiary as HomeV2LiveInputComponent
                PageTracker.instance.trackClick("sidebar.savings", "shopping_feed")
                // Chat input mode is set and the drawer is closed before the skill selection
                // starts.
                controller.setInputMode(HomeV2InputMode.Chat)
                drawerActions.closeDrawer()
                input.onSkillSelect()
                return Unit
            }

            6 -> {
                val chatController = this.primary as ChatController
                val counterState = this.secondary as MutableState<Int>
                val flagState = this.tertiary as MutableState<Boolean>
                // The retry nonce is bumped while the payload and pending flag are cleared, which
                // resets retry state. The counter is incremented from its current value and the
                // flag is cleared.
                chatController.retryNonce += 1L
                chatController.retryPayload = null
                chatController.retryPending = false
                counterState.value = readIntState(counterState) + 1
                flagState.value = false
                return Unit
            }

            7 -> {
                val dialogState = this.secondary as MutableState<Boolean>
                val toastMessageState = this.tertiary as MutableState<String?>
                val toastCounterState = this.primary as MutableState<Any?>
                dialogState.value = false
                toastMessageState.value = "提交成功"
                // The toast counter changes on every call, even when the message text is the same
                // as before.
                incrementState(toastCounterState.value as Number, 1, toastCounterState)
                return Unit
            }

            8 -> {
                val input = this.primary as HomeV2LiveInputComponent
                val text = this.secondary as String
                val callback = this.tertiary as () -> Unit
                input.conversationPresenter.handleText(text, callback)
                return Unit
            }

            9 -> {
                val chatController = this.primary as ChatController
                val link = this.secondary as ChatLink
                val browserActions = this.tertiary as HomeBrowserActions
                // The link is recorded before it is opened.
                chatController.linkTracker.record(link, null)
                browserActions.openAppLink(link.url)
                return Unit
            }

            10 -> {
                val controller = this.secondary as HomeV2Controller
                val sessionId = this.tertiary as String
                val inputState = this.primary as HomeV2InputState
                // The nonce is bumped only when the controller targets exactly this session and
                // the page question sheet is hidden.
                if (controller.target.value == ChatSessionTarget(sessionId) && !controller.pageQuestionVisible.value) {
                    inputState.incrementSendNonce()
                }
                return Unit
            }

            else -> {
                val controller = this.primary as HomeV2Controller
                val browser = this.tertiary as HomeV2LiveBrowserPort
                val pageQuestionState = this.secondary as State<*>
                // True only when the browser is visible, no page question request is pending and
                // the browser sheet is closed.
                return controller.isBrowserVisible() &&
                    (pageQuestionState.value as PageQuestionRequest?) == null &&
                    !browser.isSheetOpen()
            }
        }
    }
}
