package com.ixtavan.common_library.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * A Uri that other apps can write or read a file of this app through: the app's FileProvider
 * (authority "<package>.fileprovider") from Android N on, a file Uri before.
 */
object FileProviderUtils {

    @JvmStatic
    fun uriFromFile(context: Context, file: File?): Uri {
        requireNotNull(file) { "no file" }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
    }
}
