/*
 * Binds the activity_shanyan_sdk_top layout: a ConstraintLayout root with its own id, holding one
 * required ImageView. bind looks up the image first, then casts the root and uses it for both the
 * root and topConstraintLayout.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.login.R;

public final class ActivityShanyanSdkTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView phoneIconImageView;

  /**
   * Refers to the same object as rootView; the root is cast and stored under both names.
   */
  @NonNull
  public final ConstraintLayout topConstraintLayout;

  private ActivityShanyanSdkTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView phoneIconImageView, @NonNull ConstraintLayout topConstraintLayout) {
    this.rootView = rootView;
    this.phoneIconImageView = phoneIconImageView;
    this.topConstraintLayout = topConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShanyanSdkTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShanyanSdkTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shanyan_sdk_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShanyanSdkTopBinding bind(@NonNull View rootView) {
    // Uses R.id.phoneIconImageView directly, with no id variable, because there is only one lookup
    // to report on.
    ImageView phoneIconImageView = ViewBindings.findChildViewById(rootView, R.id.phoneIconImageView);
    if (phoneIconImageView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.phoneIconImageView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the child check, so a missing image is reported before a root class
    // mismatch would be.
    ConstraintLayout topConstraintLayout = (ConstraintLayout) rootView;

    // Passes the one root object as both rootView and topConstraintLayout.
    return new ActivityShanyanSdkTopBinding((ConstraintLayout) rootView, phoneIconImageView,
        topConstraintLayout);
  }
}
