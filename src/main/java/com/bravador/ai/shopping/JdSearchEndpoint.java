/*
 * Holds the single JD search endpoint and its path. equals compares by class alone, so any two
 * JdSearchEndpoint objects are equal whatever their paths, with a fixed hash code and "Jd" as
 * toString.
 */
package com.bravador.ai.shopping;

public final class JdSearchEndpoint extends SearchEndpoint {
    public static final JdSearchEndpoint jdSearch = new JdSearchEndpoint("/api/v0/mobile/savings/products/jd/search");

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof JdSearchEndpoint) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 1768062541;
    }

    @Override
    public final String toString() {
        return "Jd";
    }

    public JdSearchEndpoint(String path) {
        super(path);
    }

}
