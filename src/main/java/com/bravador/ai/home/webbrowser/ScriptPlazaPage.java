/*
 * Value holding one page of scripts together with the total count, the page number and a flag for
 * more pages. Equality and hashing cover all four fields.
 */
package com.bravador.ai.home.webbrowser;

import java.util.ArrayList;

public final class ScriptPlazaPage {
    public final ArrayList scripts;
    public final int total;
    public final int page;
    public final Boolean hasMore;

    public ScriptPlazaPage(ArrayList scripts, int total, int page, Boolean hasMore) {
        this.scripts = scripts;
        this.total = total;
        this.page = page;
        this.hasMore = hasMore;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScriptPlazaPage) {
            ScriptPlazaPage scriptPlazaPage = (ScriptPlazaPage) obj;
            // hasMore and scripts are dereferenced here and in hashCode, so both must be non-null
            // for these calls.
            return this.scripts.equals(scriptPlazaPage.scripts) && this.total == scriptPlazaPage.total && this.page == scriptPlazaPage.page && this.hasMore.equals(scriptPlazaPage.hasMore);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines scripts, total, page and hasMore in that order with factor 31. For example, an
        // empty list (hash 1), total 0, page 1 and TRUE (hash 1231) give ((1*31+0)*31+1)*31 + 1231
        // = 31053.
        return this.hasMore.hashCode() + (((((this.scripts.hashCode() * 31) + this.total) * 31) + this.page) * 31);
    }

    @Override
    public final String toString() {
        return "HomeWebBrowserScriptPlazaPage(scripts=" + this.scripts + ", total=" + this.total + ", page=" + this.page + ", hasMore=" + this.hasMore + ")";
    }
}
