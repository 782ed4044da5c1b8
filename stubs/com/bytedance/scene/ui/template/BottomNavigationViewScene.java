// Stand-in for bytedance Scene's com.bytedance.scene.ui.template.BottomNavigationViewScene
// (com.bytedance.scene:scene-ui, not served): a container above a material BottomNavigationView. The menu
// is getMenuResId(); each menu item id maps to a child scene in getSceneMap(). The selected item's scene is
// shown (added on first selection) and the others hidden; the first item is selected at the start. The bar
// is a SceneBottomNavigationView (material's, plus two members of material 1.5+ that 1.4.0 lacks).
package com.bytedance.scene.ui.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.scene.Scene;
import com.bytedance.scene.group.GroupScene;
import com.bytedance.scene.utlity.DispatchWindowInsetsListener;

import java.util.LinkedHashMap;

public abstract class BottomNavigationViewScene extends GroupScene {
    private SceneBottomNavigationView mBottomNavigationView;
    private FrameLayout mSceneContainer;

    @NonNull
    protected abstract LinkedHashMap<Integer, Scene> getSceneMap();

    @MenuRes
    protected abstract int getMenuResId();

    @NonNull
    @Override
    public final ViewGroup onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireSceneContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSceneContainer = new FrameLayout(requireSceneContext());
        mSceneContainer.setId(View.generateViewId());
        root.addView(mSceneContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mBottomNavigationView = new SceneBottomNavigationView(requireSceneContext());
        root.addView(mBottomNavigationView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSceneContainer.setOnApplyWindowInsetsListener(new DispatchWindowInsetsListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBottomNavigationView.inflateMenu(getMenuResId());
        final LinkedHashMap<Integer, Scene> scenes = getSceneMap();
        mBottomNavigationView.setOnItemSelectedListener(item -> {
            select(scenes, item.getItemId());
            return true;
        });
        if (mBottomNavigationView.getMenu().size() > 0) {
            select(scenes, mBottomNavigationView.getMenu().getItem(0).getItemId());
        }
    }

    private void select(LinkedHashMap<Integer, Scene> scenes, int itemId) {
        Scene target = scenes.get(itemId);
        if (target == null) {
            throw new IllegalArgumentException("No scene for menu item " + itemId);
        }
        for (Scene scene : scenes.values()) {
            if (scene != target && isAdded(scene) && isShowing(scene)) {
                hide(scene);
            }
        }
        if (!isAdded(target)) {
            add(mSceneContainer.getId(), target, String.valueOf(itemId));
        } else if (!isShowing(target)) {
            show(target);
        }
    }

    @NonNull
    public SceneBottomNavigationView getBottomNavigationView() {
        return mBottomNavigationView;
    }
}
