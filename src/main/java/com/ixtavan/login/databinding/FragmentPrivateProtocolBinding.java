/*
 * Inflates the fragment_private_protocol layout and holds its ConstraintLayout root together with
 * seven child views: three FontTextViews, a ScrollView, another FontTextView and two ImageViews.
 * Control runs from inflate to bind to the private constructor, and bind may also be used alone on
 * a view tree inflated elsewhere. Lookups happen in a fixed order and stop at the first absent id,
 * so a binding is only ever created with all seven views present, and its public fields are never
 * null. The root is kept private and returned by getRoot.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

public final class FragmentPrivateProtocolBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; not exposed as a public field like the children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView agreeBtn;

  @NonNull
  public final FontTextView exitBtn;

  @NonNull
  public final ScrollView privateProtocolScroll;

  @NonNull
  public final FontTextView privateProtocolTitle;

  @NonNull
  public final FontTextView privateProtocolTv;

  @NonNull
  public final ImageView scrollBar;

  @NonNull
  public final ImageView scrollTrack;

  private FragmentPrivateProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView agreeBtn, @NonNull FontTextView exitBtn,
      @NonNull ScrollView privateProtocolScroll, @NonNull FontTextView privateProtocolTitle,
      @NonNull FontTextView privateProtocolTv, @NonNull ImageView scrollBar,
      @NonNull ImageView scrollTrack) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.exitBtn = exitBtn;
    this.privateProtocolScroll = privateProtocolScroll;
    this.privateProtocolTitle = privateProtocolTitle;
    this.privateProtocolTv = privateProtocolTv;
    this.scrollBar = scrollBar;
    this.scrollTrack = scrollTrack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the return value is the inflated root itself; attaching,
    // when asked for, is done by addView below instead.
    View root = inflater.inflate(R.layout.fragment_private_protocol, parent, false);
    // Requires a non-null parent when true; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateProtocolBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // For example, if agreeBtn is found but exitBtn is not, the second check breaks out with id
      // equal to R.id.exitBtn, so the message names exitBtn and the five remaining lookups never
      // run.
      id = R.id.agreeBtn;
      FontTextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.exitBtn;
      FontTextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.privateProtocolScroll;
      ScrollView privateProtocolScroll = ViewBindings.findChildViewById(rootView, id);
      if (privateProtocolScroll == null) {
        break missingId;
      }

      id = R.id.privateProtocolTitle;
      FontTextView privateProtocolTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateProtocolTitle == null) {
        break missingId;
      }

      id = R.id.privateProtocolTv;
      FontTextView privateProtocolTv = ViewBindings.findChildViewById(rootView, id);
      if (privateProtocolTv == null) {
        break missingId;
      }

      id = R.id.scrollBar;
      ImageView scrollBar = ViewBindings.findChildViewById(rootView, id);
      if (scrollBar == null) {
        break missingId;
      }

      id = R.id.scrollTrack;
      ImageView scrollTrack = ViewBindings.findChildViewById(rootView, id);
      if (scrollTrack == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentPrivateProtocolBinding((ConstraintLayout) rootView, agreeBtn, exitBtn,
          privateProtocolScroll, privateProtocolTitle, privateProtocolTv, scrollBar, scrollTrack);
    }
    // Turns the failing integer id into its full resource name so the exception text shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
