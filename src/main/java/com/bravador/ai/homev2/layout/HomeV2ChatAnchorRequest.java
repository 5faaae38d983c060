/*
 * Value object that pairs an item index with an offset, with equality and hashing over both
 * fields.
 */
package com.bravador.ai.homev2.layout;

public final class HomeV2ChatAnchorRequest {
    public final int index;
    public final int offset;

    public HomeV2ChatAnchorRequest(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HomeV2ChatAnchorRequest)) {
            return false;
        }
        HomeV2ChatAnchorRequest other = (HomeV2ChatAnchorRequest) obj;
        if (this.index != other.index) {
            return false;
        }
        return this.offset == other.offset;
    }

    public int hashCode() {
        // For example, index 2 with offset 5 hashes to 2*31+5 = 67, and index 1 with offset 36
        // also gives 67, so different requests can share a hash while equals still tells them
        // apart.
        return (this.index * 31) + this.offset;
    }

    public String toString() {
        return "HomeV2ChatAnchorRequest(index=" + this.index + ", offset=" + this.offset + ")";
    }
}
