/*
 * Captures the full argument list of AppUiUtils.HomeWebBrowserTabContent so the Compose runtime
 * can call it again through invoke. That list holds a browser tab, flags, maps, texts, an LLM
 * bridge API, many callbacks, slots and content blocks, numbers and a Modifier. The constructor
 * copies each argument into a same-named final field. invoke passes the fields back in the same
 * order, followed by the Composer, six change masks and two defaults masks. All four kind branches
 * make the same call, so kind does not change which composable runs or what it receives.
 */
package com.bravador.ai;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.home.HomeWebBrowserTab;
import com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi;

import java.util.Map;

public final class ScreenComposable implements navigation.ComposableSlot {
    // Selects which composable this instance restarts.
    public final int kind;
    /**
     * The fields from tab to modifier follow the exact order in which the callee takes them.
     * Several neighbors share a type, such as firstMap through thirdMap or seventhCallback through
     * ninthCallback. Swapping two of them still compiles but hands the callee the wrong value.
     */
    public final HomeWebBrowserTab tab;
    /**
     * The seven flags are separate booleans scattered through the list; fourthFlag is the 18th
     * argument and fifthFlag the 45th. Their positions in the call, not their numbering, decide
     * which parameter each fills.
     */
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    /**
     * The maps are raw types, so no key or value types are checked here. Whatever the caller
     * stored reaches the callee unchanged.
     */
    public final Map firstMap;
    public final Map secondMap;
    public final Map thirdMap;
    /**
     * The ActionCallback fields are only forwarded; this class never runs them.
     */
    public final navigation.ActionCallback firstAction;
    public final Map fourthMap;
    /**
     * Each slot field has the same ComposableSlot type that this class implements, so another
     * restart holder of that type can be passed in as a slot.
     */
    public final navigation.ComposableSlot firstSlot;
    public final Map fifthMap;
    public final Map sixthMap;
    public final Map seventhMap;
    /**
     * Both texts are forwarded unchanged, with no blank or null handling in this class.
     */
    public final String firstText;
    public final String secondText;
    /**
     * Forwarded as is; this class makes no calls on it.
     */
    public final HomeWebBrowserLlmBridgeApi llmBridgeApi;
    public final navigation.ValueCallback2 firstCallback;
    public final boolean fourthFlag;
    /**
     * ComposableContent is a separate interface from ComposableSlot, and the two alternate in the
     * call: firstContent, secondSlot, secondContent, thirdSlot. Their order must be kept when the
     * list is edited.
     */
    public final navigation.ComposableContent firstContent;
    public final navigation.ComposableSlot secondSlot;
    public final navigation.ComposableContent secondContent;
    public final navigation.ComposableSlot thirdSlot;
    public final navigation.ValueCallback2 secondCallback;
    public final navigation.ComposableSlot fourthSlot;
    public final navigation.ComposableSlot fifthSlot;
    public final navigation.ValueCallback2 thirdCallback;
    public final navigation.ValueCallback2 fourthCallback;
    public final navigation.ValueCallback2 fifthCallback;
    public final navigation.ValueCallback2 sixthCallback;
    public final navigation.ComposableContent thirdContent;
    public final navigation.ValueCallback2 seventhCallback;
    public final navigation.ValueCallback2 eighthCallback;
    public final navigation.ValueCallback2 ninthCallback;
    public final navigation.ComposableSlot sixthSlot;
    public final navigation.ComposableContent fourthContent;
    public final navigation.ComposableSlot seventhSlot;
    public final navigation.ActionCallback secondAction;
    public final navigation.ActionCallback thirdAction;
    public final navigation.ValueCallback2 tenthCallback;
    public final navigation.ActionCallback fourthAction;
    public final navigation.ValueCallback2 eleventhCallback;
    public final navigation.ValueCallback2 twelfthCallback;
    public final navigation.ValueCallback2 thirteenthCallback;
    public final navigation.ActionCallback fifthAction;
    public final boolean fifthFlag;
    /**
     * The only float argument, placed between fifthFlag and fourteenthCallback in the call.
     */
    public final float value;
    public final navigation.ValueCallback2 fourteenthCallback;
    /**
     * firstNumber, secondNumber and thirdNumber are forwarded without any range check.
     */
    public final int firstNumber;
    public final boolean sixthFlag;
    public final boolean seventhFlag;
    public final int secondNumber;
    public final int thirdNumber;
    /**
     * The last forwarded argument; the Composer follows it in the call.
     */
    public final Modifier modifier;
    /**
     * Six change masks follow the fifty-three forwarded arguments. invoke sets bit 0 only in
     * changed, the first mask, and passes changed1 to changed5 through updateChangedFlags without
     * it. For example, a stored changed of 0b0110 goes in as updateChangedFlags(0b0111).
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;
    /**
     * The two defaults masks are passed exactly as stored, without going through
     * updateChangedFlags.
     */
    public final int defaults;
    public final int defaults1;

    /**
     * Takes sixty-two parameters: fifty-three forwarded to the callee, six change masks, two
     * defaults masks, and kind. kind comes last here but is assigned first; all fields are final
     * and set once, so assignment order has no effect.
     */
    public ScreenComposable(
        HomeWebBrowserTab tab,
        boolean firstFlag,
        boolean secondFlag,
        boolean thirdFlag,
        Map firstMap,
        Map secondMap,
        Map thirdMap,
        navigation.ActionCallback firstAction,
        Map fourthMap,
        navigation.ComposableSlot firstSlot,
        Map fifthMap,
        Map sixthMap,
        Map seventhMap,
        String firstText,
        String secondText,
        HomeWebBrowserLlmBridgeApi llmBridgeApi,
        navigation.ValueCallback2 firstCallback,
        boolean fourthFlag,
        navigation.ComposableContent firstContent,
        navigation.ComposableSlot secondSlot,
        navigation.ComposableContent secondContent,
        navigation.ComposableSlot thirdSlot,
        navigation.ValueCallback2 secondCallback,
        navigation.ComposableSlot fourthSlot,
        navigation.ComposableSlot fifthSlot,
        navigation.ValueCallback2 thirdCallback,
        navigation.ValueCallback2 fourthCallback,
        navigation.ValueCallback2 fifthCallback,
        navigation.ValueCallback2 sixthCallback,
        navigation.ComposableContent thirdContent,
        navigation.ValueCallback2 seventhCallback,
        navigation.ValueCallback2 eighthCallback,
        navigation.ValueCallback2 ninthCallback,
        navigation.ComposableSlot sixthSlot,
        navigation.ComposableContent fourthContent,
        navigation.ComposableSlot seventhSlot,
        navigation.ActionCallback secondAction,
        navigation.ActionCallback thirdAction,
        navigation.ValueCallback2 tenthCallback,
        navigation.ActionCallback fourthAction,
        navigation.ValueCallback2 eleventhCallback,
        navigation.ValueCallback2 twelfthCallback,
        navigation.ValueCallback2 thirteenthCallback,
        navigation.ActionCallback fifthAction,
        boolean fifthFlag,
        float value,
        navigation.ValueCallback2 fourteenthCallback,
        int firstNumber,
        boolean sixthFlag,
        boolean seventhFlag,
        int secondNumber,
        int thirdNumber,
        Modifier modifier,
        int changed,
        int changed1,
        int changed2,
        int changed3,
        int changed4,
        int changed5,
        int defaults,
        int defaults1,
        int kind
    ) {
        this.kind = kind;
        this.tab = tab;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.thirdMap = thirdMap;
        this.firstAction = firstAction;
        this.fourthMap = fourthMap;
        this.firstSlot = firstSlot;
        this.fifthMap = fifthMap;
        this.sixthMap = sixthMap;
        this.seventhMap = seventhMap;
        this.firstText = firstText;
        this.secondText = secondText;
        this.llmBridgeApi = llmBridgeApi;
        this.firstCallback = firstCallback;
        this.fourthFlag = fourthFlag;
        this.firstContent = firstContent;
        this.secondSlot = secondSlot;
        this.secondContent = secondContent;
        this.thirdSlot = thirdSlot;
        this.secondCallback = secondCallback;
        this.fourthSlot = fourthSlot;
        this.fifthSlot = fifthSlot;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.fifthCallback = fifthCallback;
        this.sixthCallback = sixthCallback;
        this.thirdContent = thirdContent;
        this.seventhCallback = seventhCallback;
        this.eighthCallback = eighthCallback;
        this.ninthCallback = ninthCallback;
        this.sixthSlot = sixthSlot;
        this.fourthContent = fourthContent;
        this.seventhSlot = seventhSlot;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.tenthCallback = tenthCallback;
        this.fourthAction = fourthAction;
        this.eleventhCallback = eleventhCallback;
        this.twelfthCallback = twelfthCallback;
        this.thirteenthCallback = thirteenthCallback;
        this.fifthAction = fifthAction;
        this.fifthFlag = fifthFlag;
        this.value = value;
        this.fourteenthCallback = fourteenthCallback;
        this.firstNumber = firstNumber;
        this.sixthFlag = sixthFlag;
        this.seventhFlag = seventhFlag;
        this.secondNumber = secondNumber;
        this.thirdNumber = thirdNumber;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
        this.defaults = defaults;
        this.defaults1 = defaults1;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            // Kinds 0, 1 and 2 and the default branch all run the identical call. Any change to
            // the argument list has to be repeated in all four branches to keep them alike.
            case 0:
                AppUiUtils.HomeWebBrowserTabContent(
                    this.tab, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstMap, this.secondMap,
                    this.thirdMap, this.firstAction, this.fourthMap, this.firstSlot, this.fifthMap, this.sixthMap,
                    this.seventhMap, this.firstText, this.secondText, this.llmBridgeApi, this.firstCallback,
                    this.fourthFlag, this.firstContent, this.secondSlot, this.secondContent, this.thirdSlot,
                    this.secondCallback, this.fourthSlot, this.fifthSlot, this.thirdCallback, this.fourthCallback,
                    this.fifthCallback, this.sixthCallback, this.thirdContent, this.seventhCallback,
                    this.eighthCallback, this.ninthCallback, this.sixthSlot, this.fourthContent, this.seventhSlot,
                    this.secondAction, this.thirdAction, this.tenthCallback, this.fourthAction,
                    this.eleventhCallback, this.twelfthCallback, this.thirteenthCallback, this.fifthAction,
                    this.fifthFlag, this.value, this.fourteenthCallback, this.firstNumber, this.sixthFlag,
                    this.seventhFlag, this.secondNumber, this.thirdNumber, this.modifier,
                    (Composer)$composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed2),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed3),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed4),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed5),
                    this.defaults,
                    this.defaults1
                );
                return kotlin.Unit.INSTANCE;
            // Kind 1 differs from kind 0 only in its case label; the arguments and masks are the
            // same.
            case 1:
                AppUiUtils.HomeWebBrowserTabContent(
                    this.tab, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstMap, this.secondMap,
                    this.thirdMap, this.firstAction, this.fourthMap, this.firstSlot, this.fifthMap, this.sixthMap,
                    this.seventhMap, this.firstText, this.secondText, this.llmBridgeApi, this.firstCallback,
                    this.fourthFlag, this.firstContent, this.secondSlot, this.secondContent, this.thirdSlot,
                    this.secondCallback, this.fourthSlot, this.fifthSlot, this.thirdCallback, this.fourthCallback,
                    this.fifthCallback, this.sixthCallback, this.thirdContent, this.seventhCallback,
                    this.eighthCallback, this.ninthCallback, this.sixthSlot, this.fourthContent, this.seventhSlot,
                    this.secondAction, this.thirdAction, this.tenthCallback, this.fourthAction,
                    this.eleventhCallback, this.twelfthCallback, this.thirteenthCallback, this.fifthAction,
                    this.fifthFlag, this.value, this.fourteenthCallback, this.firstNumber, this.sixthFlag,
                    this.seventhFlag, this.secondNumber, this.thirdNumber, this.modifier,
                    (Composer)$composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed2),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed3),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed4),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed5),
                    this.defaults,
                    this.defaults1
                );
                return kotlin.Unit.INSTANCE;
            // Kind 2 repeats the same call, so no field is read differently for it.
            case 2:
                AppUiUtils.HomeWebBrowserTabContent(
                    this.tab, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstMap, this.secondMap,
                    this.thirdMap, this.firstAction, this.fourthMap, this.firstSlot, this.fifthMap, this.sixthMap,
                    this.seventhMap, this.firstText, this.secondText, this.llmBridgeApi, this.firstCallback,
                    this.fourthFlag, this.firstContent, this.secondSlot, this.secondContent, this.thirdSlot,
                    this.secondCallback, this.fourthSlot, this.fifthSlot, this.thirdCallback, this.fourthCallback,
                    this.fifthCallback, this.sixthCallback, this.thirdContent, this.seventhCallback,
                    this.eighthCallback, this.ninthCallback, this.sixthSlot, this.fourthContent, this.seventhSlot,
                    this.secondAction, this.thirdAction, this.tenthCallback, this.fourthAction,
                    this.eleventhCallback, this.twelfthCallback, this.thirteenthCallback, this.fifthAction,
                    this.fifthFlag, this.value, this.fourteenthCallback, this.firstNumber, this.sixthFlag,
                    this.seventhFlag, this.secondNumber, this.thirdNumber, this.modifier,
                    (Composer)$composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed2),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed3),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed4),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed5),
                    this.defaults,
                    this.defaults1
                );
                return kotlin.Unit.INSTANCE;
            // Any kind outside 0 to 2, including negative numbers, lands here and behaves exactly
            // like the explicit cases.
            default:
                AppUiUtils.HomeWebBrowserTabContent(
                    this.tab, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstMap, this.secondMap,
                    this.thirdMap, this.firstAction, this.fourthMap, this.firstSlot, this.fifthMap, this.sixthMap,
                    this.seventhMap, this.firstText, this.secondText, this.llmBridgeApi, this.firstCallback,
                    this.fourthFlag, this.firstContent, this.secondSlot, this.secondContent, this.thirdSlot,
                    this.secondCallback, this.fourthSlot, this.fifthSlot, this.thirdCallback, this.fourthCallback,
                    this.fifthCallback, this.sixthCallback, this.thirdContent, this.seventhCallback,
                    this.eighthCallback, this.ninthCallback, this.sixthSlot, this.fourthContent, this.seventhSlot,
                    this.secondAction, this.thirdAction, this.tenthCallback, this.fourthAction,
                    this.eleventhCallback, this.twelfthCallback, this.thirteenthCallback, this.fifthAction,
                    this.fifthFlag, this.value, this.fourteenthCallback, this.firstNumber, this.sixthFlag,
                    this.seventhFlag, this.secondNumber, this.thirdNumber, this.modifier,
                    (Composer)$composer,
                    RecomposeScopeImplKt.updateChangedFlags(this.changed | 1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed1),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed2),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed3),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed4),
                    RecomposeScopeImplKt.updateChangedFlags(this.changed5),
                    this.defaults,
                    this.defaults1
                );
                return kotlin.Unit.INSTANCE;
        }
    }
}
