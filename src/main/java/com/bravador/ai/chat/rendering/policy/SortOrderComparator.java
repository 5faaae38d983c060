/*
 * Comparator whose behaviour is fixed by kind: 0 compares OrderedItem order values, any other kind
 * compares the second element of Pairs as Comparable.
 */
package com.bravador.ai.chat.rendering.policy;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class SortOrderComparator implements Comparator {

    public final int kind;

    public SortOrderComparator(int kind) {

        this.kind = kind;
    }

    public final int compare(Object obj, Object other) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((OrderedItem) obj).order, ((OrderedItem) other).order);
            // Kotlin compareValues puts null before any non-null value; arguments of another type
            // throw ClassCastException.
            default:
                return ComparisonsKt.compareValues((Comparable) ((Pair) obj).getSecond(), (Comparable) ((Pair) other).getSecond());
        }
    }
}
