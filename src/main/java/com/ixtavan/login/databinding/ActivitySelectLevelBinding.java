/*
 * Maps the activity_select_level layout to fourteen typed, non-null view references. These cover a
 * nested birthday ConstraintLayout, title and tip text views, icon views, a FontEditText input,
 * plain background and divider views, and a FrameLayout named wheelView. Both inflate paths funnel
 * into bind, which tries each id in declaration order and passes the results, with the root, to
 * the private constructor. A single missing id aborts the whole binding with an exception that
 * names the id.
 */
package com.ixtavan.login.databinding;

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

import com.ixtavan.common_library.widget.FontEditText;
import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

public final class ActivitySelectLevelBinding implements ViewBinding {
  /**
   * The bound root; bind casts the received view to ConstraintLayout, so another root class fails
   * with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout birthdayConstraintLayout;

  @NonNull
  public final FontTextView brithTips;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View brithdayBg;

  @NonNull
  public final FontTextView brithdayTitle;

  @NonNull
  public final ImageView brithdayTitleIcon;

  @NonNull
  public final View dividerBrithday;

  @NonNull
  public final View dividerNikeName;

  @NonNull
  public final FontTextView nextBtnLayout;

  @NonNull
  public final View nikeNameBg;

  @NonNull
  public final FontEditText nikeNameEditView;

  @NonNull
  public final FontTextView nikeNameTitle;

  @NonNull
  public final ImageView nikeNameTitleIcon;

  @NonNull
  public final FontTextView onlyBrithdayTv;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass of it, or
   * the lookup's cast fails.
   */
  @NonNull
  public final FrameLayout wheelView;

  /**
   * Private; bind is the only caller and has already rejected every null, so the constructor just
   * stores the arguments.
   */
  private ActivitySelectLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout birthdayConstraintLayout, @NonNull FontTextView brithTips,
      @NonNull View brithdayBg, @NonNull FontTextView brithdayTitle,
      @NonNull ImageView brithdayTitleIcon, @NonNull View dividerBrithday,
      @NonNull View dividerNikeName, @NonNull FontTextView nextBtnLayout,
      @NonNull View nikeNameBg, @NonNull FontEditText nikeNameEditView,
      @NonNull FontTextView nikeNameTitle, @NonNull ImageView nikeNameTitleIcon,
      @NonNull FontTextView onlyBrithdayTv, @NonNull FrameLayout wheelView) {
    this.rootView = rootView;
    this.birthdayConstraintLayout = birthdayConstraintLayout;
    this.brithTips = brithTips;
    this.brithdayBg = brithdayBg;
    this.brithdayTitle = brithdayTitle;
    this.brithdayTitleIcon = brithdayTitleIcon;
    this.dividerBrithday = dividerBrithday;
    this.dividerNikeName = dividerNikeName;
    this.nextBtnLayout = nextBtnLayout;
    this.nikeNameBg = nikeNameBg;
    this.nikeNameEditView = nikeNameEditView;
    this.nikeNameTitle = nikeNameTitle;
    this.nikeNameTitleIcon = nikeNameTitleIcon;
    this.onlyBrithdayTv = onlyBrithdayTv;
    this.wheelView = wheelView;
  }

  /**
   * Returns the same root object that bind was given.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root has no parent-generated layout
   * parameters.
   */
  @NonNull
  public static ActivitySelectLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always disabled in this call. The parent is passed only to generate matching
    // layout parameters, and attaching is handled by the next step.
    View root = inflater.inflate(R.layout.activity_select_level, parent, false);
    // If attachToParent is true, the parent must not be null, because addView is called on it
    // unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectLevelBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failed lookup survives the break.
    int id;
    // Each step records its id, then breaks on null, so the first absent view in this order is the
    // one reported. For example, with nikeNameBg and wheelView both missing, the message names
    // nikeNameBg and wheelView is never looked up.
    missingId: {
      id = R.id.birthdayConstraintLayout;
      ConstraintLayout birthdayConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayConstraintLayout == null) {
        break missingId;
      }

      id = R.id.brithTips;
      FontTextView brithTips = ViewBindings.findChildViewById(rootView, id);
      if (brithTips == null) {
        break missingId;
      }

      id = R.id.brithdayBg;
      // A plain View target accepts whatever class the layout uses for this id. Typed targets,
      // such as the FontTextView lookups, throw a ClassCastException on a class mismatch.
      View brithdayBg = ViewBindings.findChildViewById(rootView, id);
      if (brithdayBg == null) {
        break missingId;
      }

      id = R.id.brithdayTitle;
      FontTextView brithdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (brithdayTitle == null) {
        break missingId;
      }

      id = R.id.brithdayTitleIcon;
      ImageView brithdayTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (brithdayTitleIcon == null) {
        break missingId;
      }

      id = R.id.dividerBrithday;
      View dividerBrithday = ViewBindings.findChildViewById(rootView, id);
      if (dividerBrithday == null) {
        break missingId;
      }

      id = R.id.dividerNikeName;
      View dividerNikeName = ViewBindings.findChildViewById(rootView, id);
      if (dividerNikeName == null) {
        break missingId;
      }

      id = R.id.nextBtnLayout;
      FontTextView nextBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (nextBtnLayout == null) {
        break missingId;
      }

      id = R.id.nikeNameBg;
      View nikeNameBg = ViewBindings.findChildViewById(rootView, id);
      if (nikeNameBg == null) {
        break missingId;
      }

      id = R.id.nikeNameEditView;
      FontEditText nikeNameEditView = ViewBindings.findChildViewById(rootView, id);
      if (nikeNameEditView == null) {
        break missingId;
      }

      id = R.id.nikeNameTitle;
      FontTextView nikeNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nikeNameTitle == null) {
        break missingId;
      }

      id = R.id.nikeNameTitleIcon;
      ImageView nikeNameTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (nikeNameTitleIcon == null) {
        break missingId;
      }

      id = R.id.onlyBrithdayTv;
      FontTextView onlyBrithdayTv = ViewBindings.findChildViewById(rootView, id);
      if (onlyBrithdayTv == null) {
        break missingId;
      }

      id = R.id.wheelView;
      // This is the last check. Passing it means all fourteen ids resolved, and control falls
      // through to the constructor call.
      FrameLayout wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found.
      return new ActivitySelectLevelBinding((ConstraintLayout) rootView,
          birthdayConstraintLayout, brithTips, brithdayBg, brithdayTitle, brithdayTitleIcon,
          dividerBrithday, dividerNikeName, nextBtnLayout, nikeNameBg, nikeNameEditView,
          nikeNameTitle, nikeNameTitleIcon, onlyBrithdayTv, wheelView);
    }
    // Resolves the numeric id left by the break into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing guarantees that the @NonNull fields of a returned binding are never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
