/*
 * Lets the Function2 byte comparator act as a java.util.Comparator by unboxing the Integer it
 * returns, so standard sort calls can order PositionedBookmarkNode values.
 */
package com.bravador.ai.browser.data;

import java.util.Comparator;

public final class BookmarkByteComparatorAdapter implements Comparator {
    public final BookmarkByteComparator delegate;

    public BookmarkByteComparatorAdapter(BookmarkByteComparator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return ((Number) delegate.invoke(o1, o2)).intValue();
    }
}
