package com.bravador.ai.auth;

public abstract class AuthEvents {
    /**
     * One channel shared by the whole process, created when AuthEvents first loads.
     */
    public static final kotlinx.coroutines.channels.f events = kotlinx.coroutines.channels.o_2.a(-2, 6, null);
}
