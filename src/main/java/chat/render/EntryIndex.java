/*
 * Pairs a list of entries with a LinkedHashMap, which keeps insertion order; both are stored as
 * given.
 */
package chat.render;

import java.util.LinkedHashMap;
import java.util.List;

public final class EntryIndex {
    public final List entries;
    public final LinkedHashMap indexByKey;

    public EntryIndex(List entries, LinkedHashMap indexByKey) {
        this.entries = entries;
        this.indexByKey = indexByKey;
    }
}
