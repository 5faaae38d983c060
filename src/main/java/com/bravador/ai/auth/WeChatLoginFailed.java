/*
 * Memberless failure marker whose instances all compare equal; toString returns a fixed Failed
 * message text.
 */
package com.bravador.ai.auth;

public final class WeChatLoginFailed {

    @Override
    public boolean equals(Object object) {
        return this == object || object instanceof WeChatLoginFailed;
    }

    @Override
    public int hashCode() {
        return -611169516;
    }

    @Override
    public String toString() {
        return "Failed(message=微信登录失败，请重试)";
    }
}
