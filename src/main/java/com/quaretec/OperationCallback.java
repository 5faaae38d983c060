/*
 * Result listener: onComplete receives a value, onFailure receives a QuaretecException.
 */
package com.quaretec;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T t);
    public abstract void onFailure(QuaretecException e);
}
