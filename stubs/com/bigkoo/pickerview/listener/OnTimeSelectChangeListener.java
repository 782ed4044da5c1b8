// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which is not served: the date shown
// by the wheels, each time a wheel settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
