/*
 * Binds the level_tab_item layout, exposing its ConstraintLayout root, an AppCompatImageView and a
 * FontTextView. bind looks up the image first and the text second, so when both are missing the
 * error names the image id. inflate builds the layout and delegates to bind.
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

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.maodou.enlightenmentcourse.R;

public final class LevelTabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView levelTabImg;

  @NonNull
  public final FontTextView levelTabTv;

  private LevelTabItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView levelTabImg, @NonNull FontTextView levelTabTv) {
    this.rootView = rootView;
    this.levelTabImg = levelTabImg;
    this.levelTabTv = levelTabTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LevelTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is kept separate so that bind receives the
    // item root.
    View root = inflater.inflate(R.layout.level_tab_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LevelTabItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.levelTabImg;
      AppCompatImageView levelTabImg = ViewBindings.findChildViewById(rootView, id);
      if (levelTabImg == null) {
        break missingId;
      }

      // Reached only if the image was found. id is overwritten here, so a failure from now on
      // reports the text view.
      id = R.id.levelTabTv;
      FontTextView levelTabTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTabTv == null) {
        break missingId;
      }

      // The root is cast last, after both children are found. A root of any other type throws
      // ClassCastException here.
      return new LevelTabItemBinding((ConstraintLayout) rootView, levelTabImg, levelTabTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
