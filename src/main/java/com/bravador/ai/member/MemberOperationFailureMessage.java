/*
 * An ActionCallback that builds a failure text only when invoked, as operation + " failed status="
 * + status. For example, an operation "load" with status 500 gives "load failed status=500".
 */
package com.bravador.ai.member;

import navigation.ActionCallback;

public final class MemberOperationFailureMessage implements ActionCallback {
    public final int caseIndex;
    public final String operation;
    public final int status;

    public MemberOperationFailureMessage(String operation, int status, int caseIndex) {
        this.caseIndex = caseIndex;
        this.operation = operation;
        this.status = status;
    }

    @Override // navigation.ActionCallback
    public final Object invoke() {
        // All four branches build the same string, so caseIndex never changes the result.
        switch (this.caseIndex) {
            case 0:
                return this.operation + " failed status=" + this.status;
            case 1:
                return this.operation + " failed status=" + this.status;
            case 2:
                return this.operation + " failed status=" + this.status;
            default:
                return this.operation + " failed status=" + this.status;
        }
    }
}
