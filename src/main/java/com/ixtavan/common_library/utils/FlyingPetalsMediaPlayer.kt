/*
 * MediaPlayer that remembers the last completion listener it was given, so it can be read back,
 * and clears that reference on release.
 */
package com.ixtavan.common_library.utils

import android.media.MediaPlayer

class FlyingPetalsMediaPlayer:MediaPlayer(){

    var listener:MediaPlayer.OnCompletionListener? = null

    override fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        super.setOnCompletionListener(listener)
        this.listener = listener
    }

    override fun release() {
        super.release()
        listener = null
    }
}
