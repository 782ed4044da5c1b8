/*
 * Each constant pairs a hermes host with an im_vendor host for one environment; the hermes hosts
 * use http and the im_vendor hosts use https.
 */
package com.ixtavan.common_athena.config

enum class HostConfig(val hermes: String, val im_vendor: String) {

    DEV("http://dev01-hermes.service.example", "https://test-im-vendor.service.example"),

    BETA("http://beta-hermes.service.example", "https://beta-im-vendor.service.example"),

    PRODUCT("http://internal-hermes.service.example", "https://im-vendor.service.example");
}
