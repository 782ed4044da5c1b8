/*
 * Plays one MP3 at a time through a single shared FlyingPetalsMediaPlayer, a MediaPlayer subclass
 * held in this object, and reads a media file's duration. playMp3 first decides whether the
 * current player keeps going or is torn down. It then releases any leftover player, records the
 * new name and builds a fresh player for the source type: a path prepared synchronously, an app
 * asset, or a network source prepared asynchronously. Setup failures go through onError, which
 * reports them to the player's listener as a completion. Because each successful call replaces the
 * player, anything set on an earlier instance does not carry over.
 */
package com.ixtavan.common_library.utils

import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.system.ErrnoException
import com.ixtavan.common_library.app.AppConfig
import java.io.IOException

/**
 * 音频的工具类
 *
 */
object MediaUtil {

    private const val TAG = "MediaUtil"
    /**
     * Null until playMp3 builds a player, and null again after releasePlayer or after a
     * non-playing player is cleared.
     */
    private var mp3MediaPlayer: FlyingPetalsMediaPlayer? = null
    /**
     * Set on every call that gets past the early return, even when playback then fails, and
     * compared with the next request.
     */
    private var oldFileName: String = ""

    /**
     * type:
     * MP3_FILE_FROM_ZIP  = 0
     * MP3_FILE_FROM_ASSERT = 1
     * MP3_FILE_FROM_NET = 2
     */
    @Suppress("NestedBlockDepth")
    fun playMp3(fileName: String, type: Int) {
        XLog.d(TAG, "playMp3 fileName = [$fileName], type = [$type]")
        try {
            // With no player the block is skipped, and control falls through to building a new
            // one.
            mp3MediaPlayer?.apply {
                if (isPlaying) {
                    // The same non-empty name while still playing returns early: calling twice
                    // with "a.mp3" keeps the first playback running and leaves oldFileName as it
                    // is.
                    if (oldFileName.isNotEmpty() && fileName.isNotEmpty() && fileName == oldFileName && fileName != "") {
                        XLog.d(TAG, "return oldFileName = [$oldFileName], fileName = [$fileName]")
                        return
                    } else {
                        //判断是否正在播放同一个声音
                        XLog.d(TAG, "stop oldFileName = [$oldFileName], fileName = [$fileName]")
                        reset()
                        release()
                        mp3MediaPlayer = null
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.e(TAG, "外层 e = [$e]")
            try {
                mp3MediaPlayer!!.reset()
                mp3MediaPlayer!!.release()
                mp3MediaPlayer = null
            } catch (e: Exception) {
                e.printStackTrace()
                onError()
                XLog.e(TAG, "内层 e = [$e]")
            }
        }
        // Disposes of a player that exists but is not playing, such as a finished one, since that
        // player never enters the branch above.
        releasePlayer()
        oldFileName = fileName
        // A type other than the three constants plays nothing and leaves mp3MediaPlayer null,
        // because releasePlayer already cleared it.
        when (type) {
            VoiceConstants.MP3_FILE_FROM_ZIP -> {
                mp3MediaPlayer = FlyingPetalsMediaPlayer()
                mp3MediaPlayer?.apply {
                    try {
                        // fileName is used directly as a path or URI, and prepare blocks the
                        // calling thread until the source is ready.
                        setDataSource(fileName)
                        prepare()
                        start()
                        XLog.i(TAG, "play fileName = [$fileName], type = [$type]")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: ErrnoException) {
                        e.printStackTrace()
                        onError()
                    }
                }
            }
            VoiceConstants.MP3_FILE_FROM_ASSERT -> {
                // openFd runs outside the try, so a missing asset throws out of playMp3 after the
                // old player was released and oldFileName was set.
                val assetFileDescriptor = AppConfig.application.assets.openFd(fileName)
                mp3MediaPlayer = FlyingPetalsMediaPlayer()
                mp3MediaPlayer?.apply {
                    try {
                        setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length)
                        prepare()
                        start()
                    } catch (e: Exception) {
                        onError()
                        e.printStackTrace()
                    } finally {
                        // Closed after prepare and start in both the success and failure paths.
                        assetFileDescriptor.close()
                    }
                    XLog.i(TAG, "play fileName = [$fileName], type = [$type]")
                }
            }

            VoiceConstants.MP3_FILE_FROM_NET -> {
                mp3MediaPlayer = FlyingPetalsMediaPlayer()
                mp3MediaPlayer?.apply {
                    try {
                        setDataSource(fileName)
                        // prepareAsync returns at once; start runs only when the prepared callback
                        // fires.
                        prepareAsync()
                        setOnPreparedListener {
                            mp3MediaPlayer!!.start()
                        }
                        XLog.i(TAG, "play fileName = [$fileName], type = [$type]")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        onError()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                        onError()
                    }
                }
            }
        }
    }

    /**
     * Can be called repeatedly; with no player both calls are skipped. If reset throws, the error
     * is only logged and the field keeps its reference.
     */
    fun releasePlayer() {
        XLog.d(TAG, "releasePlayer oldFileName = [$oldFileName]")
        try {
            mp3MediaPlayer?.reset()
            mp3MediaPlayer?.release()
            mp3MediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
            XLog.e(TAG, "releasePlayer oldFileName = [$oldFileName], e = [$e]")
        }
    }

    /**
     * A reference kept across playMp3 calls may point to a player that has since been released.
     */
    fun getMediaPlayer(): MediaPlayer? {
        return mp3MediaPlayer
    }

    /**
     * Passes null as the player argument; nothing happens when there is no player or no listener.
     */
    private fun onError() {
        mp3MediaPlayer?.listener?.onCompletion(null)
    }

    /**
     * Returns the METADATA_KEY_DURATION value in milliseconds: "12345" becomes 12345L. A missing
     * value, or any exception from setDataSource or toLong, yields 0L. The retriever is released
     * on both return paths.
     */
    @Throws(IOException::class)
    fun getMediaDuring(path: String): Long {
        XLog.d(TAG, "getMediaDuring path : $path")
        var duration = 0L
        val mmr = MediaMetadataRetriever()
        try {
            // according to the incoming mediasource、set up a DataSource and refresh the basic message.（source type distinguish the Local or the internet）
            mmr.setDataSource(path)
            // the basic message of the media
            val duration1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (duration1 != null) {
                duration = duration1.toLong()
            }
            return duration
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            mmr.release()
        }
        return duration
    }

}
