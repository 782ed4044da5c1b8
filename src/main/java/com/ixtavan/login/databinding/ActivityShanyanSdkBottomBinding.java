/*
 * Binds the activity_shanyan_sdk_bottom layout, whose root ConstraintLayout carries an id of its
 * own and contains one required FontTextView. bind casts the root, checks for the text view, then
 * builds the binding.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

public final class ActivityShanyanSdkBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the cast root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout bottomConstraintLayout;

  @NonNull
  public final FontTextView otherBindTextView;

  private ActivityShanyanSdkBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomConstraintLayout,
      @NonNull FontTextView otherBindTextView) {
    this.rootView = rootView;
    this.bottomConstraintLayout = bottomConstraintLayout;
    this.otherBindTextView = otherBindTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShanyanSdkBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShanyanSdkBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shanyan_sdk_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShanyanSdkBottomBinding bind(@NonNull View rootView) {
    // The cast comes before the child lookup, so a non-ConstraintLayout root fails with a
    // ClassCastException before the missing-view check is reached.
    ConstraintLayout bottomConstraintLayout = (ConstraintLayout) rootView;
    int id;

    // The only child that must exist; its absence throws with the id's resource name.
    id = R.id.otherBindTextView;
    FontTextView otherBindTextView = ViewBindings.findChildViewById(rootView, id);
    if (otherBindTextView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, once as the root and once as bottomConstraintLayout, so both
    // references point to the same view.
    return new ActivityShanyanSdkBottomBinding((ConstraintLayout) rootView, bottomConstraintLayout,
        otherBindTextView);
  }
}
