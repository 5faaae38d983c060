/*
 * Keeps in final fields every argument that ChatScreenActions.ChatScreenContent needs apart from
 * the Composer and change flags, and re-issues that call when invoke receives them. The
 * constructor copies each parameter into the same-named field, and invoke passes the fields back
 * in the same order, with the Composer and changed value appended last. The references are fixed
 * at construction, but the State, MutableState, SnapshotStateMap and MutableIntState holders are
 * shared objects, so the content reads whatever they contain at each call. No logic runs here
 * beyond one cast and the forwarding.
 */
package com.bravador.ai.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.unit.Density;

import com.bravador.ai.chat.rendering.ui.ChatMessageListPlanState;
import com.bravador.ai.chat.rendering.ui.MutableMapHolder;
import com.bravador.ai.chat.share.ChatHtmlPagePublishApi;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.chat.skills.SkillsPageVisibilityState;
import com.bravador.ai.home.webbrowser.AndroidHomeWebBrowserScriptApi;
import com.bravador.ai.home.webbrowser.SkillLinkTarget;
import com.bravador.ai.member.MemberApi;
import com.bravador.ai.user.UserProfile;

import navigation.ActionCallback;
import navigation.ComposableSlot;
import navigation.ValueCallback2;
import chat.render.MessageBodyAnchor;
import chat.render.MessageListPlan;

import java.util.List;
import java.util.Map;

/**
 * Many fields share a type (MutableState, State, ValueCallback2, ActionCallback, boolean,
 * ManagedActivityResultLauncher). An argument shifted by one position in the constructor or in the
 * forwarded call therefore still compiles, but it hands a value to the wrong parameter.
 */
public final class ChatScreenContent3 implements ComposableSlot {
    public final Modifier modifier;
    public final ChatInputState inputState;
    /**
     * The numbered names carry no meaning of their own. What each holder stands for is fixed only
     * by its position in the ChatScreenContent parameter list, so numbering and position must stay
     * in step whenever one is added or removed.
     */
    public final MutableState mutableState1;
    public final MutableState mutableState2;
    public final boolean flag1;
    public final ImageBitmap imageBitmap;
    public final int number1;
    public final ChatController controller;
    public final String text1;
    public final ActionCallback action1;
    /**
     * Holding this Context, like the View field, keeps it reachable for as long as this slot
     * object is reachable.
     */
    public final Context context;
    public final TencentTtsSpeechSynthesizer ttsSynthesizer;
    public final ActionCallback action2;
    public final ValueCallback2 callback1;
    public final State state1;
    /**
     * The ManagedActivityResultLauncher fields are only forwarded; none is launched from this
     * class.
     */
    public final ManagedActivityResultLauncher launcher1;
    /**
     * The coroutine scope is only forwarded; no coroutine is started here.
     */
    public final kotlinx.coroutines.CoroutineScope coroutineScope;
    public final SharedPreferences preferences;
    public final ManagedActivityResultLauncher launcher2;
    public final ManagedActivityResultLauncher launcher3;
    public final ManagedActivityResultLauncher launcher4;
    public final ManagedActivityResultLauncher launcher5;
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;
    public final ValueCallback2 callback2;
    public final ChatNotificationPermissionRequestGate notificationPermissionGate;
    public final boolean flag2;
    public final ManagedActivityResultLauncher launcher6;
    /**
     * Declared as MutableState, but the constructor only accepts a SkillsPageVisibilityState.
     * Every instance built through it therefore holds that more specific type here.
     */
    public final MutableState skillsPageVisibility;
    public final ChatSkillTag skillTag;
    public final ValueCallback2 callback3;
    public final ModelSelectionSheetState modelSelectionSheetState;
    public final UserProfile userProfile;
    public final MemberApi memberApi;
    public final MutableState mutableState3;
    public final boolean flag3;
    public final boolean flag4;
    public final SkillLinkTarget skillLinkTarget;
    public final List list1;
    public final float floatValue1;
    public final float floatValue2;
    public final MutableState mutableState4;
    public final MutableState mutableState5;
    public final MutableState mutableState6;
    public final int number2;
    public final State state2;
    public final boolean flag5;
    public final MutableState mutableState7;
    public final MutableState mutableState8;
    public final MutableState mutableState9;
    public final MutableState mutableState10;
    public final MutableState mutableState11;
    public final MutableState mutableState12;
    public final MutableState mutableState13;
    public final MutableState mutableState14;
    public final MermaidRenderCoordinator mermaidRenderCoordinator;
    public final LazyListState listState;
    public final MessageListPlan messageListPlan;
    public final boolean flag6;
    public final boolean flag7;
    public final ActionCallback action3;
    public final RecentPositionCache recentPositionCache;
    public final ValueCallback2 callback4;
    public final MutableMapHolder mapHolder;
    public final ActionCallback action4;
    public final boolean flag8;
    public final ComposerScrollRuntime composerScrollRuntime;
    public final String text2;
    public final MessageBodyAnchor messageBodyAnchor;
    public final Density density;
    public final int number3;
    public final MutableState mutableState15;
    public final State state3;
    public final List list2;
    public final String text3;
    public final ChatMessageListPlanState listPlanState;
    public final Map map1;
    public final ChatHtmlPagePublishApi htmlPagePublishApi;
    /**
     * Typed Object although the constructor only accepts a Map. invoke casts it back to Map, and
     * that cast cannot fail for any value set through the constructor.
     */
    public final Object map2;
    public final String text4;
    /**
     * Declared as the general NestedScrollConnection, while the constructor requires a
     * ChatMessageListManualScrollConnection. invoke forwards it under the general type.
     */
    public final NestedScrollConnection manualScrollConnection;
    public final NestedScrollConnection nestedScrollConnection;
    public final int number4;
    public final MutableState mutableState16;
    public final MutableState mutableState17;
    public final int number5;
    public final boolean flag9;
    public final String text5;
    public final State state4;
    public final State state5;
    public final MutableState mutableState18;
    public final MutableState mutableState19;
    public final SnapshotStateMap stateMap1;
    public final MutableState mutableState20;
    public final MutableState mutableState21;
    public final MutableState mutableState22;
    public final MutableState mutableState23;
    public final MutableState mutableState24;
    public final MutableState mutableState25;
    public final ValueCallback2 callback5;
    public final SnapshotStateMap stateMap2;
    public final MutableState mutableState26;
    public final MutableState mutableState27;
    public final ValueCallback2 callback6;
    public final State state6;
    public final State state7;
    public final MutableIntState intState;
    public final View view;
    public final List list3;
    public final MutableState mutableState28;
    public final MutableState mutableState29;
    public final MutableState mutableState30;
    public final MutableState mutableState31;
    public final MutableState mutableState32;
    public final MutableState mutableState33;
    public final MutableState mutableState34;
    public final MutableState mutableState35;
    public final MutableState mutableState36;
    public final MutableState mutableState37;
    public final MutableState mutableState38;
    public final State state8;
    public final State state9;
    public final MutableState mutableState39;
    public final MutableState mutableState40;
    public final State state10;
    public final State state11;
    public final MutableState mutableState41;
    public final String text6;
    public final ChatComposerHostPresentation composerHostPresentation;
    public final FocusRequester focusRequester;
    public final ValueCallback2 callback7;
    public final ValueCallback2 callback8;
    public final String text7;
    public final MutableState mutableState42;
    public final ValueCallback2 callback9;
    public final ValueCallback2 callback10;
    public final TencentAsrVoiceRecognizer asrRecognizer;
    public final ManagedActivityResultLauncher launcher7;
    public final ChatHistorySkeletonPresentation skeletonPresentation;
    public final State state12;
    public final MutableState mutableState43;
    public final MutableState mutableState44;
    public final MutableState mutableState45;
    public final MutableState mutableState46;
    public final MutableState mutableState47;
    public final MutableState mutableState48;
    public final MutableState mutableState49;
    public final AndroidHomeWebBrowserScriptApi browserScriptApi;
    public final ActionCallback action5;
    /**
     * A nested ComposableSlot that is passed through as an argument; this class never invokes it.
     */
    public final ComposableSlot content;
    public final ManagedActivityResultLauncher launcher8;
    public final MutableState mutableState50;
    public final MutableState mutableState51;
    public final MutableState mutableState52;
    public final MutableState mutableState53;
    public final MutableState mutableState54;
    public final MutableState mutableState55;
    public final MutableState mutableState56;
    public final ActionCallback action6;
    public final ActionCallback action7;

    /**
     * Each parameter must line up with the field and call argument at the same position. The
     * assignments copy references only, so the lists, maps and state holders passed in are shared
     * with the caller, not copied.
     */
    public ChatScreenContent3(Modifier modifier, ChatInputState inputState, MutableState mutableState1, MutableState mutableState2, boolean flag1, ImageBitmap imageBitmap, int number1, ChatController controller, String text1,
            ActionCallback action1, Context context, TencentTtsSpeechSynthesizer ttsSynthesizer, ActionCallback action2, ValueCallback2 callback1, State state1, ManagedActivityResultLauncher launcher1,
            kotlinx.coroutines.CoroutineScope coroutineScope, SharedPreferences preferences, ManagedActivityResultLauncher launcher2,
            ManagedActivityResultLauncher launcher3, ManagedActivityResultLauncher launcher4, ManagedActivityResultLauncher launcher5,
            FocusManager focusManager, SoftwareKeyboardController keyboardController, ValueCallback2 callback2, ChatNotificationPermissionRequestGate notificationPermissionGate, boolean flag2,
            ManagedActivityResultLauncher launcher6, SkillsPageVisibilityState skillsPageVisibility, ChatSkillTag skillTag,
            ValueCallback2 callback3, ModelSelectionSheetState modelSelectionSheetState, UserProfile userProfile, MemberApi memberApi, MutableState mutableState3, boolean flag3,
            boolean flag4, SkillLinkTarget skillLinkTarget, List list1, float floatValue1, float floatValue2, MutableState mutableState4,
            MutableState mutableState5, MutableState mutableState6, int number2, State state2, boolean flag5, MutableState mutableState7,
            MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12,
            MutableState mutableState13, MutableState mutableState14, MermaidRenderCoordinator mermaidRenderCoordinator, LazyListState listState, MessageListPlan messageListPlan, boolean flag6, boolean flag7, ActionCallback action3,
            RecentPositionCache recentPositionCache, ValueCallback2 callback4, MutableMapHolder mapHolder, ActionCallback action4, boolean flag8, ComposerScrollRuntime composerScrollRuntime, String text2,
            MessageBodyAnchor messageBodyAnchor, Density density, int number3, MutableState mutableState15, State state3, List list2, String text3,
            ChatMessageListPlanState listPlanState, Map map1, ChatHtmlPagePublishApi htmlPagePublishApi, Map map2, String text4,
            ChatMessageListManualScrollConnection manualScrollConnection, NestedScrollConnection nestedScrollConnection, int number4,
            MutableState mutableState16, MutableState mutableState17, int number5, boolean flag9, String text5, State state4, State state5,
            MutableState mutableState18, MutableState mutableState19, SnapshotStateMap stateMap1, MutableState mutableState20,
            MutableState mutableState21, MutableState mutableState22, MutableState mutableState23, MutableState mutableState24,
            MutableState mutableState25, ValueCallback2 callback5, SnapshotStateMap stateMap2, MutableState mutableState26, MutableState mutableState27, ValueCallback2 callback6,
            State state6, State state7, MutableIntState intState, View view, List list3, MutableState mutableState28, MutableState mutableState29,
            MutableState mutableState30, MutableState mutableState31, MutableState mutableState32, MutableState mutableState33, MutableState mutableState34, MutableState mutableState35,
            MutableState mutableState36, MutableState mutableState37, MutableState mutableState38, State state8, State state9, MutableState mutableState39, MutableState mutableState40,
            State state10, State state11, MutableState mutableState41, String text6, ChatComposerHostPresentation composerHostPresentation,
            FocusRequester focusRequester, ValueCallback2 callback7, ValueCallback2 callback8, String text7, MutableState mutableState42, ValueCallback2 callback9, ValueCallback2 callback10,
            TencentAsrVoiceRecognizer asrRecognizer, ManagedActivityResultLauncher launcher7, ChatHistorySkeletonPresentation skeletonPresentation, State state12, MutableState mutableState43,
            MutableState mutableState44, MutableState mutableState45, MutableState mutableState46, MutableState mutableState47,
            MutableState mutableState48, MutableState mutableState49, AndroidHomeWebBrowserScriptApi browserScriptApi, ActionCallback action5, ComposableSlot content,
            ManagedActivityResultLauncher launcher8, MutableState mutableState50, MutableState mutableState51, MutableState mutableState52,
            MutableState mutableState53, MutableState mutableState54, MutableState mutableState55, MutableState mutableState56, ActionCallback action6, ActionCallback action7) {
        this.modifier = modifier;
        this.inputState = inputState;
        this.mutableState1 = mutableState1;
        this.mutableState2 = mutableState2;
        this.flag1 = flag1;
        this.imageBitmap = imageBitmap;
        this.number1 = number1;
        this.controller = controller;
        this.text1 = text1;
        this.action1 = action1;
        this.context = context;
        this.ttsSynthesizer = ttsSynthesizer;
        this.action2 = action2;
        this.callback1 = callback1;
        this.state1 = state1;
        this.launcher1 = launcher1;
        this.coroutineScope = coroutineScope;
        this.preferences = preferences;
        this.launcher2 = launcher2;
        this.launcher3 = launcher3;
        this.launcher4 = launcher4;
        this.launcher5 = launcher5;
        this.focusManager = focusManager;
        this.keyboardController = keyboardController;
        this.callback2 = callback2;
        this.notificationPermissionGate = notificationPermissionGate;
        this.flag2 = flag2;
        this.launcher6 = launcher6;
        this.skillsPageVisibility = skillsPageVisibility;
        this.skillTag = skillTag;
        this.callback3 = callback3;
        this.modelSelectionSheetState = modelSelectionSheetState;
        this.userProfile = userProfile;
        this.memberApi = memberApi;
        this.mutableState3 = mutableState3;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.skillLinkTarget = skillLinkTarget;
        this.list1 = list1;
        this.floatValue1 = floatValue1;
        this.floatValue2 = floatValue2;
        this.mutableState4 = mutableState4;
        this.mutableState5 = mutableState5;
        this.mutableState6 = mutableState6;
        this.number2 = number2;
        this.state2 = state2;
        this.flag5 = flag5;
        this.mutableState7 = mutableState7;
        this.mutableState8 = mutableState8;
        this.mutableState9 = mutableState9;
        this.mutableState10 = mutableState10;
        this.mutableState11 = mutableState11;
        this.mutableState12 = mutableState12;
        this.mutableState13 = mutableState13;
        this.mutableState14 = mutableState14;
        this.mermaidRenderCoordinator = mermaidRenderCoordinator;
        this.listState = listState;
        this.messageListPlan = messageListPlan;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.action3 = action3;
        this.recentPositionCache = recentPositionCache;
        this.callback4 = callback4;
        this.mapHolder = mapHolder;
        this.action4 = action4;
        this.flag8 = flag8;
        this.composerScrollRuntime = composerScrollRuntime;
        this.text2 = text2;
        this.messageBodyAnchor = messageBodyAnchor;
        this.density = density;
        this.number3 = number3;
        this.mutableState15 = mutableState15;
        this.state3 = state3;
        this.list2 = list2;
        this.text3 = text3;
        this.listPlanState = listPlanState;
        this.map1 = map1;
        this.htmlPagePublishApi = htmlPagePublishApi;
        this.map2 = map2;
        this.text4 = text4;
        this.manualScrollConnection = manualScrollConnection;
        this.nestedScrollConnection = nestedScrollConnection;
        this.number4 = number4;
        this.mutableState16 = mutableState16;
        this.mutableState17 = mutableState17;
        this.number5 = number5;
        this.flag9 = flag9;
        this.text5 = text5;
        this.state4 = state4;
        this.state5 = state5;
        this.mutableState18 = mutableState18;
        this.mutableState19 = mutableState19;
        this.stateMap1 = stateMap1;
        this.mutableState20 = mutableState20;
        this.mutableState21 = mutableState21;
        this.mutableState22 = mutableState22;
        this.mutableState23 = mutableState23;
        this.mutableState24 = mutableState24;
        this.mutableState25 = mutableState25;
        this.callback5 = callback5;
        this.stateMap2 = stateMap2;
        this.mutableState26 = mutableState26;
        this.mutableState27 = mutableState27;
        this.callback6 = callback6;
        this.state6 = state6;
        this.state7 = state7;
        this.intState = intState;
        this.view = view;
        this.list3 = list3;
        this.mutableState28 = mutableState28;
        this.mutableState29 = mutableState29;
        this.mutableState30 = mutableState30;
        this.mutableState31 = mutableState31;
        this.mutableState32 = mutableState32;
        this.mutableState33 = mutableState33;
        this.mutableState34 = mutableState34;
        this.mutableState35 = mutableState35;
        this.mutableState36 = mutableState36;
        this.mutableState37 = mutableState37;
        this.mutableState38 = mutableState38;
        this.state8 = state8;
        this.state9 = state9;
        this.mutableState39 = mutableState39;
        this.mutableState40 = mutableState40;
        this.state10 = state10;
        this.state11 = state11;
        this.mutableState41 = mutableState41;
        this.text6 = text6;
        this.composerHostPresentation = composerHostPresentation;
        this.focusRequester = focusRequester;
        this.callback7 = callback7;
        this.callback8 = callback8;
        this.text7 = text7;
        this.mutableState42 = mutableState42;
        this.callback9 = callback9;
        this.callback10 = callback10;
        this.asrRecognizer = asrRecognizer;
        this.launcher7 = launcher7;
        this.skeletonPresentation = skeletonPresentation;
        this.state12 = state12;
        this.mutableState43 = mutableState43;
        this.mutableState44 = mutableState44;
        this.mutableState45 = mutableState45;
        this.mutableState46 = mutableState46;
        this.mutableState47 = mutableState47;
        this.mutableState48 = mutableState48;
        this.mutableState49 = mutableState49;
        this.browserScriptApi = browserScriptApi;
        this.action5 = action5;
        this.content = content;
        this.launcher8 = launcher8;
        this.mutableState50 = mutableState50;
        this.mutableState51 = mutableState51;
        this.mutableState52 = mutableState52;
        this.mutableState53 = mutableState53;
        this.mutableState54 = mutableState54;
        this.mutableState55 = mutableState55;
        this.mutableState56 = mutableState56;
        this.action6 = action6;
        this.action7 = action7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; any other type throws ClassCastException here.
        Composer composer = (Composer) obj;
        // Unboxing means a null second argument throws NullPointerException. Unlike the smaller
        // wrappers here, this value is forwarded exactly as received, without setting the low bit
        // or calling updateChangedFlags.
        int changed = (Integer) obj2;
        // Argument order mirrors the constructor. map2 is the only field cast before passing, and
        // composer and changed follow all stored values.
        ChatScreenActions.ChatScreenContent(modifier, inputState, mutableState1, mutableState2, flag1, imageBitmap, number1, controller, text1,
                action1, context, ttsSynthesizer, action2, callback1, state1, launcher1, coroutineScope, preferences, launcher2, launcher3,
                launcher4, launcher5, focusManager, keyboardController, callback2, notificationPermissionGate, flag2, launcher6,
                skillsPageVisibility, skillTag, callback3, modelSelectionSheetState, userProfile, memberApi, mutableState3, flag3, flag4,
                skillLinkTarget, list1, floatValue1, floatValue2, mutableState4, mutableState5, mutableState6, number2, state2, flag5,
                mutableState7, mutableState8, mutableState9, mutableState10, mutableState11, mutableState12, mutableState13, mutableState14,
                mermaidRenderCoordinator, listState, messageListPlan, flag6, flag7, action3, recentPositionCache, callback4, mapHolder,
                action4, flag8, composerScrollRuntime, text2, messageBodyAnchor, density, number3, mutableState15, state3, list2, text3,
                listPlanState, map1, htmlPagePublishApi, (Map) map2, text4, manualScrollConnection, nestedScrollConnection, number4,
                mutableState16, mutableState17, number5, flag9, text5, state4, state5, mutableState18, mutableState19, stateMap1,
                mutableState20, mutableState21, mutableState22, mutableState23, mutableState24, mutableState25, callback5, stateMap2,
                mutableState26, mutableState27, callback6, state6, state7, intState, view, list3, mutableState28, mutableState29,
                mutableState30, mutableState31, mutableState32, mutableState33, mutableState34, mutableState35, mutableState36,
                mutableState37, mutableState38, state8, state9, mutableState39, mutableState40, state10, state11, mutableState41, text6,
                composerHostPresentation, focusRequester, callback7, callback8, text7, mutableState42, callback9, callback10,
                asrRecognizer, launcher7, skeletonPresentation, state12, mutableState43, mutableState44, mutableState45, mutableState46,
                mutableState47, mutableState48, mutableState49, browserScriptApi, action5, content, launcher8, mutableState50,
                mutableState51, mutableState52, mutableState53, mutableState54, mutableState55, mutableState56, action6, action7, composer,
                changed);
        // Always returns kotlin.Unit, since the slot produces no value of its own.
        return kotlin.Unit.INSTANCE;
    }
}
