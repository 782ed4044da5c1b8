package host

import android.os.Environment
import java.io.File

/** Puts the picture [source] on the device, in the Pictures folder where its gallery and camera keep theirs. */
fun placePicture(source: File): File {
    val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
    return source.copyTo(File(pictures, source.name), overwrite = true)
}
