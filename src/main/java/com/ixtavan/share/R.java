package com.ixtavan.share;

public final class R {

    private R() {}
}
