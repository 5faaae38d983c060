/*
 * Captures the full argument set of AppUiUtils.homeScreenContent so that the home screen can be
 * composed later inside a box layout. The constructor stores each value in a public final field.
 * invoke receives the BoxScope, Composer and changed flags from its caller, casts them and passes
 * them after the captured values. Snapshot holders such as MutableState, State and
 * SnapshotStateMap are stored by reference, so the composed content sees their current contents on
 * every call. Primitives, strings and other plain values stay fixed at what the constructor
 * received.
 */
package com.bravador.ai;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.Density;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public final class HomeScreenContent implements navigation.ComposableContent {
   /**
    * The array reference is stored as given, so a later write into its slots by the caller is
    * visible when invoke forwards it.
    */
   public final Rect[] widgetRects;
   public final com.bravador.ai.homev2.layout.ViewportSizeState layout;
   /**
    * MutableState fields are held by reference, so homeScreenContent can read and write them, and
    * every other holder of the same object sees those writes.
    */
   public final MutableState searchState;
   /**
    * enabled and the other boolean fields are copied at construction and never reassigned, so a
    * different value needs a new instance.
    */
   public final boolean enabled;
   public final MutableState menuVisible;
   public final MutableState tabGridVisible;
   public final MutableState bookmarksVisible;
   public final MutableState historyVisible;
   public final MutableState settingsVisible;
   public final com.bravador.ai.home.HomeWebBrowserState browserState;
   public final boolean landscape;
   /**
    * Keeping references to the Configuration, Density, View, Context and SharedPreferences keeps
    * those objects reachable for as long as this instance is.
    */
   public final Configuration configuration;
   public final boolean animated;
   /**
    * Animatable instances are shared rather than recreated, so their current value and running
    * animation live in the same objects across repeated invoke calls.
    */
   public final Animatable sheetOffset;
   public final com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort browserPort;
   public final MutableState pinchState;
   /**
    * Callback fields are passed through without being invoked here; any call to them happens
    * inside homeScreenContent.
    */
   public final navigation.ValueCallback2 onTabSelected;
   public final MutableState pendingTab;
   public final BookmarkSnapshot bookmarks;
   public final FocusClearAction focusClearAction;
   public final MutableState tabMenuState;
   public final MutableState chatCardState;
   public final MutableState pinchActive;
   public final MutableState dialogState;
   public final navigation.ValueCallback2 onDialogConfirm;
   /**
    * The field is declared as Map, but the constructor accepts only a LinkedHashMap for it, so
    * homeScreenContent sees entries in that map's iteration order.
    */
   public final Map tabsById;
   public final WebTabResources tabResources;
   public final boolean loginRequired;
   public final Density density;
   public final boolean keyboardVisible;
   public final navigation.ValueCallback2 onSearchSubmit;
   public final navigation.ValueCallback2 onSearchOpen;
   public final MutableState selectedTabState;
   public final MutableState menuState;
   public final MutableState promptState;
   public final MutableState errorState;
   public final MutableState downloadState;
   public final MutableState noticeState;
   public final MutableState settingsState;
   /**
    * searchQuery and pendingUrl, like pageTitle and initialUrl further down, are plain strings
    * fixed at construction, unlike the snapshot holders around them.
    */
   public final String searchQuery;
   public final String pendingUrl;
   public final MutableState sheetState;
   public final MutableState bannerState;
   /**
    * tabCount, screenWidth, screenHeight, navBarHeight and layoutFlags are stored integers passed
    * through unchanged, and no range is checked here.
    */
   public final int tabCount;
   public final com.bravador.ai.home.HomeWebBrowserTab selectedTab;
   public final boolean showGrid;
   public final boolean showHome;
   public final MutableState gridState;
   public final MutableState transitionState;
   /**
    * SnapshotStateMap fields are snapshot-aware, so entries added or removed elsewhere are
    * observed by the composition that reads them without replacing this object.
    */
   public final SnapshotStateMap tabThumbnails;
   public final SnapshotStateMap tabTitles;
   public final MutableState tabIconState;
   public final SnapshotStateMap tabFavicons;
   public final HomeWebBrowserTabGridHiddenMode hiddenMode;
   public final View rootView;
   /**
    * scale, cornerRadius and dragOffset are float values taken at construction, so later changes
    * reach the screen only through a new instance.
    */
   public final float scale;
   public final int screenWidth;
   public final int screenHeight;
   public final int navBarHeight;
   public final float cornerRadius;
   public final SnapshotStateMap tabScrollPositions;
   /**
    * The coroutine scope is passed through unchanged, so any coroutine homeScreenContent launches
    * in it follows that scope's lifetime, not this object's.
    */
   public final kotlinx.coroutines.CoroutineScope coroutineScope;
   public final Animatable zoomAnimatable;
   public final Animatable fadeAnimatable;
   /**
    * Through the read-only State type, homeScreenContent can only read these holders' values,
    * never set them.
    */
   public final State layoutState;
   public final State progressState;
   public final State visibilityState;
   public final SnapshotStateMap tabLoadErrors;
   public final float dragOffset;
   public final MutableState focusState;
   public final MutableState keyboardState;
   public final MutableState bottomSheetState;
   public final com.bravador.ai.home.webbrowser.BrowserController browserController;
   public final SnapshotStateMap tabUrls;
   public final com.bravador.ai.home.webbrowser.WebPageTranslationClient translationClient;
   public final SharedPreferences prefs;
   public final boolean isEditMode;
   public final String pageTitle;
   public final MutableState pendingDownload;
   public final navigation.ActionCallback onBack;
   public final MutableState snackbarState;
   /**
    * historyMap, scrollStates, loadingStates and progressMap also come only from LinkedHashMap
    * constructor arguments, while errorMap accepts any Map implementation.
    */
   public final Map historyMap;
   public final TabWebViewCache webViewCache;
   public final Map scrollStates;
   public final Map loadingStates;
   public final Map progressMap;
   public final Map errorMap;
   public final com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi llmBridge;
   public final com.bravador.ai.home.webbrowser.DesktopSiteHostStore desktopSiteStore;
   public final HomeWebBrowserSnapshotStore snapshotStore;
   public final MutableState pendingSearch;
   public final SnapshotStateMap pendingTabs;
   /**
    * This nested slot has the same interface type this class implements and is handed on for
    * homeScreenContent to compose.
    */
   public final navigation.ComposableContent content;
   public final SnapshotStateMap tabHistories;
   public final MutableState menuAnchor;
   public final navigation.ValueCallback2 onMenuAction;
   public final AndroidHomeWebBrowserScriptApi scriptApi;
   public final MutableState pageState;
   public final MutableState shareState;
   public final navigation.ValueCallback2 onShare;
   public final com.bravador.ai.home.webbrowser.PendingActionDispatcher pendingDispatcher;
   public final String initialUrl;
   public final Context context;
   public final MutableState hintState;
   public final MutableState errorTextState;
   public final com.bravador.ai.home.HomeWebBrowserPinchCardPose pinchPose;
   public final ErrorLogMessageSupplier errorLogger;
   public final int layoutFlags;
   public final MutableState tabsState;
   public final State tabsSource;

   /**
    * Assigns every parameter to its same-named field with no validation, copying or null check;
    * the LinkedHashMap parameter types are the only constraint beyond the field types.
    */
   public HomeScreenContent(Rect[] widgetRects,
                            com.bravador.ai.homev2.layout.ViewportSizeState layout,
                            MutableState searchState,
                            boolean enabled, MutableState menuVisible, MutableState tabGridVisible, MutableState bookmarksVisible, MutableState historyVisible, MutableState settingsVisible, com.bravador.ai.home.HomeWebBrowserState browserState, boolean landscape, Configuration configuration, boolean animated, Animatable sheetOffset, com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort browserPort, MutableState pinchState, navigation.ValueCallback2 onTabSelected, MutableState pendingTab, BookmarkSnapshot bookmarks, FocusClearAction focusClearAction, MutableState tabMenuState, MutableState chatCardState, MutableState pinchActive, MutableState dialogState, navigation.ValueCallback2 onDialogConfirm, LinkedHashMap tabsById, WebTabResources tabResources, boolean loginRequired, Density density, boolean keyboardVisible, navigation.ValueCallback2 onSearchSubmit, navigation.ValueCallback2 onSearchOpen, MutableState selectedTabState, MutableState menuState, MutableState promptState, MutableState errorState, MutableState downloadState, MutableState noticeState, MutableState settingsState, String searchQuery, String pendingUrl, MutableState sheetState, MutableState bannerState, int tabCount, com.bravador.ai.home.HomeWebBrowserTab selectedTab, boolean showGrid, boolean showHome, MutableState gridState, MutableState transitionState, SnapshotStateMap tabThumbnails, SnapshotStateMap tabTitles, MutableState tabIconState, SnapshotStateMap tabFavicons, HomeWebBrowserTabGridHiddenMode hiddenMode, View rootView, float scale, int screenWidth, int screenHeight, int navBarHeight, float cornerRadius, SnapshotStateMap tabScrollPositions, kotlinx.coroutines.CoroutineScope coroutineScope, Animatable zoomAnimatable, Animatable fadeAnimatable, State layoutState, State progressState, State visibilityState, SnapshotStateMap tabLoadErrors, float dragOffset, MutableState focusState, MutableState keyboardState, MutableState bottomSheetState, com.bravador.ai.home.webbrowser.BrowserController browserController, SnapshotStateMap tabUrls, com.bravador.ai.home.webbrowser.WebPageTranslationClient translationClient, SharedPreferences prefs, boolean isEditMode, String pageTitle, MutableState pendingDownload, navigation.ActionCallback onBack, MutableState snackbarState, LinkedHashMap historyMap, TabWebViewCache webViewCache, LinkedHashMap scrollStates, LinkedHashMap loadingStates, LinkedHashMap progressMap, Map errorMap, com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi llmBridge, com.bravador.ai.home.webbrowser.DesktopSiteHostStore desktopSiteStore, HomeWebBrowserSnapshotStore snapshotStore, MutableState pendingSearch, SnapshotStateMap pendingTabs, navigation.ComposableContent content, SnapshotStateMap tabHistories, MutableState menuAnchor, navigation.ValueCallback2 onMenuAction, AndroidHomeWebBrowserScriptApi scriptApi, MutableState pageState, MutableState shareState, navigation.ValueCallback2 onShare, com.bravador.ai.home.webbrowser.PendingActionDispatcher pendingDispatcher, String initialUrl, Context context, MutableState hintState, MutableState errorTextState, com.bravador.ai.home.HomeWebBrowserPinchCardPose pinchPose, ErrorLogMessageSupplier errorLogger, int layoutFlags, MutableState tabsState, State tabsSource) {
      this.widgetRects = widgetRects;
      this.layout = layout;
      this.searchState = searchState;
      this.enabled = enabled;
      this.menuVisible = menuVisible;
      this.tabGridVisible = tabGridVisible;
      this.bookmarksVisible = bookmarksVisible;
      this.historyVisible = historyVisible;
      this.settingsVisible = settingsVisible;
      this.browserState = browserState;
      this.landscape = landscape;
      this.configuration = configuration;
      this.animated = animated;
      this.sheetOffset = sheetOffset;
      this.browserPort = browserPort;
      this.pinchState = pinchState;
      this.onTabSelected = onTabSelected;
      this.pendingTab = pendingTab;
      this.bookmarks = bookmarks;
      this.focusClearAction = focusClearAction;
      this.tabMenuState = tabMenuState;
      this.chatCardState = chatCardState;
      this.pinchActive = pinchActive;
      this.dialogState = dialogState;
      this.onDialogConfirm = onDialogConfirm;
      this.tabsById = tabsById;
      this.tabResources = tabResources;
      this.loginRequired = loginRequired;
      this.density = density;
      this.keyboardVisible = keyboardVisible;
      this.onSearchSubmit = onSearchSubmit;
      this.onSearchOpen = onSearchOpen;
      this.selectedTabState = selectedTabState;
      this.menuState = menuState;
      this.promptState = promptState;
      this.errorState = errorState;
      this.downloadState = downloadState;
      this.noticeState = noticeState;
      this.settingsState = settingsState;
      this.searchQuery = searchQuery;
      this.pendingUrl = pendingUrl;
      this.sheetState = sheetState;
      this.bannerState = bannerState;
      this.tabCount = tabCount;
      this.selectedTab = selectedTab;
      this.showGrid = showGrid;
      this.showHome = showHome;
      this.gridState = gridState;
      this.transitionState = transitionState;
      this.tabThumbnails = tabThumbnails;
      this.tabTitles = tabTitles;
      this.tabIconState = tabIconState;
      this.tabFavicons = tabFavicons;
      this.hiddenMode = hiddenMode;
      this.rootView = rootView;
      this.scale = scale;
      this.screenWidth = screenWidth;
      this.screenHeight = screenHeight;
      this.navBarHeight = navBarHeight;
      this.cornerRadius = cornerRadius;
      this.tabScrollPositions = tabScrollPositions;
      this.coroutineScope = coroutineScope;
      this.zoomAnimatable = zoomAnimatable;
      this.fadeAnimatable = fadeAnimatable;
      this.layoutState = layoutState;
      this.progressState = progressState;
      this.visibilityState = visibilityState;
      this.tabLoadErrors = tabLoadErrors;
      this.dragOffset = dragOffset;
      this.focusState = focusState;
      this.keyboardState = keyboardState;
      this.bottomSheetState = bottomSheetState;
      this.browserController = browserController;
      this.tabUrls = tabUrls;
      this.translationClient = translationClient;
      this.prefs = prefs;
      this.isEditMode = isEditMode;
      this.pageTitle = pageTitle;
      this.pendingDownload = pendingDownload;
      this.onBack = onBack;
      this.snackbarState = snackbarState;
      this.historyMap = historyMap;
      this.webViewCache = webViewCache;
      this.scrollStates = scrollStates;
      this.loadingStates = loadingStates;
      this.progressMap = progressMap;
      this.errorMap = errorMap;
      this.llmBridge = llmBridge;
      this.desktopSiteStore = desktopSiteStore;
      this.snapshotStore = snapshotStore;
      this.pendingSearch = pendingSearch;
      this.pendingTabs = pendingTabs;
      this.content = content;
      this.tabHistories = tabHistories;
      this.menuAnchor = menuAnchor;
      this.onMenuAction = onMenuAction;
      this.scriptApi = scriptApi;
      this.pageState = pageState;
      this.shareState = shareState;
      this.onShare = onShare;
      this.pendingDispatcher = pendingDispatcher;
      this.initialUrl = initialUrl;
      this.context = context;
      this.hintState = hintState;
      this.errorTextState = errorTextState;
      this.pinchPose = pinchPose;
      this.errorLogger = errorLogger;
      this.layoutFlags = layoutFlags;
      this.tabsState = tabsState;
      this.tabsSource = tabsSource;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      // The caller must supply a BoxScope, a Composer and an Integer; a wrong type throws
      // ClassCastException, and a null changed value throws NullPointerException on unboxing.
      BoxScope scope = (BoxScope)scopeArg;
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      // Captured values are passed in field order, followed by the scope, the composer and the
      // changed flags, which are forwarded as received with no extra bits set.
      AppUiUtils.homeScreenContent(widgetRects, layout, searchState, enabled, menuVisible, tabGridVisible, bookmarksVisible, historyVisible, settingsVisible, browserState, landscape, configuration, animated, sheetOffset, browserPort, pinchState, onTabSelected, pendingTab, bookmarks, focusClearAction, tabMenuState, chatCardState, pinchActive, dialogState, onDialogConfirm, tabsById, tabResources, loginRequired, density, keyboardVisible, onSearchSubmit, onSearchOpen, selectedTabState, menuState, promptState,
         errorState, downloadState, noticeState, settingsState, searchQuery, pendingUrl, sheetState, bannerState, tabCount, selectedTab, showGrid, showHome, gridState, transitionState, tabThumbnails, tabTitles, tabIconState, tabFavicons, hiddenMode, rootView, scale, screenWidth, screenHeight, navBarHeight, cornerRadius, tabScrollPositions, coroutineScope, zoomAnimatable, fadeAnimatable, layoutState,
         progressState, visibilityState, tabLoadErrors, dragOffset, focusState, keyboardState, bottomSheetState, browserController, tabUrls, translationClient, prefs, isEditMode, pageTitle, pendingDownload, onBack, snackbarState, historyMap, webViewCache, scrollStates, loadingStates, progressMap, errorMap, llmBridge, desktopSiteStore, snapshotStore, pendingSearch,
         pendingTabs, content, tabHistories, menuAnchor, onMenuAction, scriptApi, pageState, shareState, onShare, pendingDispatcher, initialUrl, context, hintState, errorTextState, pinchPose, errorLogger, layoutFlags, tabsState, tabsSource, scope, composer, changed);
      // Unit.INSTANCE is returned because the interface method is typed to return Object.
      return Unit.INSTANCE;
   }
}
