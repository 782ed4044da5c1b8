package com.ixtavan.report;

public final class R {

    private R() {}
}
