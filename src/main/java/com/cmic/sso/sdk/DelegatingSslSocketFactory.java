/*
 * Abstract SSLSocketFactory base whose subclasses start with the platform default HTTPS socket
 * factory as their delegate.
 */
package com.cmic.sso.sdk;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class DelegatingSslSocketFactory extends SSLSocketFactory {
    /**
     * 默认 SSLSocketFactory
     */
    protected SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
}
