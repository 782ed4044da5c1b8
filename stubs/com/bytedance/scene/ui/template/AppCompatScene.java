// Stand-in for bytedance Scene's com.bytedance.scene.ui.template.AppCompatScene (com.bytedance.scene:scene-ui,
// not served): a page with a toolbar above the content that onCreateContentView makes. The toolbar and
// the status bar can be hidden.
package com.bytedance.scene.ui.template;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bytedance.scene.group.GroupScene;

public abstract class AppCompatScene extends GroupScene {
    private Toolbar mToolbar;

    @Nullable
    protected abstract View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                                @Nullable Bundle savedInstanceState);

    @NonNull
    @Override
    public final ViewGroup onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireSceneContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mToolbar = new Toolbar(requireSceneContext());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                requireSceneContext().getResources().getDisplayMetrics());
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        FrameLayout content = new FrameLayout(requireSceneContext());
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View contentView = onCreateContentView(inflater, content, savedInstanceState);
        if (contentView != null && contentView.getParent() == null) {
            content.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarVisible(boolean visible) {
        mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the status bar of the hosting activity's window. */
    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
