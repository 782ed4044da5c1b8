/*
 * Inflates activity_splash and binds the splash ImageView and the included overlay. The overlay's
 * own views are bound through UploadViewBinding.bind, so callers reach them through
 * downloadProgressLayoutInclude. Lookups run in a fixed order, and the first missing id is thrown
 * with its resource name.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodou.enlightenmentcourse.R;
import com.ixtavan.maodouldiom.resource.databinding.UploadViewBinding;

/**
 * Holds the views of activity_splash: the icon and the included resource download overlay.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UploadViewBinding downloadProgressLayoutInclude;

  @NonNull
  public final ImageView splashIcon;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull UploadViewBinding downloadProgressLayoutInclude, @NonNull ImageView splashIcon) {
    this.rootView = rootView;
    this.downloadProgressLayoutInclude = downloadProgressLayoutInclude;
    this.splashIcon = splashIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the new root first; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so after a break it names the missing view. For example, it
    // is R.id.splashIcon when only the icon is absent, and the code after the block throws with
    // that name.
    missingId: {
      id = R.id.downloadProgressLayoutInclude;
      // The include is found as a plain View by the id given on the include tag; that view becomes
      // the root handed to the included layout's binding.
      View downloadProgressLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressLayoutInclude == null) {
        break missingId;
      }
      // This runs before splashIcon is looked up, so anything it throws surfaces before the icon
      // is checked.
      UploadViewBinding binding_downloadProgressLayoutInclude = UploadViewBinding.bind(downloadProgressLayoutInclude);

      id = R.id.splashIcon;
      ImageView splashIcon = ViewBindings.findChildViewById(rootView, id);
      if (splashIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a ConstraintLayout, or the cast
      // throws.
      return new ActivitySplashBinding((ConstraintLayout) rootView, binding_downloadProgressLayoutInclude,
          splashIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
