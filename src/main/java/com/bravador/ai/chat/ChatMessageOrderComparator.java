package com.bravador.ai.chat;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChatMessageOrderComparator implements Comparator {
    public final boolean $order;

    public ChatMessageOrderComparator(boolean z) {
        this.$order = z;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be SelectionLeaf, or the cast throws ClassCastException.
        SelectionLeaf first = (SelectionLeaf) obj;
        boolean z = this.$order;
        // With $order set, leaves sort by the first segment's sourceStart. Otherwise they sort by
        // negated source end, so a larger position comes first.
        Integer valueOf = z ? Integer.valueOf(kotlin.collections.CollectionsKt.first(first.getSpans().getSegments()).sourceStart) : Integer.valueOf(-first.getSpans().getLastSegmentEnd());
        SelectionLeaf second = (SelectionLeaf) obj2;
        return ComparisonsKt.compareValues(valueOf, z ? Integer.valueOf(kotlin.collections.CollectionsKt.first(second.getSpans().getSegments()).sourceStart) : Integer.valueOf(-second.getSpans().getLastSegmentEnd()));
    }
}
