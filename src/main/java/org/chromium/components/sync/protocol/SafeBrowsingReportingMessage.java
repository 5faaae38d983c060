/*
 * Defines a protobuf-lite message with a boolean flag and an enum-valued population field, driven
 * by the runtime through dynamicMethod. The static block creates and registers the default
 * instance before any request is served. Builders (PasswordReuseEventBuilder) and the parser are
 * built over that instance, and the parser is made once, on the first GET_PARSER.
 */
package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SafeBrowsingReportingMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final SafeBrowsingReportingMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SAFE_BROWSING_REPORTING_POPULATION_FIELD_NUMBER = 2;
    /**
     * Has-bits kept for the runtime, named first in the message info.
     */
    private int bitField0_;
    /**
     * No constructor sets these fields, so a new message has enabled_ false and
     * safeBrowsingReportingPopulation_ 0 until it is parsed or built.
     */
    private boolean enabled_;
    private int safeBrowsingReportingPopulation_;

    static {
        SafeBrowsingReportingMessage tempMessage = new SafeBrowsingReportingMessage();
        DEFAULT_INSTANCE = tempMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(SafeBrowsingReportingMessage.class, tempMessage);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object other, Object unusedArg) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SafeBrowsingReportingMessage();
            }
            case NEW_BUILDER: {
                return new PasswordReuseEventBuilder(DEFAULT_INSTANCE);
            }
            case BUILD_MESSAGE_INFO: {
                // Field 1 is enabled_ and field 2 is the population enum, followed by the verifier
                // that decides which of its numbers are accepted.
                Object[] tempInfoObjects = {"bitField0_", "enabled_", "safeBrowsingReportingPopulation_", GaiaPasswordReuse$PasswordReuseDetected$SafeBrowsingStatus$ReportingPopulation.internalGetVerifier()};
                return newMessageInfo(DEFAULT_INSTANCE, "", tempInfoObjects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser tempParser = SafeBrowsingReportingMessage.PARSER;
                if (tempParser == null) {
                    // Re-reads the volatile PARSER under the class lock, so racing first calls
                    // create only one parser.
                    synchronized (SafeBrowsingReportingMessage.class) {
                        tempParser = SafeBrowsingReportingMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            SafeBrowsingReportingMessage.PARSER = tempParser;
                        }
                    }
                }

                return tempParser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // The fixed value 1 marks every instance as initialized; nothing is memoized.
                return Byte.valueOf(((byte)1));
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }

        throw new UnsupportedOperationException();
    }
}
