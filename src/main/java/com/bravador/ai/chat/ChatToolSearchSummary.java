/*
 * Value holding a tool search's keyword and source counts together with its query and result
 * lists. Equality needs all four to match, hashing folds them with multiplier 31, and toString
 * prints them in declaration order.
 */
package com.bravador.ai.chat;

import java.util.ArrayList;
import java.util.List;

public final class ChatToolSearchSummary {
    public final int keywordCount;
    public final int sourceCount;
    public final List queries;
    public final ArrayList results;

    public ChatToolSearchSummary(int keywordCount, int sourceCount, List queries, ArrayList results) {
        this.keywordCount = keywordCount;
        this.sourceCount = sourceCount;
        this.queries = queries;
        this.results = results;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatToolSearchSummary)) {
            return false;
        }
        ChatToolSearchSummary chatToolSearchSummary = (ChatToolSearchSummary) obj;
        return this.keywordCount == chatToolSearchSummary.keywordCount && this.sourceCount == chatToolSearchSummary.sourceCount && this.queries.equals(chatToolSearchSummary.queries) && this.results.equals(chatToolSearchSummary.results);
    }

    @Override
    public final int hashCode() {
        // Objects.hashCode gives 0 for a null queries list. The fold is ((k*31+s)*31+q)*31+r, so
        // k=1, s=2 and zero list hashes give 31713.
        return this.results.hashCode() + ((((this.keywordCount * 31) + this.sourceCount) * 31 + java.util.Objects.hashCode(this.queries)) * 31);
    }

    @Override
    public final String toString() {
        int keywordCount = this.keywordCount;
        int sourceCount = this.sourceCount;
        List queries = this.queries;
        List results = this.results;
        StringBuilder builder = new StringBuilder("ChatToolSearchSummary(keywordCount=").append(keywordCount).append(", sourceCount=").append(sourceCount).append(", queries=");
        builder.append(queries);
        builder.append(", results=");
        builder.append(results);
        builder.append(")");
        return builder.toString();
    }
}
