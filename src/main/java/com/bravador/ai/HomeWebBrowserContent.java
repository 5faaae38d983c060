/*
 * Restart slot for MainComposables.HomeWebBrowserScreen, the largest call in this group. The
 * constructor stores 50 screen arguments plus five change masks. invoke casts the Composer, runs
 * each mask through updateChangedFlags, adding Compose's force bit to the first one only, and
 * passes everything back in the original order before returning Unit. The slot has no logic of its
 * own. The browser port, the state flow, the three repositories and every callback are the
 * caller's objects, reused on every replay, so any change the screen makes to them is seen by the
 * caller.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.auth.SuspendCall;
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository;
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository;
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository;
import com.bravador.ai.chat.VideoSearchBrowserRoute;
import com.bravador.ai.chat.skills.ChatSkillsComposerContext;
import com.bravador.ai.home.HomeWebBrowserState;
import com.bravador.ai.home.webbrowser.HomeWebBrowserChatSheetExitSignal;
import com.bravador.ai.home.webbrowser.MagicRunSelection;
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort;

import kotlin.Unit;
import kotlinx.coroutines.flow.StateFlow;

import java.util.List;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.RuntimeReadyCallback;
import navigation.ValueCallback2;

public final class HomeWebBrowserContent implements ComposableSlot {
    /**
     * The live port and the state flow are handed back as the same references on each replay. This
     * class never reads them itself.
     */
    public final HomeV2LiveBrowserPort browserPort;
    public final ActionCallback onBack;
    public final ActionCallback onClose;
    public final StateFlow browserStateFlow;
    public final ActionCallback onOpenTabs;
    public final HomeWebBrowserState browserState;
    public final List tabs;
    public final List suggestions;
    public final String currentUrl;
    /**
     * The bookmark, history and synced-session repositories are passed by reference, so any writes
     * the screen makes go to the caller's instances.
     */
    public final JsonBrowserBookmarkRepository bookmarkRepository;
    public final AndroidBrowserHistoryRepository historyRepository;
    public final JsonBrowserSyncedSessionRepository syncedSessionRepository;
    /**
     * signedIn, incognito, desktopMode, fullScreen and chatSheetVisible are captured as primitive
     * values. A restart replays the flags as they were when this slot was built, so new values
     * need a new slot.
     */
    public final boolean signedIn;
    /**
     * searchQuery, currentUrl, pageTitle and chatSessionId are fixed at construction as well,
     * since strings cannot change.
     */
    public final String searchQuery;
    public final SuspendCall suspendCall;
    public final String pageTitle;
    public final boolean incognito;
    public final boolean desktopMode;
    public final boolean fullScreen;
    public final ValueCallback2 onOpenUrl;
    public final ValueCallback2 onShare;
    public final ValueCallback2 onSearch;
    public final ValueCallback2 onOpenInNewTab;
    public final ActionCallback onRefresh;
    public final ActionCallback onShowTabs;
    public final ValueCallback2 onBookmark;
    public final ActionCallback onShowHistory;
    public final ValueCallback2 onHistoryEntry;
    public final ValueCallback2 onDownload;
    public final boolean chatSheetVisible;
    public final HomeWebBrowserChatSheetExitSignal chatSheetExitSignal;
    public final ValueCallback2 onChatSheetExit;
    /**
     * onPageLoaded and onMagicRun are ComposableSlots and chatSheetContent is a ComposableContent.
     * They are forwarded as they are, and this class never invokes them.
     */
    public final ComposableSlot onPageLoaded;
    public final ValueCallback2 onTitleChanged;
    public final ValueCallback2 onProgressChanged;
    public final ValueCallback2 onFindInPage;
    public final ValueCallback2 onReaderMode;
    public final ValueCallback2 onDesktopModeChanged;
    public final ComposableContent chatSheetContent;
    public final String chatSessionId;
    public final ValueCallback2 onVideoSearch;
    /**
     * videoSearchRoute, magicRunSelection, chatSheetExitSignal and skillsContext are held by
     * reference, so a replay sees their current contents, unlike the fixed booleans and strings.
     */
    public final VideoSearchBrowserRoute videoSearchRoute;
    public final ComposableSlot onMagicRun;
    public final MagicRunSelection magicRunSelection;
    public final ActionCallback onMagicRunDismiss;
    public final ChatSkillsComposerContext skillsContext;
    public final ValueCallback2 onSkillSelected;
    public final RuntimeReadyCallback onRuntimeReady;
    public final ActionCallback onExit;
    public final Modifier modifier;
    /**
     * There are five masks because the 50 parameters take three change bits each, ten per int:
     * ceil(50/10) = 5. changedFlags covers the first ten parameters and changedFlags4 the last
     * ten.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;

    /**
     * The constructor's parameter order is the screen's own order. ValueCallback2 appears 15 times
     * and ActionCallback 8 times, so a swap between neighbours compiles but misroutes events.
     */
    public HomeWebBrowserContent(
            HomeV2LiveBrowserPort browserPort,
            ActionCallback onBack,
            ActionCallback onClose,
            StateFlow browserStateFlow,
            ActionCallback onOpenTabs,
            HomeWebBrowserState browserState,
            List tabs,
            List suggestions,
            String currentUrl,
            JsonBrowserBookmarkRepository bookmarkRepository,
            AndroidBrowserHistoryRepository historyRepository,
            JsonBrowserSyncedSessionRepository syncedSessionRepository,
            boolean signedIn,
            String searchQuery,
            SuspendCall suspendCall,
            String pageTitle,
            boolean incognito,
            boolean desktopMode,
            boolean fullScreen,
            ValueCallback2 onOpenUrl,
            ValueCallback2 onShare,
            ValueCallback2 onSearch,
            ValueCallback2 onOpenInNewTab,
            ActionCallback onRefresh,
            ActionCallback onShowTabs,
            ValueCallback2 onBookmark,
            ActionCallback onShowHistory,
            ValueCallback2 onHistoryEntry,
            ValueCallback2 onDownload,
            boolean chatSheetVisible,
            HomeWebBrowserChatSheetExitSignal chatSheetExitSignal,
            ValueCallback2 onChatSheetExit,
            ComposableSlot onPageLoaded,
            ValueCallback2 onTitleChanged,
            ValueCallback2 onProgressChanged,
            ValueCallback2 onFindInPage,
            ValueCallback2 onReaderMode,
            ValueCallback2 onDesktopModeChanged,
            ComposableContent chatSheetContent,
            String chatSessionId,
            ValueCallback2 onVideoSearch,
            VideoSearchBrowserRoute videoSearchRoute,
            ComposableSlot onMagicRun,
            MagicRunSelection magicRunSelection,
            ActionCallback onMagicRunDismiss,
            ChatSkillsComposerContext skillsContext,
            ValueCallback2 onSkillSelected,
            RuntimeReadyCallback onRuntimeReady,
            ActionCallback onExit,
            Modifier modifier,
            int changedFlags,
            int changedFlags1,
            int changedFlags2,
            int changedFlags3,
            int changedFlags4) {
        this.browserPort = browserPort;
        this.onBack = onBack;
        this.onClose = onClose;
        this.browserStateFlow = browserStateFlow;
        this.onOpenTabs = onOpenTabs;
        this.browserState = browserState;
        this.tabs = tabs;
        this.suggestions = suggestions;
        this.currentUrl = currentUrl;
        this.bookmarkRepository = bookmarkRepository;
        this.historyRepository = historyRepository;
        this.syncedSessionRepository = syncedSessionRepository;
        this.signedIn = signedIn;
        this.searchQuery = searchQuery;
        this.suspendCall = suspendCall;
        this.pageTitle = pageTitle;
        this.incognito = incognito;
        this.desktopMode = desktopMode;
        this.fullScreen = fullScreen;
        this.onOpenUrl = onOpenUrl;
        this.onShare = onShare;
        this.onSearch = onSearch;
        this.onOpenInNewTab = onOpenInNewTab;
        this.onRefresh = onRefresh;
        this.onShowTabs = onShowTabs;
        this.onBookmark = onBookmark;
        this.onShowHistory = onShowHistory;
        this.onHistoryEntry = onHistoryEntry;
        this.onDownload = onDownload;
        this.chatSheetVisible = chatSheetVisible;
        this.chatSheetExitSignal = chatSheetExitSignal;
        this.onChatSheetExit = onChatSheetExit;
        this.onPageLoaded = onPageLoaded;
        this.onTitleChanged = onTitleChanged;
        this.onProgressChanged = onProgressChanged;
        this.onFindInPage = onFindInPage;
        this.onReaderMode = onReaderMode;
        this.onDesktopModeChanged = onDesktopModeChanged;
        this.chatSheetContent = chatSheetContent;
        this.chatSessionId = chatSessionId;
        this.onVideoSearch = onVideoSearch;
        this.videoSearchRoute = videoSearchRoute;
        this.onMagicRun = onMagicRun;
        this.magicRunSelection = magicRunSelection;
        this.onMagicRunDismiss = onMagicRunDismiss;
        this.skillsContext = skillsContext;
        this.onSkillSelected = onSkillSelected;
        this.onRuntimeReady = onRuntimeReady;
        this.onExit = onExit;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Integer argument is only cast and null-checked through getClass. The saved masks
        // describe this call instead.
        Composer arg1 = (Composer) composer;
        ((Integer) changed).getClass();
        // Bit 0 is the force flag, which makes the screen run again on restart rather than skip.
        // It goes into the first mask only; masks two to five are passed through without it.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags4);
        // Arguments go back in field order, with the Composer and the five masks last. The masks
        // must keep their order, since each one covers a fixed run of ten parameters.
        MainComposables.HomeWebBrowserScreen(
                this.browserPort,
                this.onBack,
                this.onClose,
                this.browserStateFlow,
                this.onOpenTabs,
                this.browserState,
                this.tabs,
                this.suggestions,
                this.currentUrl,
                this.bookmarkRepository,
                this.historyRepository,
                this.syncedSessionRepository,
                this.signedIn,
                this.searchQuery,
                this.suspendCall,
                this.pageTitle,
                this.incognito,
                this.desktopMode,
                this.fullScreen,
                this.onOpenUrl,
                this.onShare,
                this.onSearch,
                this.onOpenInNewTab,
                this.onRefresh,
                this.onShowTabs,
                this.onBookmark,
                this.onShowHistory,
                this.onHistoryEntry,
                this.onDownload,
                this.chatSheetVisible,
                this.chatSheetExitSignal,
                this.onChatSheetExit,
                this.onPageLoaded,
                this.onTitleChanged,
                this.onProgressChanged,
                this.onFindInPage,
                this.onReaderMode,
                this.onDesktopModeChanged,
                this.chatSheetContent,
                this.chatSessionId,
                this.onVideoSearch,
                this.videoSearchRoute,
                this.onMagicRun,
                this.magicRunSelection,
                this.onMagicRunDismiss,
                this.skillsContext,
                this.onSkillSelected,
                this.onRuntimeReady,
                this.onExit,
                this.modifier,
                arg1,
                updateChangedFlags,
                updateChangedFlags2,
                updateChangedFlags3,
                updateChangedFlags4,
                updateChangedFlags5
        );
        return Unit.INSTANCE;
    }
}
