package com.bravador.ai.shopping;

/**
 * Three handoff phases. Entries lists them in declaration order.
 */
enum JdAuthorizationBrowserHandoff$Phase {
    Idle,
    Launching,
    Away;

    private static final kotlin.enums.a_2 $ENTRIES = kotlin.enums.b_2.a(values());

    public static kotlin.enums.a_2 getEntries() {
        return $ENTRIES;
    }
}
