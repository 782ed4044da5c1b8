package com.ixtavan.user;

public final class R {

    private R() {}

}
