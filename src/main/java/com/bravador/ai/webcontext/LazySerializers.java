/*
 * Holds a serializer that is built on first access; in PUBLICATION mode, racing threads may each
 * run the factory, but only one result is kept.
 */
package com.bravador.ai.webcontext;

import com.bravador.ai.savings.LazyListSerializerFactory;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class LazySerializers {
    public static final Object serializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new LazyListSerializerFactory(25));
}
