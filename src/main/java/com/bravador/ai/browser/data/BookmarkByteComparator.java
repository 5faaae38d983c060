/*
 * Orders PositionedBookmarkNode values by their position byte arrays. Bytes are compared as
 * unsigned values from the front, and when one array is a prefix of the other, the shorter array
 * sorts first.
 */
package com.bravador.ai.browser.data;

public final class BookmarkByteComparator implements kotlin.jvm.functions.Function2 {
    public final JsonBrowserBookmarkRepository compareHelper;

    public BookmarkByteComparator(JsonBrowserBookmarkRepository compareHelper) {
        this.compareHelper = compareHelper;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        PositionedBookmarkNode left = (PositionedBookmarkNode) a;
        PositionedBookmarkNode right = (PositionedBookmarkNode) b;
        byte[] leftBytes = left.getPosition();
        byte[] rightBytes = right.getPosition();
        compareHelper.getClass();
        int limit = Math.min(leftBytes.length, rightBytes.length);
        int result = 0;
        int i = 0;
        while (i < limit) {
            // Masking with 0xFF reads each byte as 0..255. For 0x80 against 0x7F this gives
            // 128-127=1, whereas signed bytes would give -128-127 and reverse the order.
            result = (leftBytes[i] & 0xFF) - (rightBytes[i] & 0xFF);
            if (result != 0) {
                break;
            }
            i++;
        }
        if (result == 0) {
            // Runs only on an equal shared prefix: for example, [1] against [1,0] gives 1-2=-1.
            result = leftBytes.length - rightBytes.length;
        }
        return Integer.valueOf(result);
    }
}
