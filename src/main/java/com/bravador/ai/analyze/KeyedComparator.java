/*
 * One Comparator class in which kind, fixed at construction, selects a comparison rule over
 * unrelated element types. Kind 0 orders page pairs by PageTracker.pageLevel of their first
 * string, and kind 7 orders indexed reply groups through a model-rank map. Most other kinds first
 * ask the comparator held in base and break its ties with one field. Kinds 2, 8 and 13 wrap
 * another KeyedComparator, so instances chain into multi-key orderings in which each link adds the
 * next tie-breaker.
 */
package com.bravador.ai.analyze;

import com.bravador.ai.browser.data.BrowserSyncEntityMetadata;
import com.bravador.ai.browser.data.BrowserTabSnapshot;
import com.bravador.ai.browser.data.Located;
import com.bravador.ai.chat.multichat.MultiChatModels;
import com.bravador.ai.chat.multichat.MultiChatSequentialReplyGroup;
import com.bravador.ai.chat.rendering.policy.ChatListItemPosition;
import com.bravador.ai.chat.rendering.policy.DistanceFromAnchorComparator;
import com.bravador.ai.chat.rendering.policy.SortOrderComparator;
import com.bravador.ai.homev2.input.RecencyComparator;
import com.bravador.ai.home.webbrowser.HomeWebBrowserHistoryItem;
import com.bravador.ai.savings.SavingsOrder;
import com.bravador.ai.shopping.OrderingComparator;
import com.bravador.ai.shopping.PromotionBadge;
import com.bravador.ai.shopping.ShoppingFeedCity;

import java.util.Comparator;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.IndexedValue;

public final class KeyedComparator implements Comparator {
    /**
     * Selects the case in compare; values outside 0 to 14 fall to the default case.
     */
    public final int kind;
    /**
     * Its type depends on kind: a PageTracker for 0, a rank Map for 7, otherwise the comparator
     * consulted first; a mismatched pairing fails with ClassCastException.
     */
    public final Object base;

    public KeyedComparator(Object base, int kind) {
        this.kind = kind;
        this.base = base;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Pair pair = (Pair) obj;
                PageTracker pageTracker = (PageTracker) this.base;
                String str = (String) pair.getFirst();
                // Throws NullPointerException when base is null, even though pageLevel is called
                // statically.
                pageTracker.getClass();
                // A lower page level sorts first, and compareValues places null before non-null.
                return kotlin.comparisons.ComparisonsKt.compareValues(PageTracker.pageLevel(str), PageTracker.pageLevel((String) ((Pair) obj2).getFirst()));
            case 1:
                int compare = ((Comparator) this.base).compare(obj, obj2);
                // On a tie, entries with deleted false sort before those with deleted true.
                return compare == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Boolean.valueOf(((BrowserSyncEntityMetadata) obj).deleted), Boolean.valueOf(((BrowserSyncEntityMetadata) obj2).deleted)) : compare;
            case 2:
                int compare2 = ((KeyedComparator) this.base).compare(obj, obj2);
                // On a tie, the older timestamp sorts first.
                return compare2 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(((BrowserSyncEntityMetadata) obj).timestamp), Long.valueOf(((BrowserSyncEntityMetadata) obj2).timestamp)) : compare2;
            case 3:
                int compare3 = ((Comparator) this.base).compare(obj, obj2);
                // On a tie, the wrapped item's id decides.
                return compare3 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((Located) obj).item.id, ((Located) obj2).item.id) : compare3;
            case 4:
                int compare4 = ((Comparator) this.base).compare(obj, obj2);
                // On a tie, the key decides; kind 5 applies the same rule.
                return compare4 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((BrowserSyncEntityMetadata) obj).key, ((BrowserSyncEntityMetadata) obj2).key) : compare4;
            case 5:
                int compare5 = ((Comparator) this.base).compare(obj, obj2);
                return compare5 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((BrowserSyncEntityMetadata) obj).key, ((BrowserSyncEntityMetadata) obj2).key) : compare5;
            case 6:
                int compare6 = ((Comparator) this.base).compare(obj, obj2);
                // On a tie, the tab snapshot id decides.
                return compare6 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((BrowserTabSnapshot) obj).id, ((BrowserTabSnapshot) obj2).id) : compare6;
            case 7:
                // Model keys are normalized before lookup, and names missing from the map get
                // Integer.MAX_VALUE, so they sort after every ranked model and tie with each
                // other. For example, with map {a=0, b=1}, groups keyed b and c compare as 1
                // against MAX_VALUE, so b comes first.
                Integer num = Integer.MAX_VALUE;
                Map map = (Map) this.base;
                Integer num2 = (Integer) map.get(MultiChatModels.normalizeModelKey(((MultiChatSequentialReplyGroup) ((IndexedValue) obj).getValue()).modelName));
                if (num2 == null) {
                    num2 = num;
                }
                Integer num3 = (Integer) map.get(MultiChatModels.normalizeModelKey(((MultiChatSequentialReplyGroup) ((IndexedValue) obj2).getValue()).modelName));
                if (num3 != null) {
                    num = num3;
                }
                return kotlin.comparisons.ComparisonsKt.compareValues(num2, num);
            case 8:
                int compare7 = ((KeyedComparator) this.base).compare(obj, obj2);
                // On a tie, the original index decides in ascending order; over a kind 7 base,
                // this keeps input order among groups of equal rank.
                return compare7 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((IndexedValue) obj).getIndex()), Integer.valueOf(((IndexedValue) obj2).getIndex())) : compare7;
            case 9:
                int compare8 = ((SortOrderComparator) this.base).compare(obj, obj2);
                // On a tie, the pair's first element decides by natural order, so it must be
                // Comparable.
                return compare8 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues((Comparable) ((Pair) obj).getFirst(), (Comparable) ((Pair) obj2).getFirst()) : compare8;
            case 10:
                int compare9 = ((DistanceFromAnchorComparator) this.base).compare(obj, obj2);
                // On a tie, the list position index decides in ascending order.
                return compare9 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((ChatListItemPosition) obj).index), Integer.valueOf(((ChatListItemPosition) obj2).index)) : compare9;
            case 11:
                int compare10 = ((RecencyComparator) this.base).compare(obj, obj2);
                // On a tie, the history item id decides.
                return compare10 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((HomeWebBrowserHistoryItem) obj).id, ((HomeWebBrowserHistoryItem) obj2).id) : compare10;
            case 12:
                int compare11 = ((Comparator) this.base).compare(obj, obj2);
                // On a tie, the orderKey of the pair's SavingsOrder decides.
                return compare11 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((SavingsOrder) ((Pair) obj).getFirst()).orderKey(), ((SavingsOrder) ((Pair) obj2).getFirst()).orderKey()) : compare11;
            case 13:
                int compare12 = ((KeyedComparator) this.base).compare(obj, obj2);
                // On a tie, the badge's order field decides in ascending order.
                return compare12 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((PromotionBadge) obj).order), Integer.valueOf(((PromotionBadge) obj2).order)) : compare12;
            case 14:
                int compare13 = ((OrderingComparator) this.base).compare(obj, obj2);
                // The arguments are swapped, so a larger amount sorts first; for amounts 500 and
                // 200, compareValues(200, 500) is negative and the 500 badge comes first.
                return compare13 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(((PromotionBadge) obj2).amount), Long.valueOf(((PromotionBadge) obj).amount)) : compare13;
            default:
                int compare14 = ((OrderingComparator) this.base).compare(obj, obj2);
                // On a tie, the id of the pair's ShoppingFeedCity decides.
                return compare14 == 0 ? kotlin.comparisons.ComparisonsKt.compareValues(((ShoppingFeedCity) ((Pair) obj).getFirst()).id, ((ShoppingFeedCity) ((Pair) obj2).getFirst()).id) : compare14;
        }
    }
}
