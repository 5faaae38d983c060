package com.bravador.ai.chat;

import java.util.Comparator;
import java.util.List;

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
        // negated position, so a larger position comes first.
        Integer valueOf = z ? Integer.valueOf(((TextSegment) kotlin.collections.v.U((List) first.textSegments.segments)).sourceStart) : Integer.valueOf(-first.textSegments.position());
        SelectionLeaf second = (SelectionLeaf) obj2;
        return ComparisonsKt.compareValues(valueOf, z ? Integer.valueOf(((TextSegment) kotlin.collections.v.U((List) second.textSegments.segments)).sourceStart) : Integer.valueOf(-second.textSegments.position()));
    }
}
