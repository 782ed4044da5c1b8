/*
 * Holds typed references to the views of the activity_pay layout so callers use fields instead of
 * id lookups. Both inflate overloads inflate that layout and pass its root to bind, which finds
 * each required child, throws if one is absent, and hands them all to the private constructor, so
 * every instance comes from bind. The root must be a ConstraintLayout and is exposed twice,
 * through getRoot and as rootLayout.
 */
package com.ixtavan.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.pay.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView goBackBtn;

  /**
   * Same object as the root returned by getRoot; bind casts the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FontTextView webTitle;

  @NonNull
  public final WebView webView;

  private ActivityPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
      @NonNull View divider, @NonNull TextView goBackBtn, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout toolbar, @NonNull FrameLayout videoContainer,
      @NonNull FontTextView webTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.divider = divider;
    this.goBackBtn = goBackBtn;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
    this.videoContainer = videoContainer;
    this.webTitle = webTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is this layout's root rather than the
    // parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    // A true attachToParent requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every break skips the return below and falls through to the throw, with id left at the view
    // that was not found.
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.goBackBtn;
      TextView goBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBackBtn == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after three
      // children were already found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.webTitle;
      FontTextView webTitle = ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityPayBinding((ConstraintLayout) rootView, closeBtn, divider, goBackBtn,
          rootLayout, toolbar, videoContainer, webTitle, webView);
    }
    // For instance, a missing webView leaves id at R.id.webView and the message ends with
    // id/webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
