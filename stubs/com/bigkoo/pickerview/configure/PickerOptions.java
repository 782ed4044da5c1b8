// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served: the settings a
// TimePickerBuilder collects for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public boolean[] type = {true, true, true, false, false, false};
    public String cancelText = "取消", submitText = "确定", titleText = "";
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 9;
    public int textSizeContent = 18, textSizeTitle = 18;
    public boolean cancelable = true, cyclic, isCenterLabel = true, isDialog;
    public int textColorTitle = Color.BLACK, textColorConfirm = 0xff057dff, textColorCancel = 0xff057dff;
    public int bgColorTitle = 0xfff5f5f5, bgColorWheel = Color.WHITE;
    public int textColorCenter = 0xff2a2a2a, textColorOut = 0xffa8a8a8, dividerColor = 0xffd5d5d5;
    public Calendar startDate, endDate, date;
    public String[] labels = {"", "", "", "", "", ""};
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public ViewGroup decorView;
}
