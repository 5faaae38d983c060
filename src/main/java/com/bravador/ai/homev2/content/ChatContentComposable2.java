/*
 * Stores every input of ChatContentKt.chatContentSlot in a final field and, when invoked with a
 * Composer and an Integer, calls chatContentSlot once with all of them in the same order, followed
 * by those two values. The constructor, the field list and the invoke call share one order, so
 * construction and invocation are the only steps, and each invoke replays the same stored
 * references. Compose state holders are kept by reference, so writes made to them between
 * invocations are seen by the next call, while primitives and strings stay as they were at
 * construction.
 */
package com.bravador.ai.homev2.content;

import chat.render.MessageBodyAnchor;
import chat.render.MessageListPlan;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import android.content.Context;
import android.view.View;

import com.bravador.ai.chat.ChatAutoTrigger;
import com.bravador.ai.chat.ChatComposerSuggestionTagHost;
import com.bravador.ai.chat.ChatHost;
import com.bravador.ai.chat.ChatInputState;
import com.bravador.ai.chat.ChatMessageListManualScrollConnection;
import com.bravador.ai.chat.MermaidRenderCoordinator;
import com.bravador.ai.chat.MermaidStaticPreviews;
import com.bravador.ai.chat.ModelSelectionSheetState;
import com.bravador.ai.chat.SwipeDismissState;
import com.bravador.ai.chat.ChatController;
import com.bravador.ai.chat.rendering.ui.ChatMessageListPlanState;
import com.bravador.ai.chat.rendering.ui.MessageRowRenderer;
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi;
import com.bravador.ai.home.webbrowser.SkillLinkTarget;
import com.bravador.ai.user.UserProfile;
import com.bravador.ai.member.MemberApi;
import com.bravador.ai.homev2.layout.HomeV2ChatViewportAnchor;

import java.util.List;
import java.util.Map;

/**
 * Captures every argument of the chat content composable and replays it on recomposition.
 */
public final class ChatContentComposable2 implements ComposableSlot {

    /**
     * Parameters are positional and many neighbours share a type, such as the runs of MutableState
     * values, topInset and bottomInset, or onLoadMore and onRetryAll. Passing two of them in
     * swapped order still compiles and silently routes one value into the other's slot in
     * chatContentSlot. Nothing here checks for null: a null argument is kept and only fails where
     * chatContentSlot or code it calls dereferences it.
     */
    public ChatContentComposable2(
        int index,
        boolean enabled,
        ImageBitmap avatarImage,
        Modifier modifier,
        State scrollOffsetState,
        MutableState isExpanded,
        MutableState isLoading,
        SwipeDismissState messageState,
        boolean showHeader,
        HomeV2ChatBridge actionHandler,
        boolean isScrollable,
        boolean showAvatar,
        boolean isEditing,
        Dp paddingValue,
        boolean showDivider,
        float spacing,
        boolean isSelectionEnabled,
        float cornerRadius,
        ComposableContent onScroll,
        LazyListState listState,
        ChatController chatSession,
        String chatId,
        ActionCallback onRetry,
        ChatInputState messageStore,
        Context appContext,
        State visibleItemState,
        MutableState inputText,
        MutableState selectedMessage,
        MutableState isSending,
        MutableState errorMessage,
        ChatHost toolbarConfig,
        MutableState pendingAttachments,
        MutableState draftState,
        MutableState isDialogOpen,
        MutableState isMenuOpen,
        ActionCallback onDismiss,
        ValueCallback2 onSelect,
        ModelSelectionSheetState chatRepository,
        boolean isOffline,
        UserProfile userProfile,
        kotlinx.coroutines.CoroutineScope coroutineScope,
        MemberApi memberApi,
        MutableState lastVisibleIndex,
        MutableState hasMore,
        boolean isPremium,
        MermaidStaticPreviews messageFormatter,
        List messages,
        MermaidRenderCoordinator messageRenderer,
        MessageListPlan listContent,
        ActionCallback onRefresh,
        MutableState isPinned,
        MutableState highlightedItem,
        MutableState anchorState,
        State derivedHeight,
        boolean isReversed,
        float topInset,
        float bottomInset,
        ValueCallback2 onItemClick,
        float maxHeight,
        ActionCallback onLongPress,
        ChatComposerSuggestionTagHost bubbleStyle,
        ValueCallback2 onMenuAction,
        MutableState scrollProgress,
        MessageRowRenderer rowRenderer,
        ComposableContent onPageChanged,
        ActionCallback onLoadMore,
        ActionCallback onRetryAll,
        boolean isTyping,
        int itemCount,
        MutableState tabSelection,
        String title,
        MutableState headerTitle,
        MessageBodyAnchor hostState,
        Density density,
        int maxLines,
        MutableState focusState,
        State colorScheme,
        List suggestions,
        String placeholder,
        ChatMessageListPlanState emptyState,
        Map attachmentMap,
        ChatHtmlPagePublishApi shareSheet,
        Map extraPayload,
        String deepLink,
        ChatMessageListManualScrollConnection chatScrollConnection,
        boolean isAutoScroll,
        NestedScrollConnection listScrollConnection,
        int unreadCount,
        HomeV2ChatViewportAnchor layoutState,
        int pageIndex,
        String sourceUrl,
        State keyboardState,
        State isLoadingState,
        SnapshotStateMap reactionMap,
        MutableState selectionState,
        MutableState editState,
        MutableState retryState,
        MutableState expandState,
        ValueCallback2 onFileSelected,
        SnapshotStateMap progressMap,
        MutableState searchQuery,
        MutableState searchResult,
        ValueCallback2 onSearch,
        ChatAutoTrigger toolbarActions,
        boolean isBottomBarVisible,
        ManagedActivityResultLauncher pickerLauncher,
        State windowSize,
        State insetState,
        MutableIntState selectedIndexState,
        View hostView,
        List entryList,
        MutableState overlayState,
        MutableState menuState,
        MutableState previewState,
        MutableState shareState,
        MutableState sheetState,
        MutableState dialogState,
        MutableState toastState,
        MutableState pendingActionState,
        State observedState,
        State derivedState,
        AndroidHomeWebBrowserScriptApi webBrowserScriptApi,
        SkillLinkTarget skillLinkTarget,
        ChatSkillTag skillTag,
        ValueCallback2 onItemSelected,
        ActionCallback onClose,
        ComposableSlot bottomContent,
        MutableState attachmentState,
        ManagedActivityResultLauncher documentLauncher,
        MutableState uploadState,
        MutableState pendingUploadState,
        ActionCallback onPrimaryAction,
        ActionCallback onSecondaryAction
    ) {
        // Assignments follow the parameter order one for one. When adding an input, put its
        // assignment, its field and its argument in invoke at the same position so the three lists
        // can still be compared line by line.
        this.index = index;
        this.enabled = enabled;
        this.avatarImage = avatarImage;
        // The Modifier is stored as given and is not chained with anything here, so any extra
        // modifiers have to be applied before construction or inside chatContentSlot.
        this.modifier = modifier;
        this.scrollOffsetState = scrollOffsetState;
        this.isExpanded = isExpanded;
        this.isLoading = isLoading;
        this.messageState = messageState;
        this.showHeader = showHeader;
        // actionHandler is a HomeV2ChatBridge, the same type ChatContentSupplier wraps to run
        // bridgePrimaryAction, bridgeSecondaryAction or bridgeDefaultAction.
        this.actionHandler = actionHandler;
        this.isScrollable = isScrollable;
        this.showAvatar = showAvatar;
        this.isEditing = isEditing;
        this.paddingValue = paddingValue;
        this.showDivider = showDivider;
        this.spacing = spacing;
        this.isSelectionEnabled = isSelectionEnabled;
        this.cornerRadius = cornerRadius;
        this.onScroll = onScroll;
        this.listState = listState;
        this.chatSession = chatSession;
        this.chatId = chatId;
        this.onRetry = onRetry;
        this.messageStore = messageStore;
        this.appContext = appContext;
        this.visibleItemState = visibleItemState;
        this.inputText = inputText;
        this.selectedMessage = selectedMessage;
        this.isSending = isSending;
        this.errorMessage = errorMessage;
        this.toolbarConfig = toolbarConfig;
        this.pendingAttachments = pendingAttachments;
        this.draftState = draftState;
        this.isDialogOpen = isDialogOpen;
        this.isMenuOpen = isMenuOpen;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.chatRepository = chatRepository;
        this.isOffline = isOffline;
        this.userProfile = userProfile;
        this.coroutineScope = coroutineScope;
        this.memberApi = memberApi;
        this.lastVisibleIndex = lastVisibleIndex;
        this.hasMore = hasMore;
        this.isPremium = isPremium;
        this.messageFormatter = messageFormatter;
        this.messages = messages;
        this.messageRenderer = messageRenderer;
        this.listContent = listContent;
        this.onRefresh = onRefresh;
        this.isPinned = isPinned;
        this.highlightedItem = highlightedItem;
        this.anchorState = anchorState;
        this.derivedHeight = derivedHeight;
        this.isReversed = isReversed;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.onItemClick = onItemClick;
        this.maxHeight = maxHeight;
        this.onLongPress = onLongPress;
        this.bubbleStyle = bubbleStyle;
        this.onMenuAction = onMenuAction;
        this.scrollProgress = scrollProgress;
        this.rowRenderer = rowRenderer;
        this.onPageChanged = onPageChanged;
        this.onLoadMore = onLoadMore;
        this.onRetryAll = onRetryAll;
        this.isTyping = isTyping;
        this.itemCount = itemCount;
        this.tabSelection = tabSelection;
        this.title = title;
        this.headerTitle = headerTitle;
        this.hostState = hostState;
        this.density = density;
        this.maxLines = maxLines;
        this.focusState = focusState;
        this.colorScheme = colorScheme;
        this.suggestions = suggestions;
        this.placeholder = placeholder;
        this.emptyState = emptyState;
        this.attachmentMap = attachmentMap;
        this.shareSheet = shareSheet;
        // extraPayload arrives as a Map but is kept in an Object field, so its type is dropped
        // here and restored by the (Map) cast in invoke. That cast cannot fail for values set
        // through this constructor, and a null stays null through it.
        this.extraPayload = extraPayload;
        this.deepLink = deepLink;
        // The parameter type is ChatMessageListManualScrollConnection but the field is a
        // NestedScrollConnection, which compiles only because the former is a
        // NestedScrollConnection. From here on it cannot be told apart by type from
        // listScrollConnection two positions later.
        this.chatScrollConnection = chatScrollConnection;
        this.isAutoScroll = isAutoScroll;
        this.listScrollConnection = listScrollConnection;
        this.unreadCount = unreadCount;
        this.layoutState = layoutState;
        this.pageIndex = pageIndex;
        this.sourceUrl = sourceUrl;
        this.keyboardState = keyboardState;
        this.isLoadingState = isLoadingState;
        this.reactionMap = reactionMap;
        this.selectionState = selectionState;
        this.editState = editState;
        this.retryState = retryState;
        this.expandState = expandState;
        this.onFileSelected = onFileSelected;
        this.progressMap = progressMap;
        this.searchQuery = searchQuery;
        this.searchResult = searchResult;
        this.onSearch = onSearch;
        this.toolbarActions = toolbarActions;
        this.isBottomBarVisible = isBottomBarVisible;
        this.pickerLauncher = pickerLauncher;
        this.windowSize = windowSize;
        this.insetState = insetState;
        this.selectedIndexState = selectedIndexState;
        this.hostView = hostView;
        this.entryList = entryList;
        this.overlayState = overlayState;
        this.menuState = menuState;
        this.previewState = previewState;
        this.shareState = shareState;
        this.sheetState = sheetState;
        this.dialogState = dialogState;
        this.toastState = toastState;
        this.pendingActionState = pendingActionState;
        this.observedState = observedState;
        this.derivedState = derivedState;
        this.webBrowserScriptApi = webBrowserScriptApi;
        this.skillLinkTarget = skillLinkTarget;
        this.skillTag = skillTag;
        this.onItemSelected = onItemSelected;
        this.onClose = onClose;
        this.bottomContent = bottomContent;
        this.attachmentState = attachmentState;
        this.documentLauncher = documentLauncher;
        this.uploadState = uploadState;
        this.pendingUploadState = pendingUploadState;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }

    /**
     * Fields are public and final: each is set once by the constructor and can be read, but not
     * reassigned, by any other code. No equals or hashCode is defined, so two instances built from
     * identical arguments are still unequal objects.
     */
    public final int index;
    /**
     * index, itemCount, maxLines, unreadCount and pageIndex are ints frozen at construction; a
     * different count or page needs a new slot, since nothing here rereads them.
     */
    public final boolean enabled;
    public final ImageBitmap avatarImage;
    public final Modifier modifier;
    /**
     * State fields allow only a read of their current value through the Compose API, while
     * MutableState fields can also be written. chatContentSlot receives the holder objects, so any
     * read it makes sees the value held at call time rather than a copy taken when this slot was
     * built.
     */
    public final State scrollOffsetState;
    public final MutableState isExpanded;
    public final MutableState isLoading;
    public final SwipeDismissState messageState;
    /**
     * The boolean flags, from enabled through isBottomBarVisible, are likewise copied values;
     * changing the source after construction has no effect on this instance.
     */
    public final boolean showHeader;
    public final HomeV2ChatBridge actionHandler;
    public final boolean isScrollable;
    public final boolean showAvatar;
    public final boolean isEditing;
    public final Dp paddingValue;
    public final boolean showDivider;
    public final float spacing;
    public final boolean isSelectionEnabled;
    public final float cornerRadius;
    public final ComposableContent onScroll;
    public final LazyListState listState;
    public final ChatController chatSession;
    public final String chatId;
    public final ActionCallback onRetry;
    public final ChatInputState messageStore;
    public final Context appContext;
    public final State visibleItemState;
    public final MutableState inputText;
    public final MutableState selectedMessage;
    public final MutableState isSending;
    public final MutableState errorMessage;
    public final ChatHost toolbarConfig;
    public final MutableState pendingAttachments;
    public final MutableState draftState;
    public final MutableState isDialogOpen;
    public final MutableState isMenuOpen;
    public final ActionCallback onDismiss;
    public final ValueCallback2 onSelect;
    public final ModelSelectionSheetState chatRepository;
    public final boolean isOffline;
    public final UserProfile userProfile;
    /**
     * No coroutines are started with this scope here; it is only passed on.
     */
    public final kotlinx.coroutines.CoroutineScope coroutineScope;
    public final MemberApi memberApi;
    public final MutableState lastVisibleIndex;
    public final MutableState hasMore;
    public final boolean isPremium;
    public final MermaidStaticPreviews messageFormatter;
    /**
     * The List and Map fields are raw types, so element types are not checked here; a list holding
     * the wrong elements only fails where chatContentSlot or its callees cast an element.
     */
    public final List messages;
    public final MermaidRenderCoordinator messageRenderer;
    /**
     * listContent is a MessageListPlan, the type whose entries list ChatMessageListContent hands
     * to the markdown selection host.
     */
    public final MessageListPlan listContent;
    public final ActionCallback onRefresh;
    public final MutableState isPinned;
    public final MutableState highlightedItem;
    public final MutableState anchorState;
    public final State derivedHeight;
    public final boolean isReversed;
    /**
     * spacing, cornerRadius, topInset, bottomInset and maxHeight are plain floats copied at
     * construction. Unlike paddingValue, they carry no Dp type that would catch a mix-up between
     * them.
     */
    public final float topInset;
    public final float bottomInset;
    public final ValueCallback2 onItemClick;
    public final float maxHeight;
    public final ActionCallback onLongPress;
    public final ChatComposerSuggestionTagHost bubbleStyle;
    public final ValueCallback2 onMenuAction;
    public final MutableState scrollProgress;
    public final MessageRowRenderer rowRenderer;
    public final ComposableContent onPageChanged;
    public final ActionCallback onLoadMore;
    public final ActionCallback onRetryAll;
    public final boolean isTyping;
    public final int itemCount;
    public final MutableState tabSelection;
    public final String title;
    public final MutableState headerTitle;
    public final MessageBodyAnchor hostState;
    public final Density density;
    public final int maxLines;
    public final MutableState focusState;
    public final State colorScheme;
    public final List suggestions;
    public final String placeholder;
    public final ChatMessageListPlanState emptyState;
    public final Map attachmentMap;
    public final ChatHtmlPagePublishApi shareSheet;
    /**
     * Typed Object, unlike attachmentMap, so any code reading this field directly must cast it
     * itself, as invoke does.
     */
    public final Object extraPayload;
    public final String deepLink;
    /**
     * Holds the ChatMessageListManualScrollConnection given to the constructor under its
     * NestedScrollConnection type; code needing the manual-scroll type must cast back.
     */
    public final NestedScrollConnection chatScrollConnection;
    public final boolean isAutoScroll;
    public final NestedScrollConnection listScrollConnection;
    public final int unreadCount;
    /**
     * layoutState is the same HomeV2ChatViewportAnchor type that ChatMessageListContent and
     * ChatMessageListUpdater carry under the same name.
     */
    public final HomeV2ChatViewportAnchor layoutState;
    public final int pageIndex;
    public final String sourceUrl;
    public final State keyboardState;
    public final State isLoadingState;
    /**
     * SnapshotStateMap is the Compose observable map: reads made during composition are tracked,
     * so writes to reactionMap or progressMap can recompose their readers without a new slot
     * instance.
     */
    public final SnapshotStateMap reactionMap;
    public final MutableState selectionState;
    public final MutableState editState;
    public final MutableState retryState;
    public final MutableState expandState;
    public final ValueCallback2 onFileSelected;
    public final SnapshotStateMap progressMap;
    public final MutableState searchQuery;
    public final MutableState searchResult;
    public final ValueCallback2 onSearch;
    public final ChatAutoTrigger toolbarActions;
    public final boolean isBottomBarVisible;
    /**
     * pickerLauncher and documentLauncher share the ManagedActivityResultLauncher type, so they
     * are another pair that a reordered argument would swap without a compile error.
     */
    public final ManagedActivityResultLauncher pickerLauncher;
    public final State windowSize;
    public final State insetState;
    /**
     * MutableIntState stores its int without boxing, unlike the MutableState fields, which hold
     * Objects.
     */
    public final MutableIntState selectedIndexState;
    public final View hostView;
    public final List entryList;
    /**
     * overlayState through pendingActionState are eight consecutive MutableState fields. invoke
     * passes them in this exact order, and since they share one type, only their position tells
     * chatContentSlot which is which.
     */
    public final MutableState overlayState;
    public final MutableState menuState;
    public final MutableState previewState;
    public final MutableState shareState;
    public final MutableState sheetState;
    public final MutableState dialogState;
    public final MutableState toastState;
    public final MutableState pendingActionState;
    public final State observedState;
    public final State derivedState;
    public final AndroidHomeWebBrowserScriptApi webBrowserScriptApi;
    public final SkillLinkTarget skillLinkTarget;
    public final ChatSkillTag skillTag;
    public final ValueCallback2 onItemSelected;
    public final ActionCallback onClose;
    /**
     * bottomContent is itself a ComposableSlot; this class passes it on without invoking it, so
     * whether and when it runs is decided by chatContentSlot.
     */
    public final ComposableSlot bottomContent;
    public final MutableState attachmentState;
    public final ManagedActivityResultLauncher documentLauncher;
    public final MutableState uploadState;
    public final MutableState pendingUploadState;
    /**
     * onPrimaryAction and onSecondaryAction are the last stored inputs; anything added after them
     * must still come before the Composer and int that invoke appends at the end.
     */
    public final ActionCallback onPrimaryAction;
    public final ActionCallback onSecondaryAction;

    /**
     * Expects obj to be the Composer and obj2 a boxed Integer. Any other type throws
     * ClassCastException, and a null obj2 throws NullPointerException on unboxing; both happen
     * before chatContentSlot starts.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int is forwarded unchanged, with no updateChangedFlags step as in
        // ChatMessageListUpdater, and whatever chatContentSlot returns becomes this slot's result.
        // Each call reads the same fields, so invoking twice passes identical references both
        // times.
        return ChatContentKt.chatContentSlot(
            this.index,
            this.enabled,
            this.avatarImage,
            this.modifier,
            this.scrollOffsetState,
            this.isExpanded,
            this.isLoading,
            this.messageState,
            this.showHeader,
            this.actionHandler,
            this.isScrollable,
            this.showAvatar,
            this.isEditing,
            this.paddingValue,
            this.showDivider,
            this.spacing,
            this.isSelectionEnabled,
            this.cornerRadius,
            this.onScroll,
            this.listState,
            this.chatSession,
            this.chatId,
            this.onRetry,
            this.messageStore,
            this.appContext,
            this.visibleItemState,
            this.inputText,
            this.selectedMessage,
            this.isSending,
            this.errorMessage,
            this.toolbarConfig,
            this.pendingAttachments,
            this.draftState,
            this.isDialogOpen,
            this.isMenuOpen,
            this.onDismiss,
            this.onSelect,
            this.chatRepository,
            this.isOffline,
            this.userProfile,
            this.coroutineScope,
            this.memberApi,
            this.lastVisibleIndex,
            this.hasMore,
            this.isPremium,
            this.messageFormatter,
            this.messages,
            this.messageRenderer,
            this.listContent,
            this.onRefresh,
            this.isPinned,
            this.highlightedItem,
            this.anchorState,
            this.derivedHeight,
            this.isReversed,
            this.topInset,
            this.bottomInset,
            this.onItemClick,
            this.maxHeight,
            this.onLongPress,
            this.bubbleStyle,
            this.onMenuAction,
            this.scrollProgress,
            this.rowRenderer,
            this.onPageChanged,
            this.onLoadMore,
            this.onRetryAll,
            this.isTyping,
            this.itemCount,
            this.tabSelection,
            this.title,
            this.headerTitle,
            this.hostState,
            this.density,
            this.maxLines,
            this.focusState,
            this.colorScheme,
            this.suggestions,
            this.placeholder,
            this.emptyState,
            this.attachmentMap,
            this.shareSheet,
            (Map) this.extraPayload,
            this.deepLink,
            this.chatScrollConnection,
            this.isAutoScroll,
            this.listScrollConnection,
            this.unreadCount,
            this.layoutState,
            this.pageIndex,
            this.sourceUrl,
            this.keyboardState,
            this.isLoadingState,
            this.reactionMap,
            this.selectionState,
            this.editState,
            this.retryState,
            this.expandState,
            this.onFileSelected,
            this.progressMap,
            this.searchQuery,
            this.searchResult,
            this.onSearch,
            this.toolbarActions,
            this.isBottomBarVisible,
            this.pickerLauncher,
            this.windowSize,
            this.insetState,
            this.selectedIndexState,
            this.hostView,
            this.entryList,
            this.overlayState,
            this.menuState,
            this.previewState,
            this.shareState,
            this.sheetState,
            this.dialogState,
            this.toastState,
            this.pendingActionState,
            this.observedState,
            this.derivedState,
            this.webBrowserScriptApi,
            this.skillLinkTarget,
            this.skillTag,
            this.onItemSelected,
            this.onClose,
            this.bottomContent,
            this.attachmentState,
            this.documentLauncher,
            this.uploadState,
            this.pendingUploadState,
            this.onPrimaryAction,
            this.onSecondaryAction,
            (Composer) obj,
            ((Integer) obj2).intValue());
    }
}
