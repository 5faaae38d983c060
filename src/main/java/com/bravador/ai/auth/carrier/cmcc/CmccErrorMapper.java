/*
 * Sorts CMCC result-code strings into failure kinds by checking them against fixed code sets.
 * classify tests the network codes first, then the timeout codes, then the unsupported-carrier
 * codes, and returns Service for any other code. Because the three sets share no codes, the order
 * of these checks does not change the result.
 */
package com.bravador.ai.auth.carrier.cmcc;

import com.bravador.ai.auth.carrier.CarrierFailureKind;

import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public abstract class CmccErrorMapper {
    public static final Set<String> networkErrorCodes;

    public static final Set<String> timeoutErrorCodes;

    public static final Set<String> unsupportedCarrierCodes;

    public static final Set<String> mobileOperatorCodes;

    static {
        networkErrorCodes = ArraysKt.toSet(new String[]{"200022", "200027", "200028", "200038", "200048", "200050"});
        timeoutErrorCodes = SetsKt.setOf("200023");
        unsupportedCarrierCodes = ArraysKt.toSet(new String[]{"103111", "105012", "105013", "105315", "200096"});
        mobileOperatorCodes = ArraysKt.toSet(new String[]{"1", "移动"});
    }

    public static final CarrierFailureKind classify(String resultCode) {
        if (networkErrorCodes.contains(resultCode)) {
            return CarrierFailureKind.Network;
        }
        if (timeoutErrorCodes.contains(resultCode)) {
            return CarrierFailureKind.Timeout;
        }
        if (unsupportedCarrierCodes.contains(resultCode)) {
            return CarrierFailureKind.UnsupportedCarrier;
        }
        // Empty, unknown or unlisted codes end here; e.g. "200023" returns Timeout, while "999999"
        // falls through to Service.
        return CarrierFailureKind.Service;
    }
}
