/*
 * Keeps the captured arguments of six composable calls behind one two-argument slot. Each
 * constructor fills five untyped object slots, a Modifier, an enabled flag and two int masks.
 * invoke later receives the Composer and an Integer mask and uses caseIndex to cast the slots and
 * forward them. Each constructor fixes its own caseIndex from 0 to 5 and scatters arguments into
 * the slots its case reads back, so slot order does not follow parameter order. Cases 0 to 2
 * return the target's result and pass the incoming mask through; cases 3 to 5 return Unit after
 * running one stored mask through updateChangedFlags.
 */
package androidx.compose.foundation.contextmenu;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import com.bravador.ai.AppDispatchers;
import com.bravador.ai.WebBrowserNavigationState;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatInlineTextSelectionKt;
import com.bravador.ai.chat.SelectionRectTracker;

import java.util.Map;

import kotlin.Unit;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ContextMenuSwitchLambda implements ComposableSlot {
    /**
     * Each constructor sets it to a single value from 0 to 5. Value 5, like any unmatched value,
     * runs the default branch.
     */
    public final int caseIndex;
    /**
     * Forwarded to the target. Which of the two goes through updateChangedFlags differs between
     * case 3 and cases 4 and 5.
     */
    public final int changed;
    public final int changedFlags;
    /**
     * Kept in its own field and passed at a different position for each target.
     */
    public final boolean enabled;
    /**
     * Untyped slots whose types depend on caseIndex. For example, fourth is an action in case 0,
     * an interaction source in case 1 and an Alignment in case 2.
     */
    public final Object fifth;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * Fixes caseIndex 0. The second action goes to fourth and the slot to fifth.
     */
    public ContextMenuSwitchLambda(ContextMenuState state, ActionCallback action, ValueCallback2 callback, Modifier modifier, boolean enabled, ActionCallback action2, ComposableSlot slot, int changed, int changedFlags) {
        this.caseIndex = 0;
        this.first = state;
        this.second = action;
        this.third = callback;
        this.modifier = modifier;
        this.enabled = enabled;
        this.fourth = action2;
        this.fifth = slot;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Typed apart from the object slots because every case reads it as a Modifier. Every
     * constructor assigns it.
     */
    public final Modifier modifier;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In every branch obj must be a Composer and obj2 a non-null Integer, since a null obj2
        // throws on unboxing.
        switch (this.caseIndex) {
            case 0:
                ContextMenuState contextMenuState = (ContextMenuState) this.first;
                ActionCallback action = (ActionCallback) this.second;
                ValueCallback2 callback = (ValueCallback2) this.third;
                ActionCallback action2 = (ActionCallback) this.fourth;
                ComposableSlot slot = (ComposableSlot) this.fifth;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The modifier and enabled flag sit between the callback and the second action in
                // this call.
                return ContextMenuAreaKt.e(contextMenuState, action, callback, this.modifier, this.enabled, action2, slot, this.changed, this.changedFlags, composer, intValue);
            case 1:
                SliderColors sliderColors = (SliderColors) this.second;
                MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.fourth;
                ComposableContent content = (ComposableContent) this.third;
                ComposableContent content2 = (ComposableContent) this.fifth;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // The slider state is cast straight from first. second carries the colors and
                // fourth the interaction source.
                return SliderKt.c((SliderState) this.first, this.modifier, this.enabled, sliderColors, mutableInteractionSource, content, content2, this.changed, this.changedFlags, composer2, intValue2);
            case 2:
                ActionCallback action3 = (ActionCallback) this.second;
                PullToRefreshState pullToRefreshState = (PullToRefreshState) this.first;
                Alignment alignment = (Alignment) this.fourth;
                ComposableContent content3 = (ComposableContent) this.third;
                ComposableContent content4 = (ComposableContent) this.fifth;
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                boolean enabled = this.enabled;
                // enabled comes first in this call, ahead of the refresh action, and the state
                // from first follows the modifier.
                return PullToRefreshKt.a(enabled, action3, this.modifier, pullToRefreshState, alignment, content3, content4, this.changed, this.changedFlags, composer3, intValue3);
            case 3:
                WebBrowserNavigationState webBrowserNavigationState = (WebBrowserNavigationState) this.first;
                ActionCallback action4 = (ActionCallback) this.second;
                ActionCallback action5 = (ActionCallback) this.fourth;
                ActionCallback action6 = (ActionCallback) this.third;
                ActionCallback action7 = (ActionCallback) this.fifth;
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Unlike cases 4 and 5, changedFlags is the mask given bit 0 and normalised, and
                // changed goes in as a plain int right after the state. Only one mask reaches the
                // target; with changedFlags 0 the value normalised is 1.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The four actions come from second, fourth, third and fifth, which gives back the
                // order the case-3 constructor received them.
                AppDispatchers.navigationControls(webBrowserNavigationState, this.changed, this.enabled, action4, action5, action6, action7, this.modifier, composer4, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                AnnotatedString annotatedString = (AnnotatedString) this.first;
                TextStyle textStyle = (TextStyle) this.second;
                Map map = (Map) this.fourth;
                SelectionRectTracker selectionRectTracker = (SelectionRectTracker) this.third;
                ComposableSlot composableSlot = (ComposableSlot) this.fifth;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).intValue();
                // changed gets bit 0 set before updateChangedFlags, and changedFlags follows
                // unchanged as the last argument.
                int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The map from fourth comes before enabled, and the tracker from third follows it.
                ChatInlineTextSelectionKt.ChatInlineTextScope(annotatedString, this.modifier, textStyle, map, this.enabled, selectionRectTracker, composableSlot, composer5, updatedFlags2, this.changedFlags);
                return Unit.INSTANCE;
            default:
                ActionCallback action8 = (ActionCallback) this.second;
                ValueCallback2 callback2 = (ValueCallback2) this.third;
                ValueCallback2 callback3 = (ValueCallback2) this.first;
                ValueCallback2 callback4 = (ValueCallback2) this.fourth;
                TextStyle textStyle2 = (TextStyle) this.fifth;
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // first holds a callback here, read after the one in third, which restores the
                // case-5 constructor's parameter order. The TextStyle from fifth comes last before
                // the composer.
                ChatComposables2.selectableTextRow(this.enabled, action8, callback2, callback3, callback4, this.modifier, textStyle2, composer6, updatedFlags3, this.changedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes caseIndex 1, with the colors in second and the two contents in third and fifth.
     */
    public ContextMenuSwitchLambda(SliderState state, Modifier modifier, boolean enabled, SliderColors colors, MutableInteractionSource interactionSource, ComposableContent content, ComposableContent content2, int changed, int changedFlags) {
        this.caseIndex = 1;
        this.first = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.second = colors;
        this.fourth = interactionSource;
        this.third = content;
        this.fifth = content2;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 4. The tracker goes to third and the map to fourth, the reverse of their
     * parameter order.
     */
    public ContextMenuSwitchLambda(AnnotatedString text, Modifier modifier, TextStyle textStyle, Map map, boolean enabled, SelectionRectTracker tracker, ComposableSlot slot, int changed, int changedFlags) {
        this.caseIndex = 4;
        this.first = text;
        this.modifier = modifier;
        this.second = textStyle;
        this.fourth = map;
        this.enabled = enabled;
        this.third = tracker;
        this.fifth = slot;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 3. The second action lands in fourth and the third in third, which case 3
     * reads back in parameter order.
     */
    public ContextMenuSwitchLambda(WebBrowserNavigationState state, int changed, boolean enabled, ActionCallback action, ActionCallback action2, ActionCallback action3, ActionCallback action4, Modifier modifier, int changedFlags) {
        this.caseIndex = 3;
        this.first = state;
        this.changed = changed;
        this.enabled = enabled;
        this.second = action;
        this.fourth = action2;
        this.third = action3;
        this.fifth = action4;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 2, storing the state in first and the alignment in fourth.
     */
    public ContextMenuSwitchLambda(boolean enabled, ActionCallback action, Modifier modifier, PullToRefreshState state, Alignment alignment, ComposableContent content, ComposableContent content2, int changed, int changedFlags) {
        this.caseIndex = 2;
        this.enabled = enabled;
        this.second = action;
        this.modifier = modifier;
        this.first = state;
        this.fourth = alignment;
        this.third = content;
        this.fifth = content2;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 5, the default branch, and keeps the second callback in first.
     */
    public ContextMenuSwitchLambda(boolean enabled, ActionCallback action, ValueCallback2 callback, ValueCallback2 callback2, ValueCallback2 callback3, Modifier modifier, TextStyle textStyle, int changed, int changedFlags) {
        this.caseIndex = 5;
        this.enabled = enabled;
        this.second = action;
        this.third = callback;
        this.first = callback2;
        this.fourth = callback3;
        this.modifier = modifier;
        this.fifth = textStyle;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
}
