package com.bravador.ai.homewidget;

public abstract class HomeWidgetLinks {
    /**
     * Each link opens home in the mode its query names.
     */
    public static final String chatOpenUri = "bravador://www.app-host.example" + "/mobile/v1/home/open" + "?mode=chat";
    public static final String savingsOpenUri = "bravador://www.app-host.example" + "/mobile/v1/home/open" + "?mode=savings";
}
