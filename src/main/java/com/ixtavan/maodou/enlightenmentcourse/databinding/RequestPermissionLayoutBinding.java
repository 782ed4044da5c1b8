/*
 * Binds request_permission_layout, a ConstraintLayout root that holds a title, a content text and
 * a confirm button, all FontTextViews. inflate creates the view tree unattached, optionally adds
 * it to the parent, and then calls bind. bind checks the three children by id and builds the
 * binding. The root also serves as the requestLayoutRoot field.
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

public final class RequestPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout requestLayoutRoot;

  @NonNull
  public final FontTextView requestPermissionContent;

  @NonNull
  public final FontTextView requestPermissionTitle;

  @NonNull
  public final FontTextView surePermissionBtn;

  private RequestPermissionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout requestLayoutRoot, @NonNull FontTextView requestPermissionContent,
      @NonNull FontTextView requestPermissionTitle, @NonNull FontTextView surePermissionBtn) {
    this.rootView = rootView;
    this.requestLayoutRoot = requestLayoutRoot;
    this.requestPermissionContent = requestPermissionContent;
    this.requestPermissionTitle = requestPermissionTitle;
    this.surePermissionBtn = surePermissionBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; attaching happens afterwards through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.request_permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestPermissionLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    ConstraintLayout requestLayoutRoot = (ConstraintLayout) rootView;

    int id;
    // The lookups run in the order content, title, button; the first one missing ends the block
    // with its id still held in id for the error message.
    missingId: {
      id = R.id.requestPermissionContent;
      FontTextView requestPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionContent == null) {
        break missingId;
      }

      id = R.id.requestPermissionTitle;
      FontTextView requestPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestPermissionTitle == null) {
        break missingId;
      }

      id = R.id.surePermissionBtn;
      FontTextView surePermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (surePermissionBtn == null) {
        break missingId;
      }

      return new RequestPermissionLayoutBinding((ConstraintLayout) rootView, requestLayoutRoot,
          requestPermissionContent, requestPermissionTitle, surePermissionBtn);
    }
    // This point is reached only through a break, and the message reports the resource name of the
    // first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
