/*
 * Replays one of two composables during recomposition. Modes 0 and 1 run identical code that calls
 * MultiChatModelSheet with the values captured by the first constructor. Mode 2, set by the second
 * constructor, calls HomeV2InputFeatureHost instead. The fields are typed loosely and hold
 * different values in each mode, so the casts in invoke match only the constructor that built the
 * instance. In every mode, flags with bit 0 set and flags2 pass through updateChangedFlags, and
 * flags3 is forwarded raw.
 */
package com.bravador.ai.chat.multichat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.chat.ChatEventMarker;
import com.bravador.ai.chat.skills.ChatSkillTag;
import com.bravador.ai.homev2.input.HomeV2InputFeatureHostKt;
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent;
import com.bravador.ai.savings.SavingsApi;
import com.bravador.ai.user.UserProfile;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import navigation.ActionCallback;
import navigation.ComposableContent;
import navigation.ComposableSlot;
import navigation.ValueCallback2;

public final class MultiChatSheetWrapper implements ComposableSlot {
    public final int mode;
    /**
     * In sheet modes, extra, handler, callback, content and holder hold options, onOptionClick,
     * onModelSelect, modifier and onQueryChange.
     */
    public final Object sheetMode;
    public final Object items;
    public final String title;
    public final Object extra;
    public final ValueCallback2 onValueChange;
    public final ActionCallback onAction;
    public final Object handler;
    public final boolean enabled;
    public final Function callback;
    public final ActionCallback onDismiss;
    public final Object content;
    public final boolean isSelectable;
    public final Object holder;
    public final String label;
    public final int flags;
    public final int flags2;
    public final int flags3;

    /**
     * The caller must pass 0 or 1 as mode. Any other value reaches the default branch, whose casts
     * expect the second constructor's field types.
     */
    public MultiChatSheetWrapper(MultiChatModelSheetMode sheetMode, List items, String title, List options, ValueCallback2 onOptionChange, ActionCallback onAction, ValueCallback2 onOptionClick, boolean isEnabled, ValueCallback2 onModelSelect, ActionCallback onDismiss, Modifier modifier, boolean isMultiSelect, ValueCallback2 onQueryChange, String label, int flags, int flags2, int flags3, int mode) {
        this.mode = mode;
        this.sheetMode = sheetMode;
        this.items = items;
        this.title = title;
        this.extra = options;
        this.onValueChange = onOptionChange;
        this.onAction = onAction;
        this.handler = onOptionClick;
        this.enabled = isEnabled;
        this.callback = onModelSelect;
        this.onDismiss = onDismiss;
        this.content = modifier;
        this.isSelectable = isMultiSelect;
        this.holder = onQueryChange;
        this.label = label;
        this.flags = flags;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    /**
     * Mode 2 mapping: skill goes to extra, currentUid to title, proProfile to handler,
     * onTextChange to onAction, onSend to onDismiss, onCancel to callback, onTextSelected to
     * onValueChange, text to label, isProcessing to isSelectable, selection to holder and
     * attachments to content.
     */
    public MultiChatSheetWrapper(HomeV2LiveInputComponent component, ChatEventMarker state, ChatSkillTag skill, String currentUid, UserProfile proProfile, boolean canScan, ActionCallback onTextChange, ActionCallback onSend, ActionCallback onCancel, ValueCallback2 onTextSelected, String text, boolean isProcessing, SavingsApi selection, ComposableContent attachments, int flags, int flags2, int flags3) {
        this.mode = 2;
        this.sheetMode = component;
        this.items = state;
        this.extra = skill;
        this.title = currentUid;
        this.handler = proProfile;
        this.enabled = canScan;
        this.onAction = onTextChange;
        this.onDismiss = onSend;
        this.callback = onCancel;
        this.onValueChange = onTextSelected;
        this.label = text;
        this.isSelectable = isProcessing;
        this.holder = selection;
        this.content = attachments;
        this.flags = flags;
        this.flags2 = flags2;
        this.flags3 = flags3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            // Cases 0 and 1 behave the same; the mode value only separates call sites.
            case 0: {
                MultiChatModelSheetMode sheetMode = (MultiChatModelSheetMode) this.sheetMode;
                List items = (List) this.items;
                String title = this.title;
                List options = (List) this.extra;
                ValueCallback2 onOptionChange = this.onValueChange;
                ActionCallback onAction = this.onAction;
                ValueCallback2 onOptionClick = (ValueCallback2) this.handler;
                boolean isEnabled = this.enabled;
                ValueCallback2 onModelSelect = (ValueCallback2) this.callback;
                ActionCallback onDismiss = this.onDismiss;
                Modifier modifier = (Modifier) this.content;
                boolean isMultiSelect = this.isSelectable;
                ValueCallback2 onQueryChange = (ValueCallback2) this.holder;
                String label = this.label;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
                MultiChatUiKt.MultiChatModelSheet(sheetMode, items, title, options, onOptionChange, onAction, onOptionClick, isEnabled, onModelSelect, onDismiss, modifier, isMultiSelect, onQueryChange, label, composer, changed, changed1, this.flags3);
                return Unit.INSTANCE;
            }
            case 1: {
                MultiChatModelSheetMode sheetMode = (MultiChatModelSheetMode) this.sheetMode;
                List items = (List) this.items;
                String title = this.title;
                List options = (List) this.extra;
                ValueCallback2 onOptionChange = this.onValueChange;
                ActionCallback onAction = this.onAction;
                ValueCallback2 onOptionClick = (ValueCallback2) this.handler;
                boolean isEnabled = this.enabled;
                ValueCallback2 onModelSelect = (ValueCallback2) this.callback;
                ActionCallback onDismiss = this.onDismiss;
                Modifier modifier = (Modifier) this.content;
                boolean isMultiSelect = this.isSelectable;
                ValueCallback2 onQueryChange = (ValueCallback2) this.holder;
                String label = this.label;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
                MultiChatUiKt.MultiChatModelSheet(sheetMode, items, title, options, onOptionChange, onAction, onOptionClick, isEnabled, onModelSelect, onDismiss, modifier, isMultiSelect, onQueryChange, label, composer, changed, changed1, this.flags3);
                return Unit.INSTANCE;
            }
            // Reached by mode 2. The fields are read back through the mode 2 mapping, so
            // currentUid comes from title and onSend from onDismiss.
            default: {
                HomeV2LiveInputComponent component = (HomeV2LiveInputComponent) this.sheetMode;
                ChatEventMarker chatState = (ChatEventMarker) this.items;
                ChatSkillTag skill = (ChatSkillTag) this.extra;
                String currentUid = this.title;
                UserProfile proProfile = (UserProfile) this.handler;
                boolean canScan = this.enabled;
                ActionCallback onTextChange = this.onAction;
                ActionCallback onSend = this.onDismiss;
                ActionCallback onCancel = (ActionCallback) this.callback;
                ValueCallback2 onTextSelected = this.onValueChange;
                String label = this.label;
                boolean isProcessing = this.isSelectable;
                SavingsApi selection = (SavingsApi) this.holder;
                ComposableContent attachments = (ComposableContent) this.content;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.flags2);
                // The argument order follows the callee's parameters, not the field order, and
                // must stay in step with the mapping set in the mode 2 constructor.
                HomeV2InputFeatureHostKt.HomeV2InputFeatureHost(component, chatState, skill, currentUid, proProfile, canScan, onTextChange, onSend, onCancel, onTextSelected, label, isProcessing, selection, attachments, composer, changed, changed1, this.flags3);
                return Unit.INSTANCE;
            }
        }
    }
}
