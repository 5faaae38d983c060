/*
 * Stores every argument of one renderModelSheet call so the sheet can be composed again from a
 * Composer. Nothing is computed at construction. invoke recomputes the three changed-flag words,
 * then forwards all stored values followed by the Composer, the flags and the default mask.
 * changedArg is never read.
 */
package com.bravador.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import java.util.List;
import java.util.Map;

public final class ChatPanelComposable2 implements kotlin.jvm.functions.Function2 {
    public final List extras;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function2 content;
    public final boolean premium;
    public final boolean showHeader;
    public final boolean selectable;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onRowClick;
    public final kotlin.jvm.functions.Function2 footer;
    public final kotlin.jvm.functions.Function1 onSettings;
    public final kotlin.jvm.functions.Function2 trailing;
    public final kotlin.jvm.functions.Function1 onPin;
    public final kotlin.jvm.functions.Function1 onSearch;
    public final float maxHeight;
    public final Map models;
    public final String subtitle;
    public final kotlin.jvm.functions.Function0 onClose;
    public final ChatExecutionMode executionMode;
    public final Modifier modifier;
    public final String title;
    public final boolean enabled;
    public final boolean selected;
    /**
     * The change information is split over three int words, changedFlags, changedFlags2 and
     * changedFlags3, because the sheet has more parameters than one word holds; each is converted
     * separately in invoke.
     */
    public final int changedFlags2;
    public final int changedFlags3;
    public final int defaultFlags;
    public final int changedFlags;

    /**
     * Parameters are assigned to fields by position, not by name. The booleans feed enabled,
     * showHeader, selectable, premium and selected, in that order. The last four ints become
     * changedFlags, changedFlags2, changedFlags3 and defaultFlags.
     */
    public ChatPanelComposable2(List selectedModelIds, kotlin.jvm.functions.Function1 onSelectModel, Map availableModelIds, boolean containerId, kotlin.jvm.functions.Function0 panelToken, kotlin.jvm.functions.Function1 requestState, kotlin.jvm.functions.Function1 sessionId, kotlin.jvm.functions.Function1 userId, Modifier changed, kotlin.jvm.functions.Function2 firstEntry, String changed1, float changed2, boolean changed3, String changed4, kotlin.jvm.functions.Function1 changed5, boolean changed6, kotlin.jvm.functions.Function2 changed7, kotlin.jvm.functions.Function0 changed8, boolean changed9, boolean changed10, ChatExecutionMode changed11, kotlin.jvm.functions.Function2 changed12, int changed13, int changed14, int changed15, int changed16) {
        this.extras = selectedModelIds;
        this.onSelect = onSelectModel;
        this.models = availableModelIds;
        this.enabled = containerId;
        this.onDismiss = panelToken;
        this.onSettings = requestState;
        this.onPin = sessionId;
        this.onSearch = userId;
        this.modifier = changed;
        this.content = firstEntry;
        this.title = changed1;
        this.maxHeight = changed2;
        this.showHeader = changed3;
        this.subtitle = changed4;
        this.onRowClick = changed5;
        this.selectable = changed6;
        this.footer = changed7;
        this.onClose = changed8;
        this.premium = changed9;
        this.selected = changed10;
        this.executionMode = changed11;
        this.trailing = changed12;
        this.changedFlags = changed13;
        this.changedFlags2 = changed14;
        this.changedFlags3 = changed15;
        this.defaultFlags = changed16;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Only the first flag word gets the low bit set before updateChangedFlags. The second and
        // third are converted unchanged, and defaultFlags is passed as is.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // These arguments are positional and must stay in renderModelSheet's parameter order.
        // Several adjacent parameters share a type, such as the four kotlin.jvm.functions.Function1 callbacks and the
        // booleans, so a swap would not fail to compile.
        ChatCompactModelSheetKt.renderModelSheet(this.extras, this.onSelect, this.models, this.enabled, this.onDismiss, this.onSettings, this.onPin, this.onSearch, this.modifier, this.content, this.title, this.maxHeight, this.showHeader, this.subtitle, this.onRowClick, this.selectable, this.footer, this.onClose, this.premium, this.selected, this.executionMode, this.trailing, composer, updateChangedFlags, updateChangedFlags2, updateChangedFlags3, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
