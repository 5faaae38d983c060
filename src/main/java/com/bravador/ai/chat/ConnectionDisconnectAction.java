/*
 * Wraps an HttpURLConnection so that invoking the action disconnects it. Every $classId value
 * makes the same disconnect call, so the id has no effect on behaviour, and a null connection
 * throws when invoked.
 */
package com.bravador.ai.chat;

import java.net.HttpURLConnection;

import kotlin.jvm.functions.Function0;

public final class ConnectionDisconnectAction implements Function0 {
    public final int $classId;
    public final HttpURLConnection connection;

    public ConnectionDisconnectAction(HttpURLConnection connection, int classId) {
        this.$classId = classId;
        this.connection = connection;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                this.connection.disconnect();
                break;
            case 1:
                this.connection.disconnect();
                break;
            default:
                this.connection.disconnect();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
