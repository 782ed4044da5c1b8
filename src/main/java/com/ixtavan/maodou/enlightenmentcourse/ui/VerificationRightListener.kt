/*
 * A callback interface with a single verify method that takes no arguments and returns nothing.
 */
package com.ixtavan.maodou.enlightenmentcourse.ui

interface VerificationRightListener {
    fun verify()
}
