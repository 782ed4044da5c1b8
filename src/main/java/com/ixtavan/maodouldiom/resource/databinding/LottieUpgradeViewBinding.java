/*
 * Binds the views of the lottie_upgrade_view layout. inflate builds the layout and hands its root
 * to bind. bind looks up each required child by id and builds the binding only when all three are
 * found. The root must be a FrameLayout, since bind casts it. Callers then reach the overlay's
 * container, animation and text through the public fields.
 */
package com.ixtavan.maodouldiom.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixtavan.maodouldiom.resource.R;

/**
 * Holds the views of lottie_upgrade_view, the download overlay with an animation that other layouts
 * include.
 */
public final class LottieUpgradeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout downloadProgressLayout;

  @NonNull
  public final LottieAnimationView progressLottie;

  @NonNull
  public final TextView progressTv;

  private LottieUpgradeViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout downloadProgressLayout, @NonNull LottieAnimationView progressLottie,
      @NonNull TextView progressTv) {
    this.rootView = rootView;
    this.downloadProgressLayout = downloadProgressLayout;
    this.progressLottie = progressLottie;
    this.progressTv = progressTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieUpgradeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieUpgradeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. The view is
    // added by hand below when asked, so bind always receives the inflated root in both cases.
    View root = inflater.inflate(R.layout.lottie_upgrade_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieUpgradeViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps out of this labeled block to the single error path below. id holds
    // the last id tried, so the message names exactly the view that was not found. For example, if
    // the first lookup succeeds and the second fails, the message names progressLottie.
    missingId: {
      id = R.id.downloadProgressLayout;
      ConstraintLayout downloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressLayout == null) {
        break missingId;
      }

      id = R.id.progressLottie;
      LottieAnimationView progressLottie = ViewBindings.findChildViewById(rootView, id);
      if (progressLottie == null) {
        break missingId;
      }

      id = R.id.progressTv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      return new LottieUpgradeViewBinding((FrameLayout) rootView, downloadProgressLayout,
          progressLottie, progressTv);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
