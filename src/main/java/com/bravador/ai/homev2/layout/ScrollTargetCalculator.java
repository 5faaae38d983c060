/*
 * Mutable gate state that HomeV2ChatViewportAnchor reads and writes between viewport changes, plus
 * a static helper that turns a snapshot into a scroll request.
 */
package com.bravador.ai.homev2.layout;

public final class ScrollTargetCalculator {
    public int anchorIndex;
    public int viewportHeight;
    public boolean needsScroll;
    public boolean awaitingLayout;

    // Scroll position that brings the anchor's bottom to the viewport's bottom, or null if nothing would move.
    public static HomeV2ChatAnchorRequest computeScrollTarget(HomeV2ChatViewportSnapshot snapshot, int viewportHeight) {
        Number targetBottom = snapshot.getBottomEnd();
        int anchorBottom;
        // With a visible target, its bottom plus the after-padding is compared with the viewport
        // height minus the before-padding; otherwise the snapshot height is used.
        if (targetBottom != null) {
            anchorBottom = targetBottom.intValue() + snapshot.getAfterPadding();
            viewportHeight -= snapshot.getBeforePadding();
        } else {
            anchorBottom = snapshot.getHeight();
        }
        int delta = anchorBottom - viewportHeight;
        // A shortfall (negative delta) is applied only if the list can scroll back. Example:
        // bottom 900, after 20, viewport 800, before 40 gives 920 - 760 = 160; a first offset of
        // 30 becomes 190.
        if (delta != 0 && (delta >= 0 || snapshot.getCanScrollBackward())) {
            int currentOffset = snapshot.getFirstOffset();
            int newOffset = delta + currentOffset;
            int firstIndex = snapshot.getFirstIndex();
            // The first item cannot take a negative offset; for example, delta -50 with offset 30
            // gives -20, clamped to 0.
            if (firstIndex == 0 && newOffset < 0) {
                newOffset = 0;
            }
            HomeV2ChatAnchorRequest request = new HomeV2ChatAnchorRequest(firstIndex, newOffset);
            // A request that leaves the offset unchanged, including one clamped back to it, yields
            // null.
            if (newOffset != currentOffset) {
                return request;
            }
        }
        return null;
    }
}
