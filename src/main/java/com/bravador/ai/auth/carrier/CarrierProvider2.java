/*
 * Empty marker interface that declares no methods.
 */
package com.bravador.ai.auth.carrier;

public interface CarrierProvider2 {
}
