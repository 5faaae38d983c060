package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

public final class SafeBrowsingReportingMessage extends com.google.protobuf.GeneratedMessageLite {
    private static final SafeBrowsingReportingMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER;
    public static final int SAFE_BROWSING_REPORTING_POPULATION_FIELD_NUMBER = 2;
    private int bitField0_;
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
                SafeBrowsingReportingMessage tempMessage = new SafeBrowsingReportingMessage();
                return tempMessage;
            }
            case NEW_BUILDER: {
                SafeBrowsingReportingMessage tempMessage2 = DEFAULT_INSTANCE;
                return new PasswordReuseEventBuilder(tempMessage2);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] tempInfoObjects = {"bitField0_", "enabled_", "safeBrowsingReportingPopulation_", GaiaPasswordReuse$PasswordReuseDetected$SafeBrowsingStatus$ReportingPopulation.internalGetVerifier()};
                SafeBrowsingReportingMessage tempMessage3 = DEFAULT_INSTANCE;
                Object tempInfo = newMessageInfo(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                SafeBrowsingReportingMessage tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser tempParser = SafeBrowsingReportingMessage.PARSER;
                if (tempParser == null) {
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
                return Byte.valueOf(((byte)1));
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }

        throw new UnsupportedOperationException();
    }
}
