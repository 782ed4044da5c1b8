// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served: builds a
// TimePickerView of year / month / day / hour / minute / second wheels.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.timeSelectListener = listener;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public TimePickerBuilder setType(boolean[] type) { o.type = type; return this; }
    public TimePickerBuilder setCancelText(String text) { o.cancelText = text; return this; }
    public TimePickerBuilder setSubmitText(String text) { o.submitText = text; return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float m) { o.lineSpacingMultiplier = m; return this; }
    public TimePickerBuilder setItemVisibleCount(int count) { o.itemsVisibleCount = count; return this; }
    public TimePickerBuilder setContentTextSize(int sp) { o.textSizeContent = sp; return this; }
    public TimePickerBuilder setTitleSize(int sp) { o.textSizeTitle = sp; return this; }
    public TimePickerBuilder setTitleText(String text) { o.titleText = text; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { o.cancelable = cancelable; return this; }
    public TimePickerBuilder isCyclic(boolean cyclic) { o.cyclic = cyclic; return this; }
    public TimePickerBuilder setTitleColor(int color) { o.textColorTitle = color; return this; }
    public TimePickerBuilder setSubmitColor(int color) { o.textColorConfirm = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { o.textColorCancel = color; return this; }
    public TimePickerBuilder setTitleBgColor(int color) { o.bgColorTitle = color; return this; }
    public TimePickerBuilder setBgColor(int color) { o.bgColorWheel = color; return this; }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        o.startDate = startDate;
        o.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) { o.date = date; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { o.textColorOut = color; return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        o.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) { o.isCenterLabel = centerLabel; return this; }
    public TimePickerBuilder isDialog(boolean isDialog) { o.isDialog = isDialog; return this; }
    public TimePickerBuilder setDividerType(WheelView.DividerType type) { o.dividerType = type; return this; }
    public TimePickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    public TimePickerBuilder setDecorView(ViewGroup decorView) { o.decorView = decorView; return this; }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        o.timeSelectChangeListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
