/*
 * Binds the home_tab_item layout, giving direct references to its root ConstraintLayout and the
 * one text child it requires. inflate builds the layout and passes the root to bind. bind finds
 * the text view, throws if it is absent, and otherwise builds the binding.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.maodou.enlightenmentcourse.R;

public final class HomeTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tabItemTextView;

  /**
   * Same object as the one getRoot returns. bind fills it by casting the root rather than
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout tabRootView;

  private HomeTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tabItemTextView, @NonNull ConstraintLayout tabRootView) {
    this.rootView = rootView;
    this.tabItemTextView = tabItemTextView;
    this.tabRootView = tabRootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done separately so that bind receives the
    // item's own root rather than the parent.
    View root = inflater.inflate(R.layout.home_tab_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tabItemTextView;
      FontTextView tabItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (tabItemTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other type throws ClassCastException here, before
      // the binding is built.
      ConstraintLayout tabRootView = (ConstraintLayout) rootView;

      return new HomeTabItemBinding((ConstraintLayout) rootView, tabItemTextView, tabRootView);
    }
    // Reached only through the break, when id is R.id.tabItemTextView, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
