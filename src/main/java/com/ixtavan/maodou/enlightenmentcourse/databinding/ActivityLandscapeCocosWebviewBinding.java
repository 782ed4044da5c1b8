/*
 * Inflates activity_landscape_cocos_webview and binds three views by id under a FrameLayout root:
 * the close ImageView, the WebView and the go-back TextView. bind checks that all three exist
 * before building the binding.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixtavan.maodou.enlightenmentcourse.R;

/** View binding of layout activity_landscape_cocos_webview: the web view and its back and close buttons. */
public final class ActivityLandscapeCocosWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final WebView cocosWebView;

  @NonNull
  public final TextView goBackBtn;

  private ActivityLandscapeCocosWebviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeBtn,
      @NonNull WebView cocosWebView, @NonNull TextView goBackBtn) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.cocosWebView = cocosWebView;
    this.goBackBtn = goBackBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandscapeCocosWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandscapeCocosWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the new root first; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_landscape_cocos_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandscapeCocosWebviewBinding bind(@NonNull View rootView) {
    // All three ids are checked before anything is built, in this order, so the exception names
    // the first missing one: closeBtn, then cocosWebView, then goBackBtn.
    int[] ids = {R.id.closeBtn, R.id.cocosWebView, R.id.goBackBtn};
    for (int id : ids) {
      if (rootView.findViewById(id) == null) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
      }
    }
    // Each view is looked up again here and typed by its constructor parameter, so a view of
    // another class under one of these ids throws ClassCastException. The root must be a
    // FrameLayout for the same reason.
    return new ActivityLandscapeCocosWebviewBinding((FrameLayout) rootView, rootView.findViewById(R.id.closeBtn),
        rootView.findViewById(R.id.cocosWebView), rootView.findViewById(R.id.goBackBtn));
  }
}
