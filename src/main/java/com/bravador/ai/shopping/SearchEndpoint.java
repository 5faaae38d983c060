/*
 * Base for search endpoints; each subclass passes its request path to the constructor.
 */
package com.bravador.ai.shopping;

public abstract class SearchEndpoint {
    public final String path;

    public SearchEndpoint(String path) {
        this.path = path;
    }
}
