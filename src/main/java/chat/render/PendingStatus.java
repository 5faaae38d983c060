/*
 * Single shared layout unit with code 0, label and unit id "pending" and an estimated height of 0
 * px. Every instance is equal to every other, with a fixed hash.
 */
package chat.render;

public final class PendingStatus implements LayoutUnit {
    public static final PendingStatus INSTANCE = new PendingStatus();

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof PendingStatus);
    }

    public int getCode() {
        return 0;
    }

    public String getLabel() {
        return "pending";
    }

    /** Renders nothing, so it takes no height. */
    public String getUnitId() {
        return "pending";
    }

    public int getEstimatedHeightPx() {
        return 0;
    }

    public int hashCode() {
        return 1255694954;
    }

    public String toString() {
        return "Pending";
    }
}
