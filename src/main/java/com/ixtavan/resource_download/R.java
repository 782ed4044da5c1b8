package com.ixtavan.resource_download;

public final class R {

    private R() {}
}
