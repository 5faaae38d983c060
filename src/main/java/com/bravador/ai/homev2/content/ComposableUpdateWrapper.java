/*
 * Holds a full argument set for ChatContentChrome.ChatContentLayers and replays it when invoked as
 * a Compose Function2 with a Composer and an unused integer. Both change-flag words pass through
 * RecomposeScopeImplKt.updateChangedFlags first, and the first also gets its lowest bit set. Every
 * stored field is then forwarded in the constructor's parameter order.
 */
package com.bravador.ai.homev2.content;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ComposableUpdateWrapper implements Function2 {
    public final boolean animated;
    public final int changedFlags;
    public final int changedFlags2;
    public final boolean clipped;
    public final kotlin.jvm.functions.Function3 content;
    public final boolean dismissible;
    public final float elevation;
    public final boolean enabled;
    public final boolean expanded;
    public final LazyListState listState;
    public final float offsetY;
    public final Function2 onMeasure;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final int selectedIndex;
    public final Dp spacing;
    public final String title;
    public final boolean visible;

    /**
     * Parameter order matches the ChatContentLayers argument order used in invoke, not the field
     * declaration order. Adding an argument means updating the constructor, the field list and the
     * forwarding call together.
     */
    public ComposableUpdateWrapper(int selectedIndex, boolean enabled, Dp spacing, boolean expanded, float elevation, boolean visible, float offsetY, boolean animated, String title, boolean dismissible, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function3 content, LazyListState listState, boolean clipped, Function2 onMeasure, int changedFlags, int changedFlags2) {
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
        this.spacing = spacing;
        this.expanded = expanded;
        this.elevation = elevation;
        this.visible = visible;
        this.offsetY = offsetY;
        this.animated = animated;
        this.title = title;
        this.dismissible = dismissible;
        this.onSelect = onSelect;
        this.content = content;
        this.listState = listState;
        this.clipped = clipped;
        this.onMeasure = onMeasure;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // For example, a stored changedFlags of 6 is sent as updateChangedFlags(7), since 6 | 1 =
        // 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        ChatContentChrome.ChatContentLayers(this.selectedIndex, this.enabled, this.spacing, this.expanded, this.elevation, this.visible, this.offsetY, this.animated, this.title, this.dismissible, this.onSelect, this.content, this.listState, this.clipped, this.onMeasure, composer, updateChangedFlags, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
