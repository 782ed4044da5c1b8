/*
 * Builds the ShanYan one-key login screen settings for portrait mode. The three agreement URLs are
 * built from the backend API base URL and passed to the builder as the app's three privacy terms.
 * getPortraitConfig inflates a custom header, sizes it and pins it to the top, attaches it with
 * addCustomView, and then places the phone number, login button, slogan and privacy line.
 */
package com.ixtavan.login.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtavan.common_library.app.BackendEnv;
import com.ixtavan.login.R;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class LoginConfigUtils {
    private static final String TAG = "LoginBindConfigUtils";

    /**
     * These public static, non-final fields are set once, when the class loads, from the API URL
     * that BackendEnv returns at that moment. They do not follow later changes to that URL unless
     * they are reassigned.
     */
    public static String PRIVACY_POLICY_URL = BackendEnv.Companion.getInstance().getApiUrl() + "/policy" ;
    public static String USE_TERMS_URL = BackendEnv.Companion.getInstance().getApiUrl() + "/policyprotocol";
    public static String CHILD_URL = BackendEnv.Companion.getInstance().getApiUrl() + "/policychild";

    /**
     * 竖屏ui可随意定制
     */
    public static ShanYanUIConfig getPortraitConfig(Context context) {
        // The view is inflated with a null parent, so it gets no layout params from a root. The
        // code therefore sets them explicitly before the SDK adds the view.
        View topView = LayoutInflater.from(context).inflate(R.layout.activity_shanyan_sdk_top, null);
        // The header fills the width, and its height is 321dp converted to pixels by
        // SizeUtils.dp2px.
        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(321));
        // Passing -1, the value RelativeLayout uses for TRUE, turns on the top-alignment rule.
        logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        topView.setLayoutParams(logoLayoutParams);

        LayoutInflater.from(context).inflate(R.layout.activity_shanyan_sdk_bottom, null);

        return new ShanYanUIConfig.Builder()
                .setStatusBarHidden(false)// 状态栏是否隐藏
                .setAuthNavHidden(true)//竖屏授权页导航栏是否隐藏
                .setLogoHidden(true)
                .setSloganHidden(false)//slogan是否隐藏
                .setSloganOffsetBottomY(15)
                .setSloganTextSize(13)
                .setSloganTextColor(Color.parseColor("#2A5C71"))
                .addCustomView(topView, false, false, null)
                .setNumberColor(Color.parseColor("#131415"))  //设置手机号码文本颜色
                .setNumberSize(29)//设置手机号码字体大小
                .setNumberBold(true)
                .setNumFieldOffsetBottomY(415)
                .setLogBtnText("一键登录/注册")
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(context.getDrawable(R.drawable.login_ok_bg))
                .setLogBtnTextColor(Color.parseColor("#FFFFFF"))//设置登录按钮文本颜色
                .setLogBtnWidth(335)//设置登录按钮的宽度
                .setLogBtnHeight(53)
                .setLogBtnOffsetBottomY(284)
                .setAppPrivacyOne("用户服务协议", USE_TERMS_URL) //设置开发者隐私条款1名称、URL
                .setAppPrivacyTwo("个人信息保护政策", PRIVACY_POLICY_URL) //设置开发者隐私条款2名称、URL
                .setAppPrivacyThree(StringUtils.getString(com.ixtavan.common_library.R.string.child), CHILD_URL)//设置开发者隐私条款3名称、URL
                .setPrivacySmhHidden(false)
                .setPrivacyState(false)//设置隐私条款checkbox是否默认选中
                .setAppPrivacyColor(Color.parseColor("#555555"), Color.parseColor("#0071DB")) //隐私条款中，开发者隐私条款与SDK隐私条款的字体颜色
                .setPrivacyText("登录及同意", "、", "和", "", "") //设置隐私条款的协议文字
                .setPrivacyTextSize(13)
                .setUncheckedImgPath(context.getResources().getDrawable(R.drawable.sdk_login_icon_unchoose, null)) //未选择协议的checkbox图片
                .setCheckedImgPath(context.getResources().getDrawable(R.drawable.sdk_login_icon_choose, null)) //选择协议的checkbox图片
                .setPrivacyGravityHorizontalCenter(true)
                .setPrivacyOffsetBottomY(347)
                .setCheckBoxMargin(0, 0, 0, 1)
                .setPrivacyTextSize(13)
                .build();
    }

}
