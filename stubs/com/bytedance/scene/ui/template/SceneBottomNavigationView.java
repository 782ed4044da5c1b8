// Part of the stand-in for bytedance Scene's BottomNavigationViewScene (com.bytedance.scene:scene-ui, not
// served): its bottom bar. material's BottomNavigationView plus two members of material 1.5+/1.7
// (setItemActiveIndicatorHeight, setItemPaddingBottom) that the app sets; the newest material served here
// is 1.4.0, which lacks them. The indicator height is only stored (1.4 draws no active indicator); the
// bottom padding is applied to the item views.
package com.bytedance.scene.ui.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SceneBottomNavigationView extends BottomNavigationView {
    private int mItemActiveIndicatorHeight;
    private int mItemPaddingBottom;

    public SceneBottomNavigationView(@NonNull Context context) {
        super(context);
    }

    public int getItemActiveIndicatorHeight() {
        return mItemActiveIndicatorHeight;
    }

    public void setItemActiveIndicatorHeight(int height) {
        mItemActiveIndicatorHeight = height;
    }

    public int getItemPaddingBottom() {
        return mItemPaddingBottom;
    }

    public void setItemPaddingBottom(int paddingBottom) {
        mItemPaddingBottom = paddingBottom;
        ViewGroup menuView = (ViewGroup) getMenuView();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View item = menuView.getChildAt(i);
            item.setPadding(item.getPaddingLeft(), item.getPaddingTop(), item.getPaddingRight(), paddingBottom);
        }
    }
}
