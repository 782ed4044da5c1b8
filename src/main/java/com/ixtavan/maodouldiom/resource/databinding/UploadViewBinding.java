/*
 * Binds the views of the upload_view layout: a progress bar, its container and a text. inflate
 * builds the layout and passes its root to bind. bind finds each child by id in that order and
 * constructs the binding once all three exist. bind casts the root to FrameLayout, so it only
 * accepts the root of this layout.
 */
package com.ixtavan.maodouldiom.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodouldiom.resource.R;

/**
 * Holds the views of upload_view, the resource download overlay that other layouts include.
 */
public final class UploadViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ConstraintLayout downloadProgressLayout;

  @NonNull
  public final TextView downloadProgressTv;

  private UploadViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar downloadProgressBar,
      @NonNull ConstraintLayout downloadProgressLayout, @NonNull TextView downloadProgressTv) {
    this.rootView = rootView;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressLayout = downloadProgressLayout;
    this.downloadProgressTv = downloadProgressTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching happens separately so that bind gets the
    // inflated root, never the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.upload_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadViewBinding bind(@NonNull View rootView) {
    int id;
    // A lookup that returns null breaks out to the throw below. Because id is reassigned before
    // every lookup, the exception names the first missing view. For instance, it names
    // downloadProgressLayout when the bar exists but the container does not.
    missingId: {
      id = R.id.downloadProgressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.downloadProgressLayout;
      ConstraintLayout downloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressLayout == null) {
        break missingId;
      }

      id = R.id.downloadProgressTv;
      TextView downloadProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressTv == null) {
        break missingId;
      }

      return new UploadViewBinding((FrameLayout) rootView, downloadProgressBar, downloadProgressLayout,
          downloadProgressTv);
    }
    // The resource name of the missing id makes the NullPointerException point at the view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
