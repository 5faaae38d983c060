package org.chromium.components.sync.protocol;

import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.f0_2;
import com.google.protobuf.g0_2;
import com.google.protobuf.k1_2;
import com.google.protobuf.o1_2;

public final class SafeBrowsingReportingMessage extends g0_2 {
    private static final SafeBrowsingReportingMessage DEFAULT_INSTANCE;
    public static final int ENABLED_FIELD_NUMBER = 1;
    private static volatile k1_2 PARSER;
    public static final int SAFE_BROWSING_REPORTING_POPULATION_FIELD_NUMBER = 2;
    private int bitField0_;
    private boolean enabled_;
    private int safeBrowsingReportingPopulation_;

    static {
        SafeBrowsingReportingMessage tempMessage = new SafeBrowsingReportingMessage();
        DEFAULT_INSTANCE = tempMessage;
        g0_2.l(SafeBrowsingReportingMessage.class, tempMessage);
    }

    @Override // com.google.protobuf.g0_2
    public final Object d(GeneratedMessageLite$MethodToInvoke method, g0_2 other) {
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
                o1_2 tempInfo = new o1_2(tempMessage3, "", tempInfoObjects);
                return tempInfo;
            }
            case GET_DEFAULT_INSTANCE: {
                SafeBrowsingReportingMessage tempMessage3 = DEFAULT_INSTANCE;
                return tempMessage3;
            }
            case GET_PARSER: {
                k1_2 tempParser = SafeBrowsingReportingMessage.PARSER;
                if (tempParser == null) {
                    synchronized (SafeBrowsingReportingMessage.class) {
                        tempParser = SafeBrowsingReportingMessage.PARSER;
                        if (tempParser == null) {
                            tempParser = new f0_2();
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
