/*
 * A set of ASCII characters backed by a BitSet indexed by char code.
 */
package app.text.ascii;

import java.util.BitSet;

public final class AsciiCharSet {

    public final BitSet bits;

    // shares the other set's bits instead of copying them
    public AsciiCharSet(AsciiCharSet other) {
        this.bits = other.bits;
    }

    public static AsciiCharSet create() {
        return new AsciiCharSet(new BitSet());
    }

    public final void add(char c) {
        if (c > '\u007f') {
            throw new IllegalArgumentException("Can only match ASCII characters");
        }
        bits.set(c);
    }

    public final AsciiCharSet copy() {
        // Clones the BitSet, so later adds to either set do not affect the other.
        return new AsciiCharSet((BitSet) bits.clone());
    }

    public final void addRange(char from, char to) {
        AsciiCharSet set = this;
        int i = from;
        // The range is inclusive at both ends: 'a' to 'c' sets 97, 98 and 99. A range with from
        // after to adds nothing. A range running past 127 throws on reaching 128 and keeps the
        // bits already set.
        while (i <= to) {
            set.add((char) i);
            i++;
        }
    }

    public AsciiCharSet(BitSet bits) {
        this.bits = bits;
    }
}
