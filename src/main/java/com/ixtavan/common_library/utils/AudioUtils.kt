/*
 * Reads an audio file's duration with MediaMetadataRetriever. It returns 0 for a null or empty
 * path, a missing or zero-length file, or any failure while reading metadata. The value returned
 * is the platform's duration metadata, which is reported in milliseconds.
 */
package com.ixtavan.common_library.utils

import android.media.MediaMetadataRetriever
import java.io.File

class AudioUtils {
    companion object {
        fun getSecondLengthForWav(wavFilePath: String?): Long {
            if (wavFilePath == null || wavFilePath.isEmpty()) {
                return 0
            }
            val file = File(wavFilePath)
            if (!file.exists()) {
                XLog.d("AudioUtils", "audio file error " + file.exists() + "  size : " + file.length())
                return 0
            }
            if (file.length() == 0L) {
                XLog.d("AudioUtils", "audio file error " + file.exists() + "  size : " + file.length())
                return 0
            }
            // Catching Throwable also covers the NullPointerException from !! when no duration is
            // present and a NumberFormatException from toLong. Both cases return 0.
            return try {
                // 创建MediaMetadataRetriever对象
                val retriever = MediaMetadataRetriever()
                try {
                    // 设置数据源
                    retriever.setDataSource(wavFilePath)

                    // 获取音频时长
                    val duration =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                            .toLong()
                    duration
                } finally {
                    // Runs even when extraction throws, so the retriever's native resources are
                    // always freed.
                    retriever.release()
                }
            } catch (e: Throwable) {
                XLog.d("AudioUtils", "extractMetadata error :" + e.stackTraceToString())
                0
            }
        }
    }
}
