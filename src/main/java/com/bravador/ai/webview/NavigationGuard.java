package com.bravador.ai.webview;

public final class NavigationGuard {
    public boolean armed;
    public boolean suppressed;
    /**
     * Advanced by every dismiss and reset, so callbacks holding an older value are rejected.
     */
    public int token;

    // Consumes the armed request when the token still matches; a refusal suppresses further prompts.
    public final boolean consumeToken(int currentToken, boolean allow) {
        if (!this.armed || currentToken != this.token) {
            return false;
        }
        this.armed = false;
        if (!allow) {
            this.suppressed = true;
        }
        return allow;
    }
}
