/*
 * One Comparator class whose mode picks among six orderings, each reading its own kind of
 * delegate. Mode 0 uses a panel controller's duration map, mode 3 uses a map of order values, and
 * the rest use another comparator. Modes 1, 2, 4 and the default only break ties left by the
 * wrapped comparator, so they can be stacked into multi-key sorts. Both the delegate and the
 * compared objects are cast to the types the mode expects, so a mismatch throws
 * ClassCastException.
 */
package com.bravador.ai.chat;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatSortComparator implements Comparator {
    /**
     * Selects the branch in compare: 0 to 4 are named cases, and any other value takes the default
     * branch.
     */
    public final int mode;
    public final Object delegate;

    public ChatSortComparator(Object delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Mode 0 orders template items by the value stored for their id in durationsById.
                // getValue throws when an id is missing, so every compared item needs an entry.
                LinkedHashMap durationsById = ((ChatImageTemplatePanelController) this.delegate).durationsById;
                return kotlin.comparisons.ComparisonsKt.compareValues((Comparable) kotlin.collections.MapsKt.getValue(durationsById, ((ChatImageTemplateListItem) obj).getId()), (Comparable) kotlin.collections.MapsKt.getValue(durationsById, ((ChatImageTemplateListItem) obj2).getId()));
            case 1:
                int compare = ((ChatSortComparator) this.delegate).compare(obj, obj2);
                // Mode 1 tie-break: equal results fall back to ascending item id. For example, ids
                // 7 and 3 give a positive result, so 3 sorts first.
                return compare == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((ChatImageTemplateListItem) obj).getId()), Integer.valueOf(((ChatImageTemplateListItem) obj2).getId())) : compare;
            case 2:
                int compare2 = ((SortComparator) this.delegate).compare(obj, obj2);
                // Mode 2 tie-break: equal results fall back to ascending highlight range end.
                return compare2 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((ChatCodeHighlightRange) obj).getEnd()), Integer.valueOf(((ChatCodeHighlightRange) obj2).getEnd())) : compare2;
            case 3:
                Map orderById = (Map) this.delegate;
                Integer first = (Integer) orderById.get(((ChatMessageDeleteItem) obj).id);
                // Mode 3: an id missing from orderById counts as order 0, so unknown items sort
                // level with any item whose order is 0.
                int firstOrder = first != null ? first.intValue() : 0;
                Integer second = (Integer) orderById.get(((ChatMessageDeleteItem) obj2).id);
                return kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(firstOrder), Integer.valueOf(second != null ? second.intValue() : 0));
            case 4:
                int compare3 = ((ChatSortComparator) this.delegate).compare(obj, obj2);
                // Mode 4 tie-break: equal results keep the items' original list order by comparing
                // their IndexedValue indexes.
                return compare3 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((kotlin.collections.IndexedValue) obj).getIndex()), Integer.valueOf(((kotlin.collections.IndexedValue) obj2).getIndex())) : compare3;
            default:
                int compare4 = ((SortComparator) this.delegate).compare(obj, obj2);
                if (compare4 != 0) {
                    return compare4;
                }
                // Ties are broken by the session sort key, in reverse order
                ChatSession secondSession = (ChatSession) ((kotlin.collections.IndexedValue) obj2).getValue();
                String secondKey = secondSession.primarySortKey;
                if (secondKey == null) {
                    secondKey = secondSession.fallbackSortKey;
                    if (secondKey == null) {
                        secondKey = "";
                    }
                }
                ChatSession firstSession = (ChatSession) ((kotlin.collections.IndexedValue) obj).getValue();
                String firstKey = firstSession.primarySortKey;
                if (firstKey == null) {
                    String fallbackKey = firstSession.fallbackSortKey;
                    firstKey = fallbackKey != null ? fallbackKey : "";
                }
                // Each key comes from primarySortKey, then fallbackSortKey, then the empty string.
                // Passing secondKey first makes larger keys sort earlier: with keys a and b, the
                // session keyed b comes first.
                return kotlin.comparisons.ComparisonsKt.compareValues(secondKey, firstKey);
        }
    }
}
