package com.ixtavan.oss;

public final class R {
    private R() {
    }
}
