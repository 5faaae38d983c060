package com.bravador.ai.scanner;

/**
 * Empty abstract base type with no state or behaviour of its own.
 */
public abstract class ScannerResult {
}
