/*
 * Defines a protobuf-lite message with a long instrument id (field 1) and three optional strings:
 * the last four card digits (field 2), a merchant URL (field 3) and a merchant app package (field
 * 4). dynamicMethod is the single entry point the runtime uses to create instances and builders,
 * read the field schema and get the default instance and the parser. The default instance is
 * registered during class initialization, and the parser is created from it on first request.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class VirtualCardSpecifics extends com.google.protobuf.GeneratedMessageLite {
    public static final int INSTRUMENT_ID_FIELD_NUMBER = 1;
    public static final int MERCHANT_APP_PACKAGE_FIELD_NUMBER = 4;
    public static final int MERCHANT_URL_FIELD_NUMBER = 3;
    private static final VirtualCardSpecifics DEFAULT_INSTANCE = new VirtualCardSpecifics();
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int VIRTUAL_CARD_LAST_FOUR_FIELD_NUMBER = 2;
    /**
     * Presence bits for the four optional fields, listed first in the message-info array.
     */
    private int bitField0_;
    private long instrumentId_;
    private String virtualCardLastFour_;
    private String merchantUrl_;
    private String merchantAppPackage_;

    static {
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(VirtualCardSpecifics.class, VirtualCardSpecifics.DEFAULT_INSTANCE);
    }

    public VirtualCardSpecifics() {
        super();
        // Strings start empty rather than null; instrumentId_ is left at 0.
        this.virtualCardLastFour_ = "";
        this.merchantUrl_ = "";
        this.merchantAppPackage_ = "";
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object argument, Object unusedArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VirtualCardSpecifics();
            }
            case NEW_BUILDER: {
                return new ProtoBuilderWrapper(VirtualCardSpecifics.DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // After bitField0_, the names follow field-number order: instrumentId_ is 1,
                // virtualCardLastFour_ is 2, merchantUrl_ is 3 and merchantAppPackage_ is 4. They
                // must stay aligned with the *_FIELD_NUMBER constants.
                Object[] fields = new Object[]{"bitField0_", "instrumentId_", "virtualCardLastFour_", "merchantUrl_", "merchantAppPackage_"};
                return newMessageInfo(VirtualCardSpecifics.DEFAULT_INSTANCE, "", fields);
            }
            case GET_DEFAULT_INSTANCE: {
                return VirtualCardSpecifics.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile read returns an existing parser without
                // locking, and the re-read under the class lock prevents a second parser from
                // being created when threads race on the first call.
                com.google.protobuf.Parser parser = VirtualCardSpecifics.PARSER;
                if(parser == null) {
                    synchronized(VirtualCardSpecifics.class) {
                        parser = VirtualCardSpecifics.PARSER;
                        if(parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            VirtualCardSpecifics.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Returns 1, so the message counts as initialized with no field check; the SET
                // case records nothing and returns null.
                return Byte.valueOf((byte) 1);
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                // Any selector not listed throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
            }
        }
    }

}
