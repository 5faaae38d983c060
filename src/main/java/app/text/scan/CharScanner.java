/*
 * Interface giving a first char, a last char, a length, and an int-valued evaluate over two d_2
 * arguments.
 */
package app.text.scan;

import org.commonmark.internal.d_2;

public interface CharScanner {

    char firstChar();

    int length();

    char lastChar();

    int evaluate(d_2 first, d_2 second);
}
