/*
 * Puts many unrelated composable calls behind one two-argument slot type. A constructor captures
 * up to three objects plus two int masks and sets caseIndex. invoke later receives the Composer
 * and an Integer mask, casts the untyped first, second and third fields to what that case's target
 * expects, and forwards them. Which field holds which value differs per case, so each typed
 * constructor writes its arguments into the slots its case reads. Most cases pass the incoming
 * mask straight through; several return Unit after marking the stored mask with bit 0, and case 17
 * emits layout nodes inline, one per int from an iterator.
 */
package androidx.compose.foundation.contextmenu;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.RepeatButtonKt;

import com.halilibo.richtext.ui.h0;
import com.halilibo.richtext.ui.RichTextScope;
import com.halilibo.richtext.ui.RichTextStyle;
import com.bravador.ai.AppDispatchers;
import com.bravador.ai.chat.ChatComposables2;
import com.bravador.ai.chat.ChatWebReferenceDisplay;
import com.bravador.ai.savings.SavingsOrder;
import com.bravador.ai.savings.SavingsPurchaseOrderCard;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.collections.q0;
import kotlin.Function;

import markdown.MarkdownNode;

import markdownui.MarkdownNodeKt;

import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

import ranges.IntStepIterator;

public final class ContextMenuCompositionLambda implements ComposableSlot {
    /**
     * Chooses the branch of invoke and must match how first, second and third were filled, or a
     * cast there throws ClassCastException. Values outside 0 to 18 run the default branch.
     */
    public final int caseIndex;
    /**
     * Carried to the target unchanged in most cases. In the Unit-returning cases, changed is the
     * mask passed through updateChangedFlags, and in case 17 both feed the listItem call.
     */
    public final int changed;
    public final int changedFlags;
    /**
     * Untyped slots whose meaning depends on caseIndex. For example, case 0 reads first as
     * ContextMenuColors and third as ComposableContent, while case 12 reads first as a
     * Lifecycle.Event.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * General constructor. The caller supplies caseIndex and must put each object in the slot that
     * case reads, since nothing here checks the types.
     */
    public ContextMenuCompositionLambda(int changed, Object first, int changedFlags, Object second, int caseIndex, Object third) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts obj to Composer and unboxes obj2 as an Integer, so a null obj2 throws
        // before the target runs.
        switch (this.caseIndex) {
            case 0:
                ContextMenuColors contextMenuColors = (ContextMenuColors) this.first;
                Modifier modifier = (Modifier) this.second;
                ComposableContent content = (ComposableContent) this.third;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The target's return value is handed back as is, with changed and changedFlags
                // following the captured objects.
                return ContextMenuUiKt.f(contextMenuColors, modifier, content, this.changed, this.changedFlags, composer, intValue);
            case 1:
                Modifier modifier2 = (Modifier) this.second;
                ContextMenuColors contextMenuColors2 = (ContextMenuColors) this.first;
                ValueCallback2 callback = (ValueCallback2) this.third;
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                // The Modifier comes first in this call even though it is kept in second, and the
                // colors come from first.
                return ContextMenuUiKt.c(modifier2, contextMenuColors2, callback, this.changed, this.changedFlags, composer2, intValue2);
            case 2:
                LazyLayoutItemProvider lazyLayoutItemProvider = (LazyLayoutItemProvider) this.first;
                Object obj3 = this.second;
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                // changed sits between the untyped second object and third in this call, matching
                // the order the case-2 constructor receives them.
                return LazyLayoutItemContentFactoryKt.a(lazyLayoutItemProvider, obj3, this.changed, this.third, this.changedFlags, composer3, intValue3);
            case 3:
                Object obj4 = this.first;
                int changed = this.changed;
                LazyLayoutPinnedItemList lazyLayoutPinnedItemList = (LazyLayoutPinnedItemList) this.second;
                ComposableSlot slot = (ComposableSlot) this.third;
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Integer) obj2).intValue();
                // first is passed untyped and changed follows it directly, mirroring the case-3
                // constructor's parameter order.
                return LazyLayoutPinnableItemKt.b(obj4, changed, lazyLayoutPinnedItemList, slot, this.changedFlags, composer4, intValue4);
            case 4:
                Modifier modifier3 = (Modifier) this.second;
                ValueCallback2 callback2 = (ValueCallback2) this.first;
                ComposableSlot slot2 = (ComposableSlot) this.third;
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Integer) obj2).intValue();
                // first holds the callback and third the slot. The call order is modifier,
                // callback, slot.
                return AndroidTextContextMenuToolbarProvider_androidKt.b(modifier3, callback2, slot2, this.changed, this.changedFlags, composer5, intValue5);
            case 5:
                ComposableContent content2 = (ComposableContent) this.third;
                Modifier modifier4 = (Modifier) this.second;
                ComposableContent content3 = (ComposableContent) this.first;
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Integer) obj2).intValue();
                // third is passed first and first last. The case-5 constructor stored its first
                // content argument in third, so this restores its parameter order.
                return BadgeKt.b(content2, modifier4, content3, this.changed, this.changedFlags, composer6, intValue6);
            case 6:
                Modifier modifier5 = (Modifier) this.second;
                ValueCallback2 callback3 = (ValueCallback2) this.first;
                DatePickerColors datePickerColors = (DatePickerColors) this.third;
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Integer) obj2).intValue();
                // changed is passed as the second argument, right after the modifier, instead of
                // after the objects.
                return DatePickerKt.i(modifier5, this.changed, callback3, datePickerColors, this.changedFlags, composer7, intValue7);
            case 7:
                ComposableSlot slot3 = (ComposableSlot) this.first;
                Modifier modifier6 = (Modifier) this.second;
                ComposableSlot slot4 = (ComposableSlot) this.third;
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Integer) obj2).intValue();
                // The two composable slots from first and third sit around the modifier from
                // second.
                return NavigationDrawerKt.A(slot3, modifier6, slot4, this.changed, this.changedFlags, composer8, intValue8);
            case 8:
                SnackbarHostState snackbarHostState = (SnackbarHostState) this.first;
                Modifier modifier7 = (Modifier) this.second;
                ComposableContent content4 = (ComposableContent) this.third;
                Composer composer9 = (Composer) obj;
                int intValue9 = ((Integer) obj2).intValue();
                return SnackbarHostKt.c(snackbarHostState, modifier7, content4, this.changed, this.changedFlags, composer9, intValue9);
            case 9:
                SnackbarData snackbarData = (SnackbarData) this.first;
                Modifier modifier8 = (Modifier) this.second;
                ComposableContent content5 = (ComposableContent) this.third;
                Composer composer10 = (Composer) obj;
                int intValue10 = ((Integer) obj2).intValue();
                // Same shape as case 8. Here first holds a single SnackbarData instead of the
                // SnackbarHostState, and the target differs.
                return SnackbarHostKt.a(snackbarData, modifier8, content5, this.changed, this.changedFlags, composer10, intValue10);
            case 10:
                TimePickerState timePickerState = (TimePickerState) this.first;
                Modifier modifier9 = (Modifier) this.second;
                TimePickerColors timePickerColors = (TimePickerColors) this.third;
                Composer composer11 = (Composer) obj;
                int intValue11 = ((Integer) obj2).intValue();
                return TimePickerKt.r(timePickerState, modifier9, timePickerColors, this.changed, this.changedFlags, composer11, intValue11);
            case 11:
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.first;
                ValueCallback2 callback4 = (ValueCallback2) this.second;
                // first is the LifecycleOwner here, whereas case 12 keeps it in second behind a
                // Lifecycle.Event.
                return AccessibilityServiceStateProvider_androidKt.a(lifecycleOwner, callback4, (ActionCallback) this.third, this.changed, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 12:
                // All casts happen inline in the call, so a mismatched slot fails at this line.
                return LifecycleEffectKt.i((Lifecycle.Event) this.first, (LifecycleOwner) this.second, (ActionCallback) this.third, this.changed, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 13:
                // second is an untyped List, handed on without any check of its element type.
                return RepeatButtonKt.a((Player) this.first, (List) this.second, (ComposableContent) this.third, this.changed, this.changedFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 14:
                ((Integer) obj2).intValue();
                // The target returns nothing, so the branch returns Unit. The stored changed mask
                // gets bit 0 set and goes through updateChangedFlags, and changedFlags is passed
                // unchanged after the Composer. With changed 0, the value given to
                // updateChangedFlags is 1.
                com.halilibo.richtext.ui.b_2.a((Modifier) this.second, (RichTextStyle) this.first, (ComposableContent) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            case 15:
                ((Integer) obj2).intValue();
                // third must be a String, or the cast throws. The mask handling is the same as in
                // case 14.
                AppDispatchers.actionLabel((ActionCallback) this.first, (Modifier) this.second, (String) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            case 16:
                ChatWebReferenceDisplay chatWebReferenceDisplay = (ChatWebReferenceDisplay) this.first;
                ValueCallback2 callback5 = (ValueCallback2) this.third;
                Modifier modifier10 = (Modifier) this.second;
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                // third supplies the callback and second the modifier, so the call order differs
                // from slot order.
                ChatComposables2.webReferenceItem(chatWebReferenceDisplay, callback5, modifier10, composer12, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            case 17:
                List list = (List) this.first;
                Modifier modifier11 = (Modifier) this.second;
                h0 listItem = (h0) this.third;
                Composer composer13 = (Composer) obj;
                int intValue13 = ((Integer) obj2).intValue();
                // The skip test reads the low bits of the incoming mask. With intValue 2, (2 & 3)
                // == 2 gives false and bit 0 is 0, so the composer may skip. With 0 or 3 the first
                // argument is true and the body runs.
                if (composer13.shouldExecute((intValue13 & 3) != 2, intValue13 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        // Trace start and end pair around the loop and run only while a trace is
                        // in progress.
                        ComposerKt.traceEventStart(462318675, intValue13, -1, "com.bravador.ai.chat.rendering.ui.ChatMarkdownOrderedList.<anonymous>.<anonymous> (ChatMarkdownOrderedList.kt:54)");
                    }
                    // The iterator from q0.h(list) is walked as an IntStepIterator and read
                    // through nextInt, so it yields primitive ints. Each int drives one emitted
                    // node.
                    Iterator it = q0.h(list).iterator();
                    while (((IntStepIterator) it).hasNext) {
                        int nextInt = ((IntIterator) it).nextInt();
                        // Top-start alignment with propagateMinConstraints false. It is fetched on
                        // every iteration from a possibly cached policy.
                        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
                        long currentCompositeKeyHashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer13, 0);
                        // fold the 64-bit key hash into an int
                        int currentCompositeKeyHash = (int) (currentCompositeKeyHashCode ^ currentCompositeKeyHashCode >>> 32);
                        // The local map and the materialized modifier are read before the node
                        // starts so they can be written into it below.
                        CompositionLocalMap currentCompositionLocalMap = composer13.getCurrentCompositionLocalMap();
                        Modifier modifierMaterializeModifier = ComposedModifierKt.materializeModifier(composer13, modifier11);
                        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
                        ActionCallback constructor = companion.getConstructor();
                        // Emitting a node needs an applier. Without one, invalidApplier is called
                        // before any node is started.
                        if (composer13.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        // Opens a node that endNode closes at the end of the iteration. While
                        // inserting, a new node is built from the ComposeUiNode constructor;
                        // otherwise the node already at this position is reused.
                        composer13.startReusableNode();
                        if (composer13.getInserting()) {
                            composer13.createNode(constructor);
                        } else {
                            composer13.useNode();
                        }
                        // The Updater wraps the composer so the measure policy, locals, key hash
                        // and modifier are set on the node just entered.
                        Composer composerConstructor_impl = Updater.constructor_impl(composer13);
                        androidx.camera.video.a_2.x(companion, composerConstructor_impl, measurePolicy, composerConstructor_impl, currentCompositionLocalMap);
                        Updater.set_impl_2(composerConstructor_impl, modifierMaterializeModifier, androidx.camera.video.a_2.s(companion, composerConstructor_impl, currentCompositeKeyHash, composerConstructor_impl));
                        BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
                        // The third argument shifts nextInt by changedFlags minus one. With
                        // changedFlags 1 the ints 0, 1, 2 give 0, 1, 2; with changedFlags 3 they
                        // give 2, 3, 4. changed passes through as is.
                        listItem.a(this.changed, composer13, this.changedFlags - 1 + nextInt);
                        // Closes the node opened by startReusableNode, so each iteration leaves
                        // one node.
                        composer13.endNode();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the nodes emitted before without running the loop again.
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                SavingsOrder savingsOrder = (SavingsOrder) this.first;
                ActionCallback action = (ActionCallback) this.second;
                ActionCallback action2 = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                // second and third are both actions, passed in slot order after the order from
                // first.
                SavingsPurchaseOrderCard.orderCard(savingsOrder, action, action2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                // Any caseIndex not matched above lands here, so first must be a RichTextScope and
                // third a MarkdownNode. third is passed before second.
                MarkdownNodeKt.renderNode((RichTextScope) this.first, (MarkdownNode) this.third, (Modifier) this.second, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes caseIndex 2. The item provider goes to first, and changed sits between the two
     * objects, as in the case-2 call.
     */
    public ContextMenuCompositionLambda(LazyLayoutItemProvider itemProvider, Object second, int changed, Object third, int changedFlags) {
        this.caseIndex = 2;
        this.first = itemProvider;
        this.second = second;
        this.changed = changed;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 6, putting the callback in first, the modifier in second and the colors in
     * third.
     */
    public ContextMenuCompositionLambda(Modifier modifier, int changed, ValueCallback2 callback, DatePickerColors colors, int changedFlags) {
        this.caseIndex = 6;
        this.second = modifier;
        this.changed = changed;
        this.first = callback;
        this.third = colors;
        this.changedFlags = changedFlags;
    }

    /**
     * Generic constructor for cases that read second as a Modifier and third as a function type.
     * The caller chooses caseIndex.
     */
    public ContextMenuCompositionLambda(Modifier modifier, Object first, Function function, int changed, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.second = modifier;
        this.first = first;
        this.third = function;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 3, with the pinned item list in second and the slot in third.
     */
    public ContextMenuCompositionLambda(Object first, int changed, LazyLayoutPinnedItemList pinnedItemList, ComposableSlot slot, int changedFlags) {
        this.caseIndex = 3;
        this.first = first;
        this.changed = changed;
        this.second = pinnedItemList;
        this.third = slot;
        this.changedFlags = changedFlags;
    }

    /**
     * Generic constructor taking first, then third, then the Modifier for second. The caller
     * chooses caseIndex.
     */
    public ContextMenuCompositionLambda(Object first, Object third, Modifier modifier, int changed, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.third = third;
        this.second = modifier;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex 5. It stores its first content in third and its last in first, which case 5
     * reverses when calling BadgeKt.b.
     */
    public ContextMenuCompositionLambda(ComposableContent content, Modifier modifier, ComposableContent content2, int changed, int changedFlags) {
        this.caseIndex = 5;
        this.third = content;
        this.second = modifier;
        this.first = content2;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
}
