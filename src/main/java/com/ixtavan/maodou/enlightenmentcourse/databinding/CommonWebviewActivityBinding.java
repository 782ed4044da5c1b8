/*
 * Ties the views of the common_webview_activity layout to typed fields. inflate builds the layout
 * and passes its root to bind, which finds the WebView and the included download overlay by id,
 * wraps the overlay in its own binding and builds the object. The root ConstraintLayout is held
 * twice, as the root and as commonWebViewRootLayout, so callers can add views over the page. A
 * missing child id ends in a NullPointerException naming that id.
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
import com.ixtavan.maodouldiom.resource.databinding.LottieUpgradeViewBinding;

/**
 * Binding of common_webview_activity: the page's WebView under the ConstraintLayout root, and the
 * download overlay above it.
 */
public final class CommonWebviewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView commonWebView;

  @NonNull
  public final ConstraintLayout commonWebViewRootLayout;

  @NonNull
  public final LottieUpgradeViewBinding resDownloadProgressLayoutInclude;

  /**
   * Private: only bind creates instances, and only after every required view has been found.
   */
  private CommonWebviewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView commonWebView, @NonNull ConstraintLayout commonWebViewRootLayout,
      @NonNull LottieUpgradeViewBinding resDownloadProgressLayoutInclude) {
    this.rootView = rootView;
    this.commonWebView = commonWebView;
    this.commonWebViewRootLayout = commonWebViewRootLayout;
    this.resDownloadProgressLayoutInclude = resDownloadProgressLayoutInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater, so it returns the layout's own root rather
    // than the parent. A non-null parent still supplies the root's layout params. When asked to
    // attach, the root is added by hand, so parent must be non-null then.
    View root = inflater.inflate(R.layout.common_webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebviewActivityBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the view that was not found,
    // for the exception message.
    int id;
    missingId: {
      id = R.id.commonWebView;
      WebView commonWebView = ViewBindings.findChildViewById(rootView, id);
      if (commonWebView == null) {
        break missingId;
      }

      // The root itself is this view; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout commonWebViewRootLayout = (ConstraintLayout) rootView;

      id = R.id.resDownloadProgressLayoutInclude;
      View resDownloadProgressLayoutInclude = ViewBindings.findChildViewById(rootView, id);
      if (resDownloadProgressLayoutInclude == null) {
        break missingId;
      }
      // The overlay is bound through its own binding class, which checks the overlay's children by
      // id.
      LottieUpgradeViewBinding binding_resDownloadProgressLayoutInclude = LottieUpgradeViewBinding.bind(resDownloadProgressLayoutInclude);

      return new CommonWebviewActivityBinding((ConstraintLayout) rootView, commonWebView,
          commonWebViewRootLayout, binding_resDownloadProgressLayoutInclude);
    }
    // Reached only by a break. getResourceName gives the id's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
