package com.ixtavan.lib.audiorecorder;

public final class R {
    private R() {}

    public static final class attr {
        public static final int baselineColor = 0x7f04005e;
        public static final int invalidateTime = 0x7f040275;
        public static final int maxValue = 0x7f040359;
        public static final int rtl = 0x7f04041d;
        public static final int space = 0x7f040452;
        public static final int waveColor = 0x7f0405a4;
        public static final int waveStokeWidth = 0x7f0405aa;

        private attr() {}
    }

    public static final class raw {
        public static final int recorder = 0x7f110001;

        private raw() {}
    }

    public static final class styleable {
        /** Attributes that can be used with a WaveView. */
        public static final int[] WaveView = {
            0x7f04005e, 0x7f040275, 0x7f040359, 0x7f04041d, 0x7f040452, 0x7f0405a4, 
            0x7f0405aa
        };
        public static final int WaveView_baselineColor = 0x0000;
        public static final int WaveView_invalidateTime = 0x0001;
        public static final int WaveView_maxValue = 0x0002;
        public static final int WaveView_rtl = 0x0003;
        public static final int WaveView_space = 0x0004;
        public static final int WaveView_waveColor = 0x0005;
        public static final int WaveView_waveStokeWidth = 0x0006;

        private styleable() {}
    }
}
