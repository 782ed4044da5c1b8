/*
 * Inflates the login_notice_dialog layout and exposes its RelativeLayout root plus eight child
 * views, among them a nested RelativeLayout, six FontTextViews, a plain View and an ImageView. The
 * inflate overloads produce the view tree and pass its root to bind. bind looks up each child by
 * id in a fixed order and creates the binding through the private constructor only when all eight
 * are found. Any missing view causes a NullPointerException that names its resource, so a created
 * binding never holds a null field.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

public final class LoginNoticeDialogBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by a lookup that searches beneath the root rather than the root itself, so this is a
   * RelativeLayout distinct from rootView even though both share the same type.
   */
  @NonNull
  public final RelativeLayout commonDialogStyleOne;

  @NonNull
  public final FontTextView confirmBtn;

  @NonNull
  public final FontTextView contentTextView;

  @NonNull
  public final FontTextView leftBtn;

  @NonNull
  public final View middleView;

  @NonNull
  public final FontTextView rightBtn;

  @NonNull
  public final FontTextView titleTextView;

  @NonNull
  public final ImageView topImageView;

  private LoginNoticeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commonDialogStyleOne, @NonNull FontTextView confirmBtn,
      @NonNull FontTextView contentTextView, @NonNull FontTextView leftBtn,
      @NonNull View middleView, @NonNull FontTextView rightBtn,
      @NonNull FontTextView titleTextView, @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.commonDialogStyleOne = commonDialogStyleOne;
    this.confirmBtn = confirmBtn;
    this.contentTextView = contentTextView;
    this.leftBtn = leftBtn;
    this.middleView = middleView;
    this.rightBtn = rightBtn;
    this.titleTextView = titleTextView;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the dialog's own root and can be passed to
    // bind; attaching is done separately below.
    View root = inflater.inflate(R.layout.login_notice_dialog, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginNoticeDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.commonDialogStyleOne;
      RelativeLayout commonDialogStyleOne = ViewBindings.findChildViewById(rootView, id);
      if (commonDialogStyleOne == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      FontTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTextView;
      FontTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      FontTextView leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.middleView;
      View middleView = ViewBindings.findChildViewById(rootView, id);
      if (middleView == null) {
        break missingId;
      }

      id = R.id.rightBtn;
      FontTextView rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // This is the last of eight lookups, so a missing topImageView is reported only after the
      // seven earlier views have all been found.
      id = R.id.topImageView;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; another root type throws
      // ClassCastException even though every child was found.
      return new LoginNoticeDialogBinding((RelativeLayout) rootView, commonDialogStyleOne,
          confirmBtn, contentTextView, leftBtn, middleView, rightBtn, titleTextView, topImageView);
    }
    // id holds the last id assigned, which is the one whose lookup failed, and getResourceName
    // expands it into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
