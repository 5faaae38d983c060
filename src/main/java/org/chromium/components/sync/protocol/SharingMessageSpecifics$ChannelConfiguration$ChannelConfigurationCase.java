/*
 * Maps channel configuration case numbers to constants: 1 is FCM, 2 is SERVER and 0 is
 * CHANNELCONFIGURATION_NOT_SET. getNumber returns the number.
 */
package org.chromium.components.sync.protocol;

public enum SharingMessageSpecifics$ChannelConfiguration$ChannelConfigurationCase {
    FCM(1),
    SERVER(2),
    CHANNELCONFIGURATION_NOT_SET(0);

    private final int value;

    private SharingMessageSpecifics$ChannelConfiguration$ChannelConfigurationCase(int value) {
        this.value = value;
    }

    /**
     * Checks 0 and 1 first, then accepts only 2. Every other number returns null.
     * CHANNELCONFIGURATION_NOT_SET has ordinal 2 but number 0.
     */
    public static SharingMessageSpecifics$ChannelConfiguration$ChannelConfigurationCase forNumber(int number) {
        if (number == 0) {
            return CHANNELCONFIGURATION_NOT_SET;
        }
        if (number == 1) {
            return FCM;
        }
        if (number != 2) {
            return null;
        }
        return SERVER;
    }

    public int getNumber() {
        return this.value;
    }

    @Deprecated
    public static SharingMessageSpecifics$ChannelConfiguration$ChannelConfigurationCase valueOf(int number) {
        return forNumber(number);
    }
}
