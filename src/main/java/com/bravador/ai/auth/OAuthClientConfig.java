/*
 * Returns fixed client id and secret strings; equality treats every instance as equal, so hashCode
 * is one constant and toString repeats the same two values.
 */
package com.bravador.ai.auth;

public final class OAuthClientConfig {

    public String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    public String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public boolean equals(Object object) {
        return this == object || object instanceof OAuthClientConfig;
    }

    @Override
    public int hashCode() {
        return 419048651;
    }

    @Override
    public String toString() {
        return "OAuthClientConfig(clientId=YOUR_CLIENT_ID, clientSecret=YOUR_CLIENT_SECRET)";
    }
}
