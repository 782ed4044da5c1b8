/*
 * Binds the level_pager_item layout. Its ConstraintLayout root is exposed twice, through getRoot
 * and levelPagerItemRootLayout, along with one AppCompatImageView child. inflate builds the layout
 * and passes its root to bind, which returns a filled binding or throws an exception naming the
 * missing id.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodou.enlightenmentcourse.R;

public final class LevelPagerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView. It is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout levelPagerItemRootLayout;

  @NonNull
  public final AppCompatImageView levelViewPagerItem;

  private LevelPagerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout levelPagerItemRootLayout,
      @NonNull AppCompatImageView levelViewPagerItem) {
    this.rootView = rootView;
    this.levelPagerItemRootLayout = levelPagerItemRootLayout;
    this.levelViewPagerItem = levelViewPagerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching happens below, so bind always receives the
    // item root.
    View root = inflater.inflate(R.layout.level_pager_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelPagerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException even when the image child exists. No break can run before id is
      // assigned on the next step.
      ConstraintLayout levelPagerItemRootLayout = (ConstraintLayout) rootView;

      id = R.id.levelViewPagerItem;
      AppCompatImageView levelViewPagerItem = ViewBindings.findChildViewById(rootView, id);
      if (levelViewPagerItem == null) {
        break missingId;
      }

      // The root field and levelPagerItemRootLayout both receive rootView, so they always refer to
      // the same object.
      return new LevelPagerItemBinding((ConstraintLayout) rootView, levelPagerItemRootLayout,
          levelViewPagerItem);
    }
    // Reached only when the image lookup failed, so id is R.id.levelViewPagerItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
