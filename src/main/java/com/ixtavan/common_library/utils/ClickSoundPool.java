/*
 * Lazily builds one process-wide SoundPool on the application context and preloads a fixed click
 * sound for play. A second, caller-chosen sound can be loaded into the same pool and played
 * separately.
 */
package com.ixtavan.common_library.utils;

import android.content.Context;
import android.media.SoundPool;

import com.ixtavan.common_library.R;
import com.ixtavan.common_library.app.AppConfig;

public class ClickSoundPool {

    private static final String TAG = "ClickSoundPool";

    /**
     * 单例模式的 ClickSoundPool
     */
    private static ClickSoundPool soundPoolUtil = null;
    private SoundPool soundPool;
    private int soundID = 0;
    private int dynamicSoundID = 0;

    private ClickSoundPool(Context context) {
        try {
            soundPool = new SoundPool.Builder().build();
            // load returns an ID at once while decoding goes on in the background, so a play that
            // comes too early may be silent.
            soundID = soundPool.load(context, R.raw.click, 1);
        } catch (Exception e) {
            XLog.INSTANCE.d(TAG,"error:"  + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取单例对象
     */
    public static ClickSoundPool getInstance() {
        if (soundPoolUtil == null) {
            soundPoolUtil = new ClickSoundPool(AppConfig.INSTANCE.getApplication());
        }
        return soundPoolUtil;
    }

    public void play() {
        try {
            // Failures, including a pool that was never built, are only logged.
            soundPool.play(soundID, 1F, 1F, 0, 0, 1F);
        } catch (Exception e) {
            XLog.INSTANCE.d(TAG,"error:"  + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setDynamicSoundID(int id, SoundPool.OnLoadCompleteListener listener, Context context) {
        // The pool keeps a single load-complete listener, so this replaces any earlier one.
        soundPool.setOnLoadCompleteListener(listener);
        dynamicSoundID = soundPool.load(context, id, 1);
    }

    public void playDynamicSound() {
        soundPool.play(dynamicSoundID, 1F, 1F, 0, 0, 1F);
    }

}
