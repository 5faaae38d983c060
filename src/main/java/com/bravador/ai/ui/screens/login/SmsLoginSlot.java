/*
 * Keys for four regions of the SMS login layout: Form, Agreement, Hero and Invite, in declaration
 * order. getEntries returns a list built once at class load.
 */
package com.bravador.ai.ui.screens.login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SmsLoginSlot {
    Form,
    Agreement,
    Hero,
    Invite;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
