/*
 * Binds the maodou_scene_bottom_navigation_view_layout layout, whose root is a LinearLayout
 * holding a Material BottomNavigationView and a FrameLayout. inflate builds the layout and passes
 * its root to bind. bind checks the navigation view before the container, so the first missing one
 * is named in the exception.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodou.enlightenmentcourse.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MaodouSceneBottomNavigationViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the resource id bottom_navigation. The field name is the camel-case form of that
   * id, so searching the layout for bottomNavigation will not find it.
   */
  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Likewise found under the resource id scene_container.
   */
  @NonNull
  public final FrameLayout sceneContainer;

  private MaodouSceneBottomNavigationViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout sceneContainer) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.sceneContainer = sceneContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrowed to LinearLayout, unlike the ConstraintLayout roots of the other bindings in this
    // package.
    return rootView;
  }

  @NonNull
  public static MaodouSceneBottomNavigationViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaodouSceneBottomNavigationViewLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.maodou_scene_bottom_navigation_view_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. Otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaodouSceneBottomNavigationViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.scene_container;
      FrameLayout sceneContainer = ViewBindings.findChildViewById(rootView, id);
      if (sceneContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException here, after
      // both children have been found.
      return new MaodouSceneBottomNavigationViewLayoutBinding((LinearLayout) rootView,
          bottomNavigation, sceneContainer);
    }
    // id holds whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
