/*
 * One composable lambda class serving two call sites, chosen by the mode each constructor sets.
 * Mode 0 renders the selected-text toolbar: it places the toolbar horizontally from a Rect center
 * and the placement origin, and wraps three callbacks into remembered actions bound to the
 * selection state. Mode 1 is a restart lambda that replays ChatReplySourceSheetContent with its
 * captured list, callbacks and modifiers. The Object fields hold different types per mode, and
 * each branch casts them back the way its constructor stored them.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.ui.unit.IntOffset;

import java.util.List;

public final class ChatSelectedTextToolbarContent implements kotlin.jvm.functions.Function2 {
    /**
     * Set to 0 by the toolbar constructor and 1 by the reply-source constructor; the switch in
     * invoke relies on it.
     */
    public final int mode;
    /**
     * A ChatPlacement in mode 0 and a List in mode 1.
     */
    public final Object items;
    /**
     * A Rect in mode 0 and a Function0 in mode 1.
     */
    public final Object onAction;
    /**
     * In mode 0, a horizontal amount subtracted from the toolbar x. In mode 1, the changed flags
     * of the original sheet call.
     */
    public final int offset;
    public final boolean enabled;
    /**
     * The ChatSelectionState in mode 0 and the first Modifier in mode 1.
     */
    public final Object anchor;
    /**
     * The first toolbar callback in mode 0 and the callback forwarded as the second sheet argument
     * in mode 1.
     */
    public final kotlin.jvm.functions.Function1 selectionState;
    /**
     * Function1 callbacks in mode 0 and Modifiers in mode 1, for both this field and modifier2.
     */
    public final Object modifier;
    public final Object modifier2;

    /**
     * The ChatSelectionState is stored in anchor. The Function1 parameters named modifier and
     * modifier2 become the second and third toolbar callbacks.
     */
    public ChatSelectedTextToolbarContent(ChatPlacement chatPlacement, Rect rect, int offset, boolean enabled, ChatSelectionState chatSelectionState, kotlin.jvm.functions.Function1 selectionState, kotlin.jvm.functions.Function1 modifier, kotlin.jvm.functions.Function1 modifier2) {
        this.mode = 0;
        this.items = chatPlacement;
        this.onAction = rect;
        this.offset = offset;
        this.enabled = enabled;
        this.anchor = chatSelectionState;
        this.selectionState = selectionState;
        this.modifier = modifier;
        this.modifier2 = modifier2;
    }

    /**
     * Stores the sheet arguments. Here offset carries the changed flags, not a position.
     */
    public ChatSelectedTextToolbarContent(List list, kotlin.jvm.functions.Function1 selectionState, kotlin.jvm.functions.Function0 onAction, Modifier modifier, Modifier modifier2, Modifier modifier3, boolean enabled, int offset) {
        this.mode = 1;
        this.items = list;
        this.selectionState = selectionState;
        this.onAction = onAction;
        this.anchor = modifier;
        this.modifier = modifier2;
        this.modifier2 = modifier3;
        this.enabled = enabled;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                ChatPlacement chatPlacement = (ChatPlacement) this.items;
                Rect bounds = (Rect) this.onAction;
                ChatSelectionState state = (ChatSelectionState) this.anchor;
                kotlin.jvm.functions.Function1 secondAction = (kotlin.jvm.functions.Function1) this.modifier;
                kotlin.jvm.functions.Function1 thirdAction = (kotlin.jvm.functions.Function1) this.modifier2;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The body runs unless the low two flag bits read 2 and Compose allows skipping.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-508307502, intValue, -1, "com.bravador.ai.chat.ChatSelectedTextToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ChatInlineTextSelection.kt:509)");
                    }
                    boolean pointerUp = chatPlacement.pointerUp;
                    // The upper 32 bits of the packed center Offset hold the float bits of its x.
                    // That x is made relative by subtracting the placement origin x and then
                    // offset. For a center x of 200, an origin x of 40 and an offset of 16, the
                    // toolbar x is 144.
                    float x = (Float.intBitsToFloat((int) (bounds.getCenter_F1C5BW0() >> 32)) - IntOffset.getX_impl(chatPlacement.origin)) - this.offset;
                    Modifier modifier = TestTagKt.testTag(Modifier.Companion, "chat-selected-text-toolbar");
                    boolean hidden = !this.enabled;
                    // Each action is rebuilt only when the selection state or its callback
                    // changed, or on first composition when the slot is empty. Otherwise the
                    // remembered instance is reused, so the toolbar receives a stable lambda.
                    boolean changed = composer.changed(state);
                    kotlin.jvm.functions.Function1 firstAction = this.selectionState;
                    boolean firstInvalid = changed | composer.changed(firstAction);
                    Object firstRemembered = composer.rememberedValue();
                    if (firstInvalid || firstRemembered == Composer.Companion.getEmpty()) {
                        firstRemembered = new SelectionToolbarAction(state, firstAction, 0);
                        composer.updateRememberedValue(firstRemembered);
                    }
                    kotlin.jvm.functions.Function0 onFirst = (kotlin.jvm.functions.Function0) firstRemembered;
                    // changed(state) is called again in each block because every changed call
                    // takes its own slot. The three remember blocks must keep this order across
                    // compositions.
                    boolean secondInvalid = composer.changed(state) | composer.changed(secondAction);
                    Object secondRemembered = composer.rememberedValue();
                    if (secondInvalid || secondRemembered == Composer.Companion.getEmpty()) {
                        secondRemembered = new SelectionToolbarAction(state, secondAction, 1);
                        composer.updateRememberedValue(secondRemembered);
                    }
                    kotlin.jvm.functions.Function0 onSecond = (kotlin.jvm.functions.Function0) secondRemembered;
                    boolean thirdInvalid = composer.changed(state) | composer.changed(thirdAction);
                    Object thirdRemembered = composer.rememberedValue();
                    if (thirdInvalid || thirdRemembered == Composer.Companion.getEmpty()) {
                        thirdRemembered = new SelectionToolbarAction(state, thirdAction, 2);
                        composer.updateRememberedValue(thirdRemembered);
                    }
                    // hidden, the inverse of enabled, is passed along with pointerUp from the
                    // placement and the x computed above.
                    ChatSelectionToolbarKt.SelectionToolbarActions(onFirst, onSecond, (kotlin.jvm.functions.Function0) thirdRemembered, pointerUp, x, modifier, hidden, composer, 196608, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The Integer argument is unboxed but not used. The stored flags get bit 0 set to
                // force this recomposition.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.offset | 1);
                // These casts reverse the mode 1 constructor: items becomes a List, onAction a
                // Function0, and anchor, modifier and modifier2 become Modifiers.
                ChatReplySources.ChatReplySourceSheetContent((List) this.items, this.selectionState, (kotlin.jvm.functions.Function0) this.onAction, (Modifier) this.anchor, (Modifier) this.modifier, (Modifier) this.modifier2, this.enabled, composer2, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
        }
    }
}
