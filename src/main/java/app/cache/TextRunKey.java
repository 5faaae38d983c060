/*
 * Bundles a text run's items, separator, weight, label and tag, but hashes only separator, tag and
 * label, so items and weight never change the hash.
 */
package app.cache;

import java.util.ArrayList;

public final class TextRunKey {
    public final ArrayList items;
    public final char separator;
    public final double weight;
    public final String label;
    public final String tag;

    public TextRunKey(ArrayList items, char separator, double weight, String label, String tag) {
        this.items = items;
        this.separator = separator;
        this.weight = weight;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Folds the separator's char value, then the tag (null counts as 0 through Objects.hashCode),
     * then adds the label's hash; a null label throws. Example: ',' (44), null tag, label "a":
     * (44*31+0)*31 = 42284, plus 97 gives 42381.
     */
    public static int combineHash(char separator, String tag, String label) {
        int hash = (separator * 31 + java.util.Objects.hashCode(tag)) * 31;
        return label.hashCode() + hash;
    }

    public int hashCode() {
        return combineHash(this.separator, this.tag, this.label);
    }
}
