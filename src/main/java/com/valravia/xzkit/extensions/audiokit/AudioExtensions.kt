/*
 * Requests audio focus for the music stream through the AudioManager taken from the shared
 * application context. It returns true only when the system answers AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.valravia.xzkit.extensions.audiokit

import android.content.Context
import android.media.AudioManager

import com.valravia.xzkit.core.application.application

fun requestAudioFocus(@XZAudioFocusRequestType.Def requestFocusRequest: Int, audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener? = null): Boolean {
    val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // If the caller passes no listener, this default one abandons focus itself, but only on
    // permanent loss. Transient losses are ignored.
    val listener = audioFocusChangeListener ?: object : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(this)
            }
        }
    }
    // The annotated request type is passed through unchanged as the focus gain hint.
    val success = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, requestFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    return success
}
