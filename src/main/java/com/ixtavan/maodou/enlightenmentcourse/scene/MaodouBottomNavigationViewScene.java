/*
 * Abstract base for a GroupScene whose view is a fixed layout with a bottom navigation bar and a
 * container for child scenes. onCreateView inflates that layout. onViewCreated then caches the
 * navigation bar and installs inset dispatch on the container. Subclasses must supply a menu
 * resource id and an Integer-keyed map of child scenes.
 */
package com.ixtavan.maodou.enlightenmentcourse.scene;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtavan.maodou.enlightenmentcourse.R;
import com.bytedance.scene.Scene;
import com.bytedance.scene.group.GroupScene;
import com.bytedance.scene.utlity.DispatchWindowInsetsListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.LinkedHashMap;

/**
 * 底部切换菜单Scene
 */
public abstract class MaodouBottomNavigationViewScene extends GroupScene {
    /**
     * Assigned in onViewCreated, so it is null until the view has been created.
     */
    private BottomNavigationView mBottomNavigationView;

    /**
     * A LinkedHashMap keeps entries in the order they were put.
     */
    protected abstract LinkedHashMap<Integer,Scene> getSceneMap();
    protected abstract int getMenuResId();

    @Nullable
    @Override
    public final ViewGroup onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.maodou_scene_bottom_navigation_view_layout, container,
            false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the layout lacks this id, findViewById returns null and the getter returns null as
        // well.
        mBottomNavigationView = findViewById(R.id.bottom_navigation);
        // DispatchWindowInsetsListener dispatches WindowInsets to child scenes.
        View sceneContainer = findViewById(R.id.scene_container);
        sceneContainer.setOnApplyWindowInsetsListener(new DispatchWindowInsetsListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns null if called before onViewCreated.
     */
    public BottomNavigationView getBottomNavigationView() {
        return mBottomNavigationView;
    }
}
