package com.ixtavan.network;

public final class R {
    private R() {
    }
}
