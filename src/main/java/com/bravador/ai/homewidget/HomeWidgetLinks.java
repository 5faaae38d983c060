package com.bravador.ai.homewidget;

public abstract class HomeWidgetLinks {
    /**
     * Only the chat link carries a query, mode=chat.
     */
    public static final String chatOpenUri = "sampleapp://www.sampleapp.example" + "/mobile/v1/home/open" + "?mode=chat";
    public static final String savingsOpenUri = "sampleapp://www.sampleapp.example" + "/mobile/v1/savings/open";
}
