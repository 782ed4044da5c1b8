package com.ixtavan.maodouldiom.resource;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int app_upgrade_download_bg = 2131230941;
        public static final int app_upgrade_progressbar_bg = 2131230942;
        public static final int app_upgrade_top_bg = 2131230943;
        public static final int common_dialog_confirm = 2131230961;
        public static final int shape_bg_exit_dialog_confirm_new = 2131231274;
        public static final int shape_ffffff_26 = 2131231280;

        private drawable() {
        }
    }

    public static final class id {
        public static final int backgroundImageView = 2131296400;
        public static final int cancelBtn = 2131296460;
        public static final int confirmBtn = 2131296497;
        public static final int confirmLayout = 2131296498;
        public static final int downloadProgressBar = 2131296565;
        public static final int downloadProgressLayout = 2131296566;
        public static final int downloadProgressTv = 2131296568;
        public static final int maodouLottie = 2131296781;
        public static final int progressLottie = 2131296953;
        public static final int progressTv = 2131296954;
        public static final int tipTextView = 2131297209;
        public static final int titleTextView = 2131297214;
        public static final int topImageView = 2131297221;
        public static final int upgradeLayout = 2131297292;
        public static final int upgradleDialogInclude = 2131297293;

        private id() {
        }
    }

    public static final class layout {
        public static final int fragment_app_upgrade_dialog = 2131492985;
        public static final int lottie_upgrade_view = 2131493010;
        public static final int upload_view = 2131493102;

        private layout() {
        }
    }

    public static final class string {
        public static final int res_download_failed = 2131886817;
        public static final int res_download_tips = 2131886818;

        private string() {
        }
    }
}
