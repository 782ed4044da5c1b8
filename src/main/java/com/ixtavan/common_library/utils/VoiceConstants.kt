/*
 * Groups shared sound constants: the three source-type codes that playMp3 switches on, and an
 * asset name for the camera sound.
 */
package com.ixtavan.common_library.utils

class VoiceConstants {
    companion object {
        const val TONE_CLICK_RIGHT_CHARACTER = ""
        const val MP3_FILE_FROM_ZIP = 0
        const val MP3_FILE_FROM_ASSERT = 1
        const val MP3_FILE_FROM_NET = 2

        //相机拍照的声音
        const val CAMERA_OPERATION_START = "camera_start.mp3"
    }
}
