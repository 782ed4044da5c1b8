// Stand-in for the player settings of Aliyun's alivcplayerexpand UI module (demo source, not published).
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public static class PlayConfig {
        /** Whether the player switches definition by itself (the module's default is off). */
        public static boolean mAutoSwitchOpen = false;
    }
}
