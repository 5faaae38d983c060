/*
 * Defers one of sixteen composable calls, chosen by kind, until Compose invokes it with a Composer
 * and an Integer. Each instance stores three untyped arguments plus a changed mask. invoke casts
 * the arguments to the types the chosen kind expects, calls the composable with bit 0 set on flags
 * via updateChangedFlags, and returns Unit. Because the fields have no type of their own, a
 * mismatch between kind and the stored objects shows up only as a ClassCastException at invoke
 * time. The three-callback constructor fixes kind to 9 and rotates its arguments across the
 * fields.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import chat.render.MessageListEntry;
import com.bravador.ai.homev2.input.HomeV2ComposerRuntime;
import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class ChatComposableInvoker2 implements ComposableSlot {
    /**
     * Selects the branch in invoke: 0 to 14 each have their own case, and 15 or any other value
     * runs the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * The caller's changed mask; invoke ORs in bit 0 before passing it through updateChangedFlags.
     */
    public final int flags;

    /**
     * The callback goes into `third` and the third argument into `second`. Kinds 1, 6, 10 and 11 read `third`
     * before `second`, so built this way their composable receives the arguments in constructor
     * order.
     */
    public ChatComposableInvoker2(Object first, ActionCallback actionCallback, Object second, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = actionCallback;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Stores each argument in the field of the same name, so the case chosen by kind reads them
     * back exactly as named.
     */
    public ChatComposableInvoker2(Object first, Object second, Object third, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every case unboxes the Integer argument only to check its type, discards the value, and
        // casts the first argument straight to Composer.
        switch (this.kind) {
            case 0:
                ChatReference chatReference = (ChatReference) this.first;
                Long l = (Long) this.second;
                ActionCallback actionCallback = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                // Kind 0 passes the reference, the Long and the callback through in field order.
                ChatArtifactCardKt.ChatAgentArtifactCard(chatReference, l, actionCallback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 1:
                ChatPromptSkill chatPromptSkill = (ChatPromptSkill) this.first;
                ActionCallback actionCallback2 = (ActionCallback) this.third;
                Modifier modifier = (Modifier) this.second;
                ((Integer) obj2).intValue();
                ChatComposerStateHeaderKt.ComposerSelectedSkillHeader(chatPromptSkill, actionCallback2, modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 2:
                ChatMessageDeleteRequest chatMessageDeleteRequest = (ChatMessageDeleteRequest) this.first;
                ComposableSlot composableSlot = (ComposableSlot) this.second;
                ActionCallback actionCallback3 = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                // The ComposableSlot held in second is handed on as content; it is not invoked
                // here.
                ChatMessageDeleteSelectionDialogKt.showDeleteSelectionDialog(chatMessageDeleteRequest, composableSlot, actionCallback3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 3:
                String str = (String) this.first;
                String str2 = (String) this.second;
                ActionCallback actionCallback4 = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                ChatMessageTranslationHost.ChatMessageTranslationDialog(str, str2, actionCallback4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 4:
                String str3 = (String) this.first;
                Modifier modifier2 = (Modifier) this.second;
                ComposableContent composableContent = (ComposableContent) this.third;
                ((Integer) obj2).intValue();
                ChatRaTeXRendererKt.renderInline(str3, modifier2, composableContent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 5:
                SelectionGroup selectionGroup = (SelectionGroup) this.first;
                String str4 = (String) this.second;
                ComposableSlot composableSlot2 = (ComposableSlot) this.third;
                ((Integer) obj2).intValue();
                ChatRenderedSelection.ChatRenderedSelectionFragment(selectionGroup, str4, composableSlot2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 6:
                List list = (List) this.first;
                ActionCallback actionCallback5 = (ActionCallback) this.third;
                ValueCallback2 valueCallback2 = (ValueCallback2) this.second;
                ((Integer) obj2).intValue();
                ChatReplySources.ChatReplySourceSheet(list, actionCallback5, valueCallback2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 7:
                ChatReference chatReference2 = (ChatReference) this.first;
                List list2 = (List) this.second;
                ComposableSlot composableSlot3 = (ComposableSlot) this.third;
                ((Integer) obj2).intValue();
                ChatComposables2.ChatReferenceGroup(chatReference2, list2, composableSlot3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 8:
                String str5 = (String) this.first;
                String str6 = (String) this.second;
                String str7 = (String) this.third;
                ((Integer) obj2).intValue();
                // Kind 8 casts all three fields to String. A null field passes the cast and
                // reaches ChatThreeLineText as null.
                ChatComposables2.ChatThreeLineText(str5, str6, str7, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 9:
                // Kind 9 passes third first, then first and second. With the three-callback
                // constructor, which stores its first argument in third, ChatActionRow receives
                // the callbacks in that constructor's argument order.
                ActionCallback actionCallback6 = (ActionCallback) this.first;
                ActionCallback actionCallback7 = (ActionCallback) this.second;
                ActionCallback actionCallback8 = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                ChatComposables2.ChatActionRow(actionCallback8, actionCallback6, actionCallback7, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 10:
                ChatEntitlementDialogType chatEntitlementDialogType = (ChatEntitlementDialogType) this.first;
                ActionCallback actionCallback9 = (ActionCallback) this.third;
                ActionCallback actionCallback10 = (ActionCallback) this.second;
                ((Integer) obj2).intValue();
                ChatComposables2.ChatEntitlementDialog(chatEntitlementDialogType, actionCallback9, actionCallback10, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 11:
                ChatWebPreviewLoadError chatWebPreviewLoadError = (ChatWebPreviewLoadError) this.first;
                ActionCallback actionCallback11 = (ActionCallback) this.third;
                Modifier modifier3 = (Modifier) this.second;
                ((Integer) obj2).intValue();
                ChatComposables2.ChatWebPreviewErrorCard(chatWebPreviewLoadError, actionCallback11, modifier3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 12:
                String str8 = (String) this.first;
                String str9 = (String) this.second;
                Modifier modifier4 = (Modifier) this.third;
                ((Integer) obj2).intValue();
                // Unlike the other cases, ChatTextPair takes the changed mask and Composer first,
                // then the Modifier from third, then the two strings from first and second.
                ChatComposables2.ChatTextPair(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), (Composer) obj, modifier4, str8, str9);
                break;
            case 13:
                SelectionRectTracker selectionRectTracker = (SelectionRectTracker) this.first;
                List list3 = (List) this.second;
                ComposableSlot composableSlot4 = (ComposableSlot) this.third;
                ((Integer) obj2).intValue();
                ChatSharedMarkdownSelectionKt.ChatSharedMarkdownSelectionHost(selectionRectTracker, list3, composableSlot4, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            case 14:
                SelectionRectTracker selectionRectTracker2 = (SelectionRectTracker) this.first;
                MessageListEntry messageListEntry = (MessageListEntry) this.second;
                ComposableSlot composableSlot5 = (ComposableSlot) this.third;
                ((Integer) obj2).intValue();
                ChatSharedMarkdownSelectionKt.ChatSharedMarkdownFragment(selectionRectTracker2, messageListEntry, composableSlot5, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                // Reached by kind 15 and by any value outside 0 to 14.
                String str10 = (String) this.first;
                HomeV2ComposerRuntime homeV2ComposerRuntime = (HomeV2ComposerRuntime) this.second;
                ActionCallback actionCallback12 = (ActionCallback) this.third;
                ((Integer) obj2).intValue();
                AccountKeys.WechatImportEffect(str10, homeV2ComposerRuntime, actionCallback12, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        // Every case breaks to this point, so invoke yields Unit once the chosen composable
        // returns.
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Fixes kind to 9 and stores the callbacks rotated. For example, with arguments a, b and c, a
     * goes to third, b to first and c to second; the kind 9 branch then calls ChatActionRow(a, b,
     * c).
     */
    public ChatComposableInvoker2(ActionCallback actionCallback, ActionCallback actionCallback2, ActionCallback actionCallback3, int flags) {
        this.kind = 9;
        this.third = actionCallback;
        this.first = actionCallback2;
        this.second = actionCallback3;
        this.flags = flags;
    }
}
