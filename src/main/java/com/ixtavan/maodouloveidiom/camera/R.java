package com.ixtavan.maodouloveidiom.camera;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_AF5408 = 2131099863;
        public static final int color_DC7213 = 2131099885;

        private color() {
        }
    }

    public static final class drawable {
        public static final int notify_icon = 2131231212;
        public static final int take_picture_bg = 2131231326;
        public static final int take_picture_btn = 2131231327;
        public static final int take_picture_change = 2131231328;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cameraOperationView = 2131296458;
        public static final int cameraPreviewLayout = 2131296459;
        public static final int closeBtn = 2131296484;
        public static final int takePictureBtn = 2131297177;
        public static final int takePictureChange = 2131297178;

        private id() {
        }
    }

    public static final class layout {
        public static final int camera_operation_activity = 2131492955;

        private layout() {
        }
    }

    public static final class string {
        public static final int take_picture_notify = 2131886853;
        public static final int take_picture_title = 2131886854;

        private string() {
        }
    }
}
