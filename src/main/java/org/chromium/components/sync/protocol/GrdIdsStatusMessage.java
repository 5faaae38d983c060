/*
 * Holds a repeated list of int ids, one int confirmation id and an int status that is checked
 * against UserConsentTypes$ConsentStatus, for the protobuf lite runtime. All creation, building
 * and parsing goes through dynamicMethod. It works from one default instance, registered at class
 * load, and a shared parser built lazily on first request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class GrdIdsStatusMessage extends com.google.protobuf.GeneratedMessageLite {
    public static final int CONFIRMATION_GRD_ID_FIELD_NUMBER = 2;
    private static final GrdIdsStatusMessage DEFAULT_INSTANCE;
    public static final int DESCRIPTION_GRD_IDS_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 3;
    private int bitField0_;
    private int confirmationGrdId_;
    /**
     * Starts as the shared empty IntList from GeneratedMessageLite rather than null, so a fresh
     * message holds zero ids.
     */
    private com.google.protobuf.Internal.IntList descriptionGrdIds_ = com.google.protobuf.GeneratedMessageLite.emptyIntList();
    private int status_;

    static {
        GrdIdsStatusMessage grdIdsStatusMessage = new GrdIdsStatusMessage();
        DEFAULT_INSTANCE = grdIdsStatusMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(GrdIdsStatusMessage.class, grdIdsStatusMessage);
    }

    // Performs the generated-message operation requested by the runtime.
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new GrdIdsStatusMessage();
            case NEW_BUILDER:
                return new ProtoBuilderStub(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The verifier follows status_ so the runtime can check a parsed status number
                // against UserConsentTypes$ConsentStatus. Otherwise the names follow field numbers
                // 1 to 3 and must match the declared field names.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "descriptionGrdIds_", "confirmationGrdId_", "status_", UserConsentTypes$ConsentStatus.internalGetVerifier()});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                com.google.protobuf.Parser result = parser;
                if (parser == null) {
                    // Locking on the class object makes concurrent first calls agree on a single
                    // parser: the re-read below lets a thread that waited pick up the one already
                    // made.
                    synchronized (GrdIdsStatusMessage.class) {
                        com.google.protobuf.Parser current = PARSER;
                        result = current;
                        if (current == null) {
                            com.google.protobuf.Parser newParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = newParser;
                            result = newParser;
                        }
                    }
                }
                return result;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returns 1 for every instance, so no required-field check runs.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any MethodToInvoke constant not handled above throws here.
                throw new UnsupportedOperationException();
        }
    }
}
