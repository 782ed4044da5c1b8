/*
 * Declares an empty class with no members.
 */
package com.baijiahulian.pay.sdk.api.utils;

public class ApiUtils {
}
