/*
 * Ordinal-indexed tables that turn Coil's Scale and Precision constants into switch case numbers:
 * FILL and EXACT give 1, FIT and INEXACT give 2, and any other ordinal stays 0.
 */
package app.cache2;

import coil3.size.Precision;
import coil3.size.Scale;

public abstract class CoilSwitchMaps {
    public static final int[] $SwitchMap$coil3$size$Scale;
    public static final int[] $SwitchMap$coil3$size$Precision;

    static {
        int[] scaleMap = new int[Scale.values().length];
        // Each NoSuchFieldError is swallowed. A constant that is missing at run time then only
        // leaves its slot at 0, and class initialisation does not fail.
        try {
            scaleMap[Scale.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            scaleMap[Scale.FIT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$coil3$size$Scale = scaleMap;
        int[] precisionMap = new int[Precision.values().length];
        try {
            precisionMap[Precision.EXACT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            precisionMap[Precision.INEXACT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$coil3$size$Precision = precisionMap;
    }
}
