/*
 * Holds a single optional, mutable File reference that is visible only inside this module.
 */
package com.ixtavan.common_library.utils

import java.io.File

internal class OutputFileTaker(
        var file: File? = null
)
