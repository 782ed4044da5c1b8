package com.valravia.xzkit.extensions.audiokit

/**
 * intValue 存储的是 AudioManager 中的 static
 */
object XZAudioFocusRequestType {
    /**
     * Source retention: it only guides lint checks and leaves nothing at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Def
}
