// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: the look of the auth page, read by
// view.ShanYanOneKeyActivity. Sizes and offsets are in dp, text sizes in sp, offsets from the page bottom.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public static class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.listener = listener;
        }
    }

    public boolean statusBarHidden, authNavHidden, logoHidden, sloganHidden, numberBold, privacySmhHidden;
    public boolean privacyState, privacyGravityHorizontalCenter;
    public int sloganOffsetBottomY = -1, sloganTextSize = 10, sloganTextColor = 0xff999999;
    public int numberColor = 0xff000000, numberSize = 18, numFieldOffsetBottomY = -1;
    public String logBtnText = "本机号码一键登录";
    public int logBtnTextSize = 15, logBtnTextColor = 0xffffffff, logBtnWidth = -1, logBtnHeight = 45;
    public int logBtnOffsetBottomY = -1;
    public Drawable logBtnImg, uncheckedImg, checkedImg;
    public final String[][] appPrivacy = new String[3][];
    public int privacyBaseColor = 0xff666666, privacyLinkColor = 0xff0085d0, privacyTextSize = 10;
    public String[] privacyText = {"同意", "和", "、", "", ""};
    public int privacyOffsetBottomY = -1;
    public int[] checkBoxMargin = new int[4];
    public final List<CustomView> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setStatusBarHidden(boolean b) { c.statusBarHidden = b; return this; }
        public Builder setAuthNavHidden(boolean b) { c.authNavHidden = b; return this; }
        public Builder setLogoHidden(boolean b) { c.logoHidden = b; return this; }
        public Builder setSloganHidden(boolean b) { c.sloganHidden = b; return this; }
        public Builder setSloganOffsetBottomY(int y) { c.sloganOffsetBottomY = y; return this; }
        public Builder setSloganTextSize(int s) { c.sloganTextSize = s; return this; }
        public Builder setSloganTextColor(int color) { c.sloganTextColor = color; return this; }

        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            c.customViews.add(new CustomView(view, isFinish, listener));
            return this;
        }

        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumberSize(int s) { c.numberSize = s; return this; }
        public Builder setNumberBold(boolean b) { c.numberBold = b; return this; }
        public Builder setNumFieldOffsetBottomY(int y) { c.numFieldOffsetBottomY = y; return this; }
        public Builder setLogBtnText(String t) { c.logBtnText = t; return this; }
        public Builder setLogBtnTextSize(int s) { c.logBtnTextSize = s; return this; }
        public Builder setLogBtnImgPath(Drawable d) { c.logBtnImg = d; return this; }
        public Builder setLogBtnTextColor(int color) { c.logBtnTextColor = color; return this; }
        public Builder setLogBtnWidth(int w) { c.logBtnWidth = w; return this; }
        public Builder setLogBtnHeight(int h) { c.logBtnHeight = h; return this; }
        public Builder setLogBtnOffsetBottomY(int y) { c.logBtnOffsetBottomY = y; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.appPrivacy[0] = new String[]{name, url}; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.appPrivacy[1] = new String[]{name, url}; return this; }
        public Builder setAppPrivacyThree(String name, String url) { c.appPrivacy[2] = new String[]{name, url}; return this; }
        public Builder setPrivacySmhHidden(boolean b) { c.privacySmhHidden = b; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            c.privacyBaseColor = baseColor;
            c.privacyLinkColor = linkColor;
            return this;
        }

        public Builder setPrivacyText(String before, String sep1, String sep2, String sep3, String after) {
            c.privacyText = new String[]{before, sep1, sep2, sep3, after};
            return this;
        }

        public Builder setPrivacyTextSize(int s) { c.privacyTextSize = s; return this; }
        public Builder setUncheckedImgPath(Drawable d) { c.uncheckedImg = d; return this; }
        public Builder setCheckedImgPath(Drawable d) { c.checkedImg = d; return this; }
        public Builder setPrivacyGravityHorizontalCenter(boolean b) { c.privacyGravityHorizontalCenter = b; return this; }
        public Builder setPrivacyOffsetBottomY(int y) { c.privacyOffsetBottomY = y; return this; }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            c.checkBoxMargin = new int[]{left, top, right, bottom};
            return this;
        }

        public ShanYanUIConfig build() { return c; }
    }
}
