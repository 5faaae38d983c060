/*
 * Sets up, once at class load, a lookup from MethodToInvoke ordinal to a fixed number from 1 to 7
 * for seven request kinds. Code that branches on these numbers keeps working even if the enum's
 * ordinal order changes.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Maps each MethodToInvoke ordinal to a switch index, skipping constants missing at runtime.
public abstract class InvokeSwitchMapTwo
{
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke;
    
    static {
        // The length comes from the enum's runtime values. Any ordinal left unassigned maps to 0,
        // which no request number uses.
        final int[] table = new int[MethodToInvoke.values().length];
        try {
            // Every entry is wrapped in its own try block, so a single failing lookup leaves the
            // remaining entries unaffected.
            table[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
        try {
            table[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        }
        catch (final NoSuchFieldError noSuchFieldError2) {}
        try {
            table[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        }
        catch (final NoSuchFieldError noSuchFieldError3) {}
        try {
            table[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        }
        catch (final NoSuchFieldError noSuchFieldError4) {}
        try {
            table[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        }
        catch (final NoSuchFieldError noSuchFieldError5) {}
        try {
            table[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        }
        catch (final NoSuchFieldError noSuchFieldError6) {}
        try {
            table[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        }
        catch (final NoSuchFieldError noSuchFieldError7) {}
        // Published only once the whole table has been filled.
        $SwitchMap$com$google$protobuf$MethodToInvoke = table;
    }
}
