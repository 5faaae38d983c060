/*
 * Builds a table from search engine ordinals to case numbers: Bing maps to 1, Baidu to 2 and
 * Google to 3. The array has one slot per constant, so any other engine keeps 0. Because the
 * writes are guarded, an engine missing at run time also keeps 0.
 */
package com.bravador.ai.homev2.input;

import com.bravador.ai.home.HomeWebBrowserSearchEngine;

public abstract class HomeWebBrowserSearchEngineMapping {
    public static final int[] $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine;

    static {
        int[] is = new int[HomeWebBrowserSearchEngine.values().length];
        try {
            is[HomeWebBrowserSearchEngine.Bing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeWebBrowserSearchEngine.Baidu.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[HomeWebBrowserSearchEngine.Google.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bravador$ai$home$HomeWebBrowserSearchEngine = is;
    }
}
