/*
 * Captures a large set of browser values and callbacks for one tab and, when given a
 * HomeWebBrowserTouchContainer, forwards all of them together with that container to
 * AppDispatchers.bindBrowser. The class does no work of its own. The constructor stores each
 * argument in a final field, and invoke passes every field in declaration order, adding the
 * container as the final argument. invoke always returns Unit.
 */
package com.bravador.ai;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi;
import com.bravador.ai.home.webbrowser.MediaObserverState;
import com.bravador.ai.home.webbrowser.WebBrowserState;
import com.bravador.ai.home.webbrowser.WebDownloadBridge;
import com.bravador.ai.homev2.layout.WebViewFocusTracker;

import java.util.Map;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class HomeWebBrowserTouchHandler implements ValueCallback2 {
    /**
     * Stored as given, so bindBrowser receives the caller's own map, and later changes to it are
     * visible through this field.
     */
    public final Map tabWebViews;
    public final HomeWebBrowserTab tab;
    /**
     * These flags, like width, height, inset and scale, are values fixed when the handler is
     * built. A changed value needs a new handler instance.
     */
    public final boolean active;
    public final boolean visible;
    public final boolean expanded;
    public final Density density;
    /**
     * width, height and inset are passed through unchanged; this class does no conversion with
     * density.
     */
    public final int width;
    public final int height;
    public final int inset;
    public final boolean focused;
    public final WebViewFocusTracker focusTracker;
    public final boolean editable;
    public final boolean pinned;
    public final float scale;
    public final WebBrowserState browserState;
    public final HomeIconTarget iconTarget;
    public final MediaObserverState mediaObserverState;
    public final String title;
    /**
     * content, overlay and footer use ComposableContent, while header, toolbar, sidebar and
     * bottomBar use ComposableSlot. Swapping a member of one group with one of the other fails to
     * compile, but members within a group can be swapped without any error.
     */
    public final ComposableContent content;
    public final ComposableSlot header;
    public final ComposableContent overlay;
    public final ComposableSlot toolbar;
    /**
     * The ValueCallback2 callbacks share one type, so passing them in the wrong order compiles and
     * only shows up at run time.
     */
    public final ValueCallback2 onNavigate;
    public final ComposableSlot sidebar;
    public final ComposableSlot bottomBar;
    public final ValueCallback2 onTabSelected;
    public final ValueCallback2 onUrlChanged;
    public final ValueCallback2 onScrolled;
    public final ComposableContent footer;
    public final ValueCallback2 onClosed;
    public final ValueCallback2 onOpened;
    /**
     * pendingState and activeState are the only MutableState fields; every other state holder is a
     * read-only State.
     */
    public final MutableState pendingState;
    public final ManagedActivityResultLauncher launcher;
    public final Context context;
    public final Map callbacks;
    public final CoroutineScope scope;
    public final HomeWebBrowserLlmBridgeApi llmBridge;
    public final WebDownloadBridge downloadBridge;
    /**
     * The State fields are stored as holders, not values, so any read made through them gives the
     * value at the time of the read rather than at construction.
     */
    public final State urlState;
    public final State titleState;
    public final State progressState;
    public final State errorState;
    public final State faviconState;
    public final State backState;
    public final State forwardState;
    public final State zoomState;
    public final State themeState;
    public final Map extras;
    public final State scrollState;
    public final State menuState;
    public final State sheetState;
    public final State inputState;
    public final State searchState;
    public final State readerState;
    public final State mediaState;
    public final State downloadState;
    public final State translationState;
    public final State selectionState;
    public final MutableState activeState;

    /**
     * Arguments are assigned to fields one to one. The long runs of parameters with the same type,
     * such as the State run from urlState to selectionState, mean callers must keep this exact
     * order.
     */
    public HomeWebBrowserTouchHandler(Map tabWebViews, HomeWebBrowserTab tab, boolean active, boolean visible, boolean expanded, Density density, int width, int height, int inset, boolean focused, WebViewFocusTracker focusTracker, boolean editable, boolean pinned, float scale, WebBrowserState browserState, HomeIconTarget iconTarget, MediaObserverState mediaObserverState, String title, ComposableContent content, ComposableSlot header, ComposableContent overlay, ComposableSlot toolbar, ValueCallback2 onNavigate, ComposableSlot sidebar, ComposableSlot bottomBar, ValueCallback2 onTabSelected, ValueCallback2 onUrlChanged, ValueCallback2 onScrolled, ComposableContent footer, ValueCallback2 onClosed, ValueCallback2 onOpened, MutableState pendingState, ManagedActivityResultLauncher launcher, Context context, Map callbacks, CoroutineScope scope, HomeWebBrowserLlmBridgeApi llmBridge, WebDownloadBridge downloadBridge, State urlState, State titleState, State progressState, State errorState, State faviconState, State backState, State forwardState, State zoomState, State themeState, Map extras, State scrollState, State menuState, State sheetState, State inputState, State searchState, State readerState, State mediaState, State downloadState, State translationState, State selectionState, MutableState activeState) {
        this.tabWebViews = tabWebViews;
        this.tab = tab;
        this.active = active;
        this.visible = visible;
        this.expanded = expanded;
        this.density = density;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.focused = focused;
        this.focusTracker = focusTracker;
        this.editable = editable;
        this.pinned = pinned;
        this.scale = scale;
        this.browserState = browserState;
        this.iconTarget = iconTarget;
        this.mediaObserverState = mediaObserverState;
        this.title = title;
        this.content = content;
        this.header = header;
        this.overlay = overlay;
        this.toolbar = toolbar;
        this.onNavigate = onNavigate;
        this.sidebar = sidebar;
        this.bottomBar = bottomBar;
        this.onTabSelected = onTabSelected;
        this.onUrlChanged = onUrlChanged;
        this.onScrolled = onScrolled;
        this.footer = footer;
        this.onClosed = onClosed;
        this.onOpened = onOpened;
        this.pendingState = pendingState;
        this.launcher = launcher;
        this.context = context;
        this.callbacks = callbacks;
        this.scope = scope;
        this.llmBridge = llmBridge;
        this.downloadBridge = downloadBridge;
        this.urlState = urlState;
        this.titleState = titleState;
        this.progressState = progressState;
        this.errorState = errorState;
        this.faviconState = faviconState;
        this.backState = backState;
        this.forwardState = forwardState;
        this.zoomState = zoomState;
        this.themeState = themeState;
        this.extras = extras;
        this.scrollState = scrollState;
        this.menuState = menuState;
        this.sheetState = sheetState;
        this.inputState = inputState;
        this.searchState = searchState;
        this.readerState = readerState;
        this.mediaState = mediaState;
        this.downloadState = downloadState;
        this.translationState = translationState;
        this.selectionState = selectionState;
        this.activeState = activeState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so anything other than a
        // HomeWebBrowserTouchContainer fails with ClassCastException.
        HomeWebBrowserTouchContainer homeWebBrowserTouchContainer = (HomeWebBrowserTouchContainer) obj;
        // activeState is read into a local and passed second to last, just before the container.
        MutableState mutableState = this.activeState;
        // The argument order must match the parameter list of bindBrowser; it follows field
        // declaration order from tabWebViews through activeState.
        AppDispatchers.bindBrowser(this.tabWebViews, this.tab, this.active, this.visible, this.expanded, this.density, this.width, this.height, this.inset, this.focused, this.focusTracker, this.editable, this.pinned, this.scale, this.browserState, this.iconTarget, this.mediaObserverState, this.title, this.content, this.header, this.overlay, this.toolbar, this.onNavigate, this.sidebar, this.bottomBar, this.onTabSelected, this.onUrlChanged, this.onScrolled, this.footer, this.onClosed, this.onOpened, this.pendingState, this.launcher, this.context, this.callbacks, this.scope, this.llmBridge, this.downloadBridge, this.urlState, this.titleState, this.progressState, this.errorState, this.faviconState, this.backState, this.forwardState, this.zoomState, this.themeState, this.extras, this.scrollState, this.menuState, this.sheetState, this.inputState, this.searchState, this.readerState, this.mediaState, this.downloadState, this.translationState, this.selectionState, mutableState, homeWebBrowserTouchContainer);
        return Unit.INSTANCE;
    }
}
