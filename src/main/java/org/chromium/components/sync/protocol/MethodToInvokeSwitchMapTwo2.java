/*
 * Builds a table once, at class load, from the ordinal of each MethodToInvoke constant to a case
 * number from 1 to 7, so code can switch on a small int instead of the enum. A slot that is never
 * assigned keeps Java's default of 0.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public abstract class MethodToInvokeSwitchMapTwo2 {
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke;

    static {
        int[] arr_v = new int[MethodToInvoke.values().length];
        // The static field points at the array before any entry is filled, so writes through the
        // local and through the field reach the same table.
        $SwitchMap$com$google$protobuf$MethodToInvoke = arr_v;
        // Each store sits in its own try, so if a constant is missing from the MethodToInvoke
        // loaded at run time, the NoSuchFieldError skips only that entry and the table is still
        // filled for the others.
        try {
            arr_v[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            // For example, the slot at the ordinal of GET_PARSER holds 5, whatever position
            // GET_PARSER has in the enum.
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        }
        catch(NoSuchFieldError unused_ex) {
        }
        try {
            MethodToInvokeSwitchMapTwo2.$SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        }
        catch(NoSuchFieldError unused_ex) {
        }
    }
}
