/*
 * Protobuf lite message describing a printer: identifiers, names, make and model, URIs, a PPD byte
 * payload, a ppdReference_ message and an update timestamp. Requests from the protobuf runtime go
 * through dynamicMethod, which hands out new instances, builders, message info, the default
 * instance registered in the static block, or a parser built once on demand.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class PrinterSpecifics extends com.google.protobuf.GeneratedMessageLite {
    private static final PrinterSpecifics DEFAULT_INSTANCE;
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    public static final int DISPLAY_NAME_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int MAKE_AND_MODEL_FIELD_NUMBER = 11;
    public static final int MANUFACTURER_FIELD_NUMBER = 4;
    public static final int MODEL_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int PPD_FIELD_NUMBER = 8;
    public static final int PPD_REFERENCE_FIELD_NUMBER = 9;
    /**
     * Field 12 holds a string, which is length-delimited on the wire, so its key is (12 << 3) | 2
     * = 98.
     */
    public static final int PRINT_SERVER_URI_FIELD_NUMBER = 12;
    public static final int UPDATED_TIMESTAMP_FIELD_NUMBER = 10;
    public static final int URI_FIELD_NUMBER = 6;
    public static final int UUID_FIELD_NUMBER = 7;
    private int bitField0_;
    private ChatState2 ppdReference_;
    private long updatedTimestamp_;
    private String id_ = "";
    private String displayName_ = "";
    private String description_ = "";
    private String manufacturer_ = "";
    private String model_ = "";
    private String uri_ = "";
    private String uuid_ = "";
    /**
     * Byte and string fields start non-null, so a fresh instance holds empty values; among object
     * fields only ppdReference_ starts null.
     */
    private ByteString ppd_ = ByteString.EMPTY;
    private String makeAndModel_ = "";
    private String printServerUri_ = "";

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PrinterSpecifics();
            case NEW_BUILDER:
                return new ProtoBuilderWrapper(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                // The names after bitField0_ sit at positions in field-number order, displayName_
                // second through printServerUri_ twelfth, so keep each entry at its place when
                // editing.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "", "displayName_", "description_", "manufacturer_", "model_", "uri_", "uuid_", "", "ppdReference_", "updatedTimestamp_", "makeAndModel_", "printServerUri_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (PrinterSpecifics.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                // Every instance reports itself initialized, and the SET case below ignores the
                // value it is given.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any MethodToInvoke constant not handled above fails here.
                throw new UnsupportedOperationException();
        }
    }

    static {
        PrinterSpecifics printerSpecifics = new PrinterSpecifics();
        DEFAULT_INSTANCE = printerSpecifics;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PrinterSpecifics.class, printerSpecifics);
    }
}
