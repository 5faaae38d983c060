/*
 * Seven retry delays in milliseconds, rising from two seconds to thirty seconds.
 */
package com.bravador.ai.chat;

import java.util.List;

public abstract class RetryDelays {

    public static final List retryDelaysMillis = kotlin.collections.CollectionsKt.listOf(new Long[]{2000L, 3000L, 5000L, 8000L, 13000L, 21000L, 30000L});
}
