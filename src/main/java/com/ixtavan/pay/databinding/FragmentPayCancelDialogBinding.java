/*
 * Binds the fragment_pay_cancel_dialog layout: inflate builds the view tree and passes its root to
 * bind, which resolves three children by id and wraps them with the ConstraintLayout root. Lookups
 * run in the order bgImageView, payCloseImageView, payCloseImageViewLayout, and the first absent
 * one aborts binding with a NullPointerException naming it.
 */
package com.ixtavan.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.pay.R;

public final class FragmentPayCancelDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final ImageView payCloseImageView;

  @NonNull
  public final FrameLayout payCloseImageViewLayout;

  private FragmentPayCancelDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImageView, @NonNull ImageView payCloseImageView,
      @NonNull FrameLayout payCloseImageViewLayout) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.payCloseImageView = payCloseImageView;
    this.payCloseImageViewLayout = payCloseImageViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayCancelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayCancelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attachToRoot stays false so the returned root is this
    // layout's view, not the parent.
    View root = inflater.inflate(R.layout.fragment_pay_cancel_dialog, parent, false);
    // A true attachToParent with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayCancelDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every break leaves the block before the return, reaching the throw below with id holding the
    // last id tried.
    missingId: {
      id = R.id.bgImageView;
      ImageView bgImageView = ViewBindings.findChildViewById(rootView, id);
      if (bgImageView == null) {
        break missingId;
      }

      id = R.id.payCloseImageView;
      ImageView payCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (payCloseImageView == null) {
        break missingId;
      }

      id = R.id.payCloseImageViewLayout;
      FrameLayout payCloseImageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (payCloseImageViewLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException, after all
      // three children were found.
      return new FragmentPayCancelDialogBinding((ConstraintLayout) rootView, bgImageView,
          payCloseImageView, payCloseImageViewLayout);
    }
    // For instance, if payCloseImageViewLayout is absent the two earlier lookups succeed and the
    // message ends with id/payCloseImageViewLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
