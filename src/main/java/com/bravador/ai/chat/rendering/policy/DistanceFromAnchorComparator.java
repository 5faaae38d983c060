/*
 * Compares list item positions by how far each midpoint, offset plus half the size, lies from a
 * fixed anchor, nearest first.
 */
package com.bravador.ai.chat.rendering.policy;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DistanceFromAnchorComparator implements Comparator {

    public final int anchorIndex;

    public DistanceFromAnchorComparator(int anchorIndex) {

        this.anchorIndex = anchorIndex;
    }

    // Orders items by the distance of their center from the anchor.
    public final int compare(Object obj, Object other) {

        ChatListItemPosition chatListItemPosition = (ChatListItemPosition) obj;
        ChatListItemPosition otherPosition = (ChatListItemPosition) other;
        // size / 2 is integer division: offset 100 and size 51 give midpoint 125, so with anchor
        // 120 the distance is 5; equal distances compare as 0.
        return ComparisonsKt.compareValues(Integer.valueOf(Math.abs((chatListItemPosition.size / 2) + chatListItemPosition.offset - this.anchorIndex)), Integer.valueOf(Math.abs((otherPosition.size / 2) + otherPosition.offset - this.anchorIndex)));
    }
}
