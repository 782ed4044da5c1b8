package com.ixtavan.speech;

public final class R {

    private R() {}
}
