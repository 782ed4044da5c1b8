package com.valravia.xzkit.extensions.kotlinstdlib

import org.junit.Assert.assertEquals
import org.junit.Test

/** md5 gives the standard 32-character hex digest. */
class StringExtensionsTest {

    @Test
    fun md5KeepsTheDigestsLeadingZero() {
        assertEquals("06d80eb0c50b49a509b49f2424e8c805", "dog".md5())
    }
}
