/*
 * Lists the order filter choices, each pairing a status string with a display title.
 */
package com.bravador.ai.savings;

public enum OrderFilter {

    /**
     * All carries a null status, unlike the other three, so getStatus can return null.
     */
    All(null, "全部"),
    Paid("paid", "已付款"),
    Completed("completed", "已完成"),
    Refunded("refunded", "已退款");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String status;

    private final String title;

    private OrderFilter(String status, String title) {
    this.status = status;
    this.title = title;
}

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }
}
