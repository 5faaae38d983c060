package org.chromium.components.sync.protocol;

import com.google.protobuf.Internal;
import java.util.List;

/**
 * A bookmark: url 1, legacy title 3, creation time 4 and last-used time 15 (microseconds since 1601), meta info 6,
 * guid 10, full title 11, parent guid 12, type 13, unique position 14.
 */
public final class BookmarkSpecifics extends SyncMessage<BookmarkSpecifics> {
    public enum Type implements Internal.EnumLite {
        UNSPECIFIED(0), URL(1), FOLDER(2);
        private final int number;
        Type(int number) { this.number = number; }
        @Override public int getNumber() { return number; }
        public static Type forNumber(int number) {
            for (Type value : values()) if (value.number == number) return value;
            return null;
        }
    }

    public static BookmarkSpecifics P() { return new BookmarkSpecifics(); }

    public BookmarkSpecifics n(String url) { return set(1, url); }

    public BookmarkSpecifics g(String legacyTitle) { return set(3, legacyTitle); }

    public BookmarkSpecifics f(long creationTimeMicros) { return set(4, creationTimeMicros); }

    public BookmarkSpecifics e(MetaInfo metaInfo) { return add(6, metaInfo); }

    public BookmarkSpecifics h(String guid) { return set(10, guid); }

    public BookmarkSpecifics j(String fullTitle) { return set(11, fullTitle); }

    public BookmarkSpecifics k(String parentGuid) { return set(12, parentGuid); }

    public BookmarkSpecifics l(Type type) { return set(13, type); }

    public BookmarkSpecifics m(UniquePosition uniquePosition) { return set(14, uniquePosition); }

    public BookmarkSpecifics i(long lastUsedTimeMicros) { return set(15, lastUsedTimeMicros); }

    public boolean O() { return has(1); }

    public String getUrl() { return str(1); }

    public String z() { return str(3); }

    public boolean I() { return has(4); }

    public long x() { return i64(4, 0L); }

    public List<MetaInfo> getMetaInfoList() { return msgs(6, MetaInfo::new); }

    public boolean J() { return has(10); }

    public String A() { return str(10); }

    public String C() { return str(11); }

    public boolean L() { return has(12); }

    public String E() { return str(12); }

    public boolean M() { return has(13); }

    public Type F() { return enumValue(13, Type::forNumber, Type.UNSPECIFIED); }

    public boolean N() { return has(14); }

    public UniquePosition G() { return msg(14, UniquePosition::new); }

    public boolean K() { return has(15); }

    public long B() { return i64(15, 0L); }
}
