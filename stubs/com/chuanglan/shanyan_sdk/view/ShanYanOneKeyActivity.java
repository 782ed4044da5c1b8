// Stand-in for the ShanYan (创蓝闪验) one-key login SDK, which is not served: its auth page. It shows the masked
// number, the login button and the privacy row as the ShanYanUIConfig asks, with the custom views added to it,
// and tells OneKeyLoginManager of its opening, of login taps and of the back key.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.R;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    private CheckBox privacyCheckBox;

    public CheckBox getPrivacyCheckBox() {
        return privacyCheckBox;
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private RelativeLayout.LayoutParams fromBottom(int width, int height, int offsetBottomDp) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (offsetBottomDp >= 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = dp(offsetBottomDp);
        }
        return lp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        ShanYanUIConfig c = manager.getPortraitConfig();
        if (c == null) {
            c = new ShanYanUIConfig.Builder().build();
        }
        // This page builds no navigation bar, logo or slogan, so statusBarHidden, authNavHidden,
        // logoHidden and the slogan fields change nothing here, whereas the SDK's page shows those
        // parts unless they are hidden.
        RelativeLayout body = new RelativeLayout(this);
        body.setId(R.id.shanyan_view_login_boby);

        for (final ShanYanUIConfig.CustomView custom : c.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.listener != null || custom.finishOnClick) {
                custom.view.setOnClickListener(v -> {
                    if (custom.listener != null) {
                        custom.listener.onClick(this, v);
                    }
                    if (custom.finishOnClick) {
                        finish();
                    }
                });
            }
            body.addView(custom.view);
        }

        TextView number = new TextView(this);
        number.setId(R.id.shanyan_view_tv_per_code);
        number.setText(System.getProperty("shanyan.number", "***********"));
        number.setTextColor(c.numberColor);
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.numberSize);
        number.setTypeface(null, c.numberBold ? Typeface.BOLD : Typeface.NORMAL);
        body.addView(number, fromBottom(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                c.numFieldOffsetBottomY));

        TextView login = new TextView(this);
        login.setId(R.id.shanyan_view_bt_one_key_login);
        login.setGravity(Gravity.CENTER);
        login.setText(c.logBtnText);
        login.setTextColor(c.logBtnTextColor);
        login.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.logBtnTextSize);
        if (c.logBtnImg != null) {
            login.setBackground(c.logBtnImg);
        }
        login.setOnClickListener(v -> manager.onLoginClicked(this));
        body.addView(login, fromBottom(c.logBtnWidth > 0 ? dp(c.logBtnWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                dp(c.logBtnHeight), c.logBtnOffsetBottomY));

        TextView privacy = new TextView(this);
        privacy.setId(R.id.shanyan_view_privacy_text);
        privacy.setTextColor(c.privacyBaseColor);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, c.privacyTextSize);
        privacy.setGravity(c.privacyGravityHorizontalCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        privacy.setText(privacyText(c));
        privacy.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout.LayoutParams privacyLp = fromBottom(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, c.privacyOffsetBottomY);
        body.addView(privacy, privacyLp);

        RelativeLayout checkRoot = new RelativeLayout(this);
        checkRoot.setId(R.id.shanyan_view_privacy_checkbox_rootlayout);
        privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setId(R.id.shanyan_view_privacy_checkbox);
        if (c.checkedImg != null && c.uncheckedImg != null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, c.checkedImg);
            states.addState(new int[]{}, c.uncheckedImg);
            privacyCheckBox.setButtonDrawable(states);
        }
        privacyCheckBox.setChecked(manager.initialPrivacyChecked());
        RelativeLayout.LayoutParams boxLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        boxLp.setMargins(dp(c.checkBoxMargin[0]), dp(c.checkBoxMargin[1]), dp(c.checkBoxMargin[2]), dp(c.checkBoxMargin[3]));
        checkRoot.addView(privacyCheckBox, boxLp);
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLp.addRule(RelativeLayout.LEFT_OF, R.id.shanyan_view_privacy_text);
        rootLp.addRule(RelativeLayout.ALIGN_TOP, R.id.shanyan_view_privacy_text);
        body.addView(checkRoot, rootLp);

        setContentView(body);
        manager.onPageOpened(this);
    }

    private CharSequence privacyText(final ShanYanUIConfig c) {
        SpannableStringBuilder text = new SpannableStringBuilder(c.privacyText[0]);
        for (int i = 0; i < c.appPrivacy.length; i++) {
            final String[] item = c.appPrivacy[i];
            if (item == null) {
                continue;
            }
            if (i > 0) {
                text.append(c.privacyText[i]);
            }
            int start = text.length();
            // Each name is appended bare, with no book-title marks whatever privacySmhHidden says,
            // and only the app's own terms are listed; the SDK's page wraps the names in 《》 unless
            // that flag is set, and it also lists the carrier's service terms.
            text.append(item[0]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item[1])));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(c.privacyLinkColor);
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.append(c.privacyText[4]);
        return text;
    }

    @Override
    public void onBackPressed() {
        OneKeyLoginManager.getInstance().onPageBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneKeyLoginManager.getInstance().onPageGone(this);
    }
}
