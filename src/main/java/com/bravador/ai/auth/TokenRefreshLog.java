/*
 * Builds log text lazily for a successful token refresh: variant 0 names the sync-token refresh
 * and any other value names the main refresh, each followed by the response's status code.
 */
package com.bravador.ai.auth;

public final class TokenRefreshLog implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final AuthResult response;

    public TokenRefreshLog(AuthResult response, int variant) {
        this.variant = variant;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "refreshSyncToken success status=" + this.response.getStatusCode();
            default:
                return "refreshToken success status=" + this.response.getStatusCode();
        }
    }
}
