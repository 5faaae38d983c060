package com.bravador.ai.referral;

import kotlin.text.Regex;

public abstract class AppVersionPatterns {
    // Optional leading name, then major.minor.patch with an optional suffix; group 1 captures the major version.
    public static final Regex versionPattern = new Regex("(?:[A-Za-z0-9_-]+\\s+)?([0-9]+)\\.[0-9]+\\.[0-9]+(?:[.()][A-Za-z0-9.()]*)?");
}
