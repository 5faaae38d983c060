/*
 * Packs the arguments of one of two composable calls into a single Function2 so that either call
 * can be re-run later with a given Composer. Each constructor fixes `kind` and stores its
 * arguments in the shared fields. When `invoke` runs, it casts those fields back to the types that
 * constructor stored. Kind 0 re-runs ChatShareSelectionContent. Kind 1 re-runs
 * homeV2BrowserSuggestionPanel. The fields mean different things per kind, so a field's name does
 * not tell what it holds.
 */
package com.bravador.ai.chat.share;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.bravador.ai.homev2.input.HomeV2BrowserSearchKt;
import com.bravador.ai.homev2.input.HomeV2SearchFaviconCache;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatShareContentLambda implements Function2 {
    /**
     * Set to 0 or 1 by the constructor and never changed. It decides which casts `invoke` applies,
     * so it must always match the constructor that filled the fields.
     */
    public final int kind;
    public final Object payload;
    public final Collection items;
    public final Object extra;
    public final Object onFinish;
    public final Function1 onSelect;
    public final Object onConfirm;
    public final Function1 onItemClick;
    public final Object onAction;
    public final kotlin.jvm.functions.Function3 onClose;
    public final Object onCancel;
    public final boolean enabled;
    public final int flags;
    public final int extraFlags;

    /**
     * Kind 0 fills the fields in the parameter order that ChatShareSelectionContent expects, and
     * `invoke` passes them back in that same order.
     */
    public ChatShareContentLambda(ChatShareRequest request, Set selected, ChatShareActionState actionState, boolean enabled, Function1 onSelect, Function0 onFinish, Function1 onItemClick, Function0 onConfirm, Function0 onAction, kotlin.jvm.functions.Function3 onClose, Function1 onCancel, int flags, int extraFlags) {
        this.kind = 0;
        this.payload = request;
        this.items = selected;
        this.extra = actionState;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.onFinish = onFinish;
        this.onItemClick = onItemClick;
        this.onConfirm = onConfirm;
        this.onAction = onAction;
        this.onClose = onClose;
        this.onCancel = onCancel;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    /**
     * For kind 1, several fields hold values that do not match their names. `onFinish` holds the
     * Modifier, `onAction` holds the favicon cache, and `onCancel` and `onConfirm` hold lists. The
     * casts in the default branch of `invoke` rely on this mapping.
     */
    public ChatShareContentLambda(String query, List items, List extra, List onCancel, Function1 onSelect, Function1 onItemClick, Modifier modifier, List onConfirm, kotlin.jvm.functions.Function3 onClose, HomeV2SearchFaviconCache faviconCache, boolean enabled, int flags, int extraFlags) {
        this.kind = 1;
        this.payload = query;
        this.items = items;
        this.extra = extra;
        this.onCancel = onCancel;
        this.onSelect = onSelect;
        this.onItemClick = onItemClick;
        this.onFinish = modifier;
        this.onConfirm = onConfirm;
        this.onClose = onClose;
        this.onAction = faviconCache;
        this.enabled = enabled;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed into the stored flags before updateChangedFlags is applied; for
                // example, stored flags of 6 become 7. The second flags word is passed through
                // updateChangedFlags without the extra bit.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
                // Each stored Object is cast to the parameter type ChatShareSelectionContent
                // expects. If a field held a different type, this line would throw
                // ClassCastException.
                ChatShareSelectionContentKt.ChatShareSelectionContent((ChatShareRequest) this.payload, (Set) this.items, (ChatShareActionState) this.extra, this.enabled, this.onSelect, (Function0) this.onFinish, this.onItemClick, (Function0) this.onConfirm, (Function0) this.onAction, this.onClose, (Function1) this.onCancel, composer, i, i2);
                break;
            }
            // Every kind other than 0 lands here, but the constructors only ever produce 1.
            default: {
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i4 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
                // The casts mirror the kind-1 constructor: payload to String, onFinish to
                // Modifier, onAction to HomeV2SearchFaviconCache. The three list fields are cast
                // back to List.
                HomeV2BrowserSearchKt.homeV2BrowserSuggestionPanel((String) this.payload, (List) this.items, (List) this.extra, (List) this.onCancel, this.onSelect, this.onItemClick, (Modifier) this.onFinish, (List) this.onConfirm, this.onClose, (HomeV2SearchFaviconCache) this.onAction, this.enabled, composer2, i3, i4);
                break;
            }
        }
        // The second argument is only checked to be an Integer (a null or non-Integer throws) and
        // is otherwise unused. Both branches return Unit.
        return Unit.INSTANCE;
    }
}
