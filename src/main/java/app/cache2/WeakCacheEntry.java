/*
 * Holds a cached value only through a WeakReference, so the value can be collected, together with
 * its extras map and recorded size.
 */
package app.cache2;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class WeakCacheEntry {

    public final WeakReference valueRef;

    public final Map extras;

    public final long size;

    public WeakCacheEntry(WeakReference valueRef, Map extras, long size) {
        this.valueRef = valueRef;
        this.extras = extras;
        this.size = size;
    }
}
