/*
 * Rewires the home screen's callbacks and keeps two surface holders in step with the current
 * route. Each call installs fresh callback objects on the browser port, the input component, its
 * composer runtime and the controller. It then derives from the route state whether the browser is
 * showing, and writes that result to a boolean holder and to the content surface in the UI state.
 * Later calls overwrite the earlier callbacks.
 */
package com.bravador.ai.homev2.container;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.home.state.BrowserAction;
import app.home.state.ContentState;

import com.bravador.ai.chat.ChatHostRegistry;
import com.bravador.ai.home.HomeContentSurface;
import com.bravador.ai.home.HomeUiState;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;
import com.bravador.ai.homev2.adapters.chat.HomeV2LiveChatPort;
import com.bravador.ai.homev2.controller.HomeV2Controller;
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime;
import com.bravador.ai.homev2.input.HomeV2InputState;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;

import kotlin.Unit;

import navigation.ActionCallback;

public final class RootViewUpdater implements ActionCallback {
    public final HomeV2LiveBrowserPort browserPager;
    public final HomeV2InputState inputState;
    public final HomeV2LiveInputComponent inputController;
    public final ChatHostRegistry chatSession;
    public final HomeV2Controller controller;
    public final MutableState sheetHolder;
    public final HomeV2LiveChatPort chatBridge;
    public final MutableLongState frameTime;
    public final State routeState;
    public final MutableState surfaceHolder;
    public final MutableState surfaceStateHolder;

    public RootViewUpdater(HomeV2LiveBrowserPort browserPager, HomeV2InputState inputState, HomeV2LiveInputComponent inputController, ChatHostRegistry chatSession, HomeV2Controller controller, MutableState sheetHolder, HomeV2LiveChatPort chatBridge, MutableLongState frameTime, State routeState, MutableState surfaceHolder, MutableState surfaceStateHolder) {
        this.browserPager = browserPager;
        this.inputState = inputState;
        this.inputController = inputController;
        this.chatSession = chatSession;
        this.controller = controller;
        this.sheetHolder = sheetHolder;
        this.chatBridge = chatBridge;
        this.frameTime = frameTime;
        this.routeState = routeState;
        this.surfaceHolder = surfaceHolder;
        this.surfaceStateHolder = surfaceStateHolder;
    }

    @Override
    public final Object invoke() {
        // The browser port's two hooks see the controller, the port itself, the sheet holder and
        // the input state.
        browserPager.commandGate = new HomeV2CallbackLambda(controller, browserPager, sheetHolder);
        browserPager.inputStateCallback = new HomeV2RootViewKt$HomeV2RootView$5$1$2(inputState);
        inputController.onDismissKeyboard = new BrowserStateSink(browserPager, 2);
        // The presenter is read once, and four of its hooks are set on that same object; two wrap
        // the chat port and two the chat host.
        HomeV2ComposerRuntime homeV2ComposerRuntime = inputController.presenter;
        homeV2ComposerRuntime.onSelect = new MultiModelTargetResolver(chatBridge, 1);
        homeV2ComposerRuntime.uploaderFactory = new HomeV2ChatLambda(chatBridge, 1);
        ChatHostRegistry host = chatSession;
        homeV2ComposerRuntime.catalogLoader = new HomeV2RootViewKt$HomeV2RootView$5$1$6(host);
        homeV2ComposerRuntime.onVoice = new HomeV2Callback(host, 5);
        inputController.onSendClick = new HomeV2ActionLambda2(frameTime, 5);
        // Only a BrowserAction route counts as the browser; any other content state, null
        // included, gives false.
        boolean isBrowser = ((ContentState) routeState.getValue()) instanceof BrowserAction;
        // Each holder is written only when its value differs, which avoids a snapshot write when
        // nothing changed.
        if (((Boolean) surfaceHolder.getValue()).booleanValue() != isBrowser) {
            surfaceHolder.setValue(isBrowser);
        }
        HomeContentSurface homeContentSurface = isBrowser ? HomeContentSurface.WebBrowser : HomeContentSurface.Pager;
        if (((HomeUiState) surfaceStateHolder.getValue()).contentSurface != homeContentSurface) {
            // Mask 7 sets the default bits of the first three copy parameters, so they keep their
            // current values and only the fourth, the content surface, changes.
            surfaceStateHolder.setValue(HomeUiState.copy$default((HomeUiState) surfaceStateHolder.getValue(), null, false, null, homeContentSurface, 7));
        }
        controller.onTargetChanged = new HomeV2StateLambda2(2, sheetHolder, surfaceStateHolder);
        return Unit.INSTANCE;
    }
}
