/*
 * Makes daemon threads named shopping-geocoder, so pending geocoder work never keeps the JVM from
 * exiting.
 */
package com.bravador.ai.shopping;

import java.util.concurrent.ThreadFactory;

public final class GeocoderThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "shopping-geocoder");
        thread.setDaemon(true);
        return thread;
    }
}
