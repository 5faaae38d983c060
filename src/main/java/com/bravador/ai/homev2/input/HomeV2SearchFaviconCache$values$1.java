/*
 * Serves as a bounded string-to-string cache on top of LinkedHashMap, keeping entries in access
 * order and dropping the least recently used one once more than 64 are held. Object-typed Map
 * methods check that keys and values are Strings and answer false, null or the given default if
 * they are not. Otherwise they forward to String overloads that reach the LinkedHashMap storage.
 * The compute, merge, putIfAbsent, replace and forEach group use the shared default algorithms in
 * Map$_CC, which work through this map's own methods.
 */
package com.bravador.ai.homev2.input;

import j$.util.Map;
import j$.util.Map$_CC;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class HomeV2SearchFaviconCache$values$1 extends LinkedHashMap implements Map {
    /**
     * The arguments are capacity 64, load factor 0.75 and accessOrder true. Every get or put moves
     * its entry to the end, so the head is always the least recently used entry.
     */
    public HomeV2SearchFaviconCache$values$1() {
        super(64, 0.75f, true);
    }

    @Override
    public Object compute(Object key, BiFunction function) {
        return Map$_CC.$default$compute(this, key, function);
    }

    @Override
    public Object computeIfAbsent(Object key, Function function) {
        return Map$_CC.$default$computeIfAbsent(this, key, function);
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction function) {
        return Map$_CC.$default$computeIfPresent(this, key, function);
    }

    @Override
    public final boolean containsKey(Object key) {
        // A non-String key can never be present, so it is rejected without touching the map. Null
        // also fails instanceof and returns false.
        if (!(key instanceof String)) {
            return false;
        }
        return containsKey((String) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // A null value passes through to the lookup, since the map can hold null; only a non-null
        // value of another type is rejected.
        if (value == null ? false : !(value instanceof String)) {
            return false;
        }
        return containsValue((String) value);
    }

    @Override
    public final Set<java.util.Map.Entry<String, String>> entrySet() {
        return getEntries();
    }

    @Override
    public void forEach(BiConsumer consumer) {
        Map$_CC.$default$forEach(this, consumer);
    }

    public Set<java.util.Map.Entry<String, String>> getEntries() {
        return super.entrySet();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        // The default is cast to String, so a String key with a non-String default throws
        // ClassCastException.
        return getOrDefault((String) key, (String) defaultValue);
    }

    public int getSize() {
        return super.size();
    }

    public Collection<String> getValues() {
        return super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public Object merge(Object key, Object value, BiFunction function) {
        return Map$_CC.$default$merge(this, key, value, function);
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        return Map$_CC.$default$putIfAbsent(this, key, value);
    }

    @Override
    public boolean removeEldestEntry(java.util.Map.Entry eldest) {
        return size() > 64;
    }

    @Override
    public Object replace(Object key, Object value) {
        return Map$_CC.$default$replace(this, key, value);
    }

    @Override
    public void replaceAll(BiFunction function) {
        Map$_CC.$default$replaceAll(this, function);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<String> values() {
        return getValues();
    }

    public boolean containsKey(String key) {
        // containsKey does not count as an access, so checking for a key leaves the eviction order
        // unchanged.
        return super.containsKey(key);
    }

    public boolean containsValue(String value) {
        return super.containsValue(value);
    }

    /**
     * A lookup through this method counts as an access and moves the entry to the most recent
     * position.
     */
    public final String get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return get((String) key);
    }

    public final String getOrDefault(Object key, String defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        return getOrDefault((String) key, defaultValue);
    }

    public final String remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return remove((String) key);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return Map$_CC.$default$replace(this, key, oldValue, newValue);
    }

    public String get(String key) {
        return (String) super.get(key);
    }

    public String getOrDefault(String key, String defaultValue) {
        // The default algorithm returns the stored value whenever the key is present, even a
        // stored null, and returns the default only when the key is absent.
        return (String) Map$_CC.$default$getOrDefault(this, key, defaultValue);
    }

    public String remove(String key) {
        return (String) super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        // As in containsValue, a null value is let through, so an entry mapped to null can be
        // removed.
        if (value == null ? false : !(value instanceof String)) {
            return false;
        }
        return remove((String) key, (String) value);
    }

    public boolean remove(String key, String value) {
        return Map$_CC.$default$remove(this, key, value);
    }
}
