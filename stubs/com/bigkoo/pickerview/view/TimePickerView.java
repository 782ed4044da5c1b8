// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served: a date/time picker
// shown in a decor view (or a dialog) from the fork's layouts (com.ixtavan.widget.pickerview: layout_basepickerview,
// pickerview_time, include_pickerview_topbar). The wheels keep the date inside the range given to the builder.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;
import com.ixtavan.widget.pickerview.R;
import com.ixtavan.widget.pickerview.databinding.IncludePickerviewTopbarBinding;
import com.ixtavan.widget.pickerview.databinding.LayoutBasepickerviewBinding;
import com.ixtavan.widget.pickerview.databinding.PickerviewTimeBinding;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final PickerOptions o;
    private final LayoutBasepickerviewBinding base;
    private final WheelView[] wheels;
    private final Calendar start, end;
    private ViewGroup decorView;
    private Dialog dialog;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        o = options;
        LayoutInflater inflater = LayoutInflater.from(o.context);
        decorView = o.decorView;
        if (decorView == null && !o.isDialog && o.context instanceof Activity) {
            decorView = ((Activity) o.context).findViewById(android.R.id.content);
        }
        base = LayoutBasepickerviewBinding.inflate(inflater, decorView, false);
        PickerviewTimeBinding time = PickerviewTimeBinding.inflate(inflater, base.contentContainer, true);
        IncludePickerviewTopbarBinding topbar = IncludePickerviewTopbarBinding.bind(time.getRoot().findViewById(R.id.rv_topbar));

        topbar.rvTopbar.setBackgroundColor(o.bgColorTitle);
        topbar.tvTitle.setText(o.titleText);
        topbar.tvTitle.setTextColor(o.textColorTitle);
        topbar.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, o.textSizeTitle);
        topbar.btnSubmit.setText(o.submitText);
        topbar.btnSubmit.setTextColor(o.textColorConfirm);
        topbar.btnCancel.setText(o.cancelText);
        topbar.btnCancel.setTextColor(o.textColorCancel);
        topbar.btnSubmit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        // Cancel only dismisses here. In the library's TimePickerView, the cancel button also
        // calls the builder's cancel click listener when one is set.
        topbar.btnCancel.setOnClickListener(v -> dismiss());
        time.timepicker.setBackgroundColor(o.bgColorWheel);
        if (o.cancelable) {
            base.outmostContainer.setOnClickListener(v -> dismiss());
        }

        start = o.startDate != null ? o.startDate : year(1900);
        end = o.endDate != null ? o.endDate : year(2100);
        wheels = new WheelView[]{time.year, time.month, time.day, time.hour, time.min, time.second};
        for (int i = 0; i < wheels.length; i++) {
            WheelView w = wheels[i];
            w.setVisibility(o.type.length > i && o.type[i] ? View.VISIBLE : View.GONE);
            w.setCyclic(o.cyclic);
            w.setLabel(o.labels[i]);
            w.setTextSize(o.textSizeContent);
            w.setTextColorCenter(o.textColorCenter);
            w.setTextColorOut(o.textColorOut);
            w.setDividerColor(o.dividerColor);
            w.setDividerType(o.dividerType);
            w.setLineSpacingMultiplier(o.lineSpacingMultiplier);
            w.setItemsVisibleCount(o.itemsVisibleCount);
            w.setOnItemSelectedListener(index -> {
                setDate(currentCalendar());
                if (o.timeSelectChangeListener != null) {
                    o.timeSelectChangeListener.onTimeSelectChanged(currentDate());
                }
            });
        }
        setDate(o.date != null ? o.date : Calendar.getInstance());
    }

    private static Calendar year(int y) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, Calendar.JANUARY, 1);
        return c;
    }

    /** Sets the wheels to date, kept inside [start, end]. */
    private void setDate(Calendar date) {
        Calendar d = (Calendar) date.clone();
        if (d.before(start)) d = (Calendar) start.clone();
        if (d.after(end)) d = (Calendar) end.clone();
        int y = d.get(Calendar.YEAR), m = d.get(Calendar.MONTH) + 1, day = d.get(Calendar.DAY_OF_MONTH);
        boolean atStartY = y == start.get(Calendar.YEAR), atEndY = y == end.get(Calendar.YEAR);
        int mMin = atStartY ? start.get(Calendar.MONTH) + 1 : 1, mMax = atEndY ? end.get(Calendar.MONTH) + 1 : 12;
        boolean atStartM = atStartY && m == mMin, atEndM = atEndY && m == mMax;
        int dMin = atStartM ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dMax = atEndM ? end.get(Calendar.DAY_OF_MONTH) : d.getActualMaximum(Calendar.DAY_OF_MONTH);
        set(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        set(1, mMin, mMax, m);
        set(2, dMin, dMax, day);
        set(3, 0, 23, d.get(Calendar.HOUR_OF_DAY));
        set(4, 0, 59, d.get(Calendar.MINUTE));
        set(5, 0, 59, d.get(Calendar.SECOND));
    }

    private void set(int wheel, int min, int max, int value) {
        wheels[wheel].setRange(min, max);
        wheels[wheel].setCurrentItem(value - min);
    }

    private Calendar currentCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, wheels[0].getCurrentValue());
        c.set(Calendar.MONTH, wheels[1].getCurrentValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getCurrentValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getCurrentValue());
        c.set(Calendar.MINUTE, wheels[4].getCurrentValue());
        c.set(Calendar.SECOND, wheels[5].getCurrentValue());
        return c;
    }

    private Date currentDate() {
        return currentCalendar().getTime();
    }

    /** Gives the date on the wheels to the builder's OnTimeSelectListener. */
    public void returnData() {
        if (o.timeSelectListener != null) {
            o.timeSelectListener.onTimeSelect(currentDate(), clickView);
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return base.contentContainer;
    }

    public void show() {
        if (o.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(o.context);
                dialog.setCancelable(o.cancelable);
                dialog.setContentView(base.getRoot());
            }
            dialog.show();
        } else if (base.getRoot().getParent() == null && decorView != null) {
            // The view is added at once with no slide-in. The library's BasePickerView plays an
            // in-animation on the content when it shows the picker in a decor view.
            decorView.addView(base.getRoot());
        }
    }

    public boolean isShowing() {
        return o.isDialog ? dialog != null && dialog.isShowing() : base.getRoot().getParent() != null;
    }

    /**
     * Without a dialog, the view is removed at once. The library's BasePickerView first plays an
     * out-animation on the content and removes the view only when that animation ends.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (base.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) base.getRoot().getParent()).removeView(base.getRoot());
        }
    }
}
