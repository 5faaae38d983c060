/*
 * Holds the single Taobao search endpoint and its path. equals compares by class alone, so any two
 * TaobaoSearchEndpoint objects are equal whatever their paths, with a fixed hash code and "Taobao"
 * as toString.
 */
package com.bravador.ai.shopping;

public final class TaobaoSearchEndpoint extends SearchEndpoint {
    public static final TaobaoSearchEndpoint taobaoSearch = new TaobaoSearchEndpoint("/api/v0/mobile/savings/products/taobao/search");

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TaobaoSearchEndpoint) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -313872191;
    }

    @Override
    public final String toString() {
        return "Taobao";
    }

    public TaobaoSearchEndpoint(String path) {
        super(path);
    }

}
