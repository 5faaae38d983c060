/*
 * Fills a table, once at class load, from MethodToInvoke ordinals to the numbers 1 to 7.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

// Maps each MethodToInvoke constant to its switch case label.
public abstract class MethodSwitchMapTwo {
    /**
     * Indexed by ordinal(); any unlisted constant keeps Java's default 0.
     */
    static final int[] $SwitchMap$com$google$protobuf$MethodToInvoke;

    static {
        // The array length is values().length, so each constant's ordinal is in range.
        int[] iArr = new int[MethodToInvoke.values().length];
        $SwitchMap$com$google$protobuf$MethodToInvoke = iArr;
        iArr[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        // Example: NEW_BUILDER gets 2 and SET_MEMOIZED_IS_INITIALIZED gets 7, following the order
        // of these assignments.
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        $SwitchMap$com$google$protobuf$MethodToInvoke[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
    }
}
