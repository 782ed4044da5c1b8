package com.ixtavan.widget.commonview;

public final class R {

    private R() {}

    public static final class attr {
        public static final int arcCapRound = 0x7f040039;
        public static final int arcbgColor = 0x7f04003b;
        public static final int baselineColor = 0x7f04005e;
        public static final int bgShow = 0x7f04006b;
        public static final int borderWidth = 0x7f040075;
        public static final int circle_progress = 0x7f04010c;
        public static final int degree = 0x7f04019c;
        public static final int direction = 0x7f0401a3;
        public static final int inside_color = 0x7f040274;
        public static final int invalidateTime = 0x7f040275;
        public static final int maxValue = 0x7f040359;
        public static final int max_progress = 0x7f04035c;
        public static final int outside_color = 0x7f0403cb;
        public static final int outside_radius = 0x7f0403cc;
        public static final int progressColor = 0x7f0403fa;
        public static final int progressStyle = 0x7f0403fb;
        public static final int progress_width = 0x7f0403fd;
        public static final int radius = 0x7f040405;
        public static final int rtl = 0x7f04041d;
        public static final int space = 0x7f040452;
        public static final int tickDensity = 0x7f04053f;
        public static final int tickWidth = 0x7f040545;
        public static final int unprogresColor = 0x7f040594;
        public static final int waveColor = 0x7f0405a4;
        public static final int waveStokeWidth = 0x7f0405aa;

        private attr() {}
    }

    public static final class color {
        public static final int color_07CF65 = 0x7f06009b;
        public static final int color_222222_50 = 0x7f0600a3;
        public static final int color_FFA544 = 0x7f060119;
        public static final int color_FFAF38 = 0x7f06011c;

        private color() {}
    }

    public static final class id {
        public static final int arc = 0x7f090085;
        public static final int bottom = 0x7f0900a3;
        public static final int left = 0x7f0901dc;
        public static final int right = 0x7f0902dd;
        public static final int tick = 0x7f0903b6;
        public static final int top = 0x7f0903c3;

        private id() {}
    }

    public static final class styleable {
        public static final int ArcProgress_arcCapRound = 0x00000000;
        public static final int ArcProgress_arcbgColor = 0x00000001;
        public static final int ArcProgress_bgShow = 0x00000002;
        public static final int ArcProgress_borderWidth = 0x00000003;
        public static final int ArcProgress_degree = 0x00000004;
        public static final int ArcProgress_progressColor = 0x00000005;
        public static final int ArcProgress_progressStyle = 0x00000006;
        public static final int ArcProgress_radius = 0x00000007;
        public static final int ArcProgress_tickDensity = 0x00000008;
        public static final int ArcProgress_tickWidth = 0x00000009;
        public static final int ArcProgress_unprogresColor = 0x0000000a;
        public static final int CustomCircleProgressBar_circle_progress = 0x00000000;
        public static final int CustomCircleProgressBar_direction = 0x00000001;
        public static final int CustomCircleProgressBar_inside_color = 0x00000002;
        public static final int CustomCircleProgressBar_max_progress = 0x00000003;
        public static final int CustomCircleProgressBar_outside_color = 0x00000004;
        public static final int CustomCircleProgressBar_outside_radius = 0x00000005;
        public static final int CustomCircleProgressBar_progress_width = 0x00000006;
        public static final int WaveView_baselineColor = 0x00000000;
        public static final int WaveView_invalidateTime = 0x00000001;
        public static final int WaveView_maxValue = 0x00000002;
        public static final int WaveView_rtl = 0x00000003;
        public static final int WaveView_space = 0x00000004;
        public static final int WaveView_waveColor = 0x00000005;
        public static final int WaveView_waveStokeWidth = 0x00000006;
        public static final int[] ArcProgress = {
                0x7f040039, 0x7f04003b, 0x7f04006b,
                0x7f040075, 0x7f04019c, 0x7f0403fa,
                0x7f0403fb, 0x7f040405, 0x7f04053f,
                0x7f040545, 0x7f040594
        };
        public static final int[] CustomCircleProgressBar = {
                0x7f04010c, 0x7f0401a3, 0x7f040274,
                0x7f04035c, 0x7f0403cb, 0x7f0403cc,
                0x7f0403fd
        };
        public static final int[] WaveView = {
                0x7f04005e, 0x7f040275, 0x7f040359,
                0x7f04041d, 0x7f040452, 0x7f0405a4,
                0x7f0405aa
        };

        private styleable() {}
    }
}
