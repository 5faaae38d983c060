package com.quaretec;

public final class R {
    private R() {}
}
