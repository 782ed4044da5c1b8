// Stand-in for bytedance Scene's com.bytedance.scene.utlity.DispatchWindowInsetsListener (sic, the
// library's package name; com.bytedance.scene:scene, not served): set on a container, it hands the same
// WindowInsets to every child view (each child scene) instead of letting the first child consume them.
package com.bytedance.scene.utlity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public class DispatchWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
            }
        }
        return insets;
    }
}
