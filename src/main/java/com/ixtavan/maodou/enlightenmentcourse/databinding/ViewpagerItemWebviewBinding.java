/*
 * Binds viewpager_item_webview, a ConstraintLayout that holds a single WebView. inflate inflates
 * the layout unattached and optionally adds it to the parent. bind then returns the binding, or
 * throws if no view with the WebView's id exists under the root.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodou.enlightenmentcourse.R;

public final class ViewpagerItemWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView viewPagerItemWebview;

  private ViewpagerItemWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView viewPagerItemWebview) {
    this.rootView = rootView;
    this.viewPagerItemWebview = viewPagerItemWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerItemWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerItemWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; when attachToParent is true, the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.viewpager_item_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerItemWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With only one lookup, any failure here reports viewPagerItemWebview as the missing view.
    missingId: {
      id = R.id.viewPagerItemWebview;
      WebView viewPagerItemWebview = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerItemWebview == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ViewpagerItemWebviewBinding((ConstraintLayout) rootView, viewPagerItemWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
