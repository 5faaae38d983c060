/*
 * Stateless toast marker: every instance equals every other, so hashCode is a fixed constant and
 * toString is a fixed message.
 */
package com.bravador.ai.chat;

public final class UnrecognizedContentToast {
    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof UnrecognizedContentToast);
    }

    @Override
    public final int hashCode() {
        // Constant because there is no state to hash; it only has to agree with equals, which
        // treats all instances as equal.
        return 1362343848;
    }

    @Override
    public final String toString() {
        return "Toast(message=未识别到内容，请重试)";
    }
}
