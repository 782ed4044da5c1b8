/*
 * Binds the views of the activity_fill_baby_info layout, three nested ConstraintLayouts among
 * them, to typed final fields. Either inflate overload builds the tree and hands its root to bind.
 * bind looks up twenty-seven ids in alphabetical order and builds the binding only if every one is
 * found. A missing id stops the search at once and throws a NullPointerException naming that id.
 * After that, the fields stay fixed to that one tree, reachable along with the root from getRoot.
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

/**
 * Only bind can construct it, through the private constructor. Once bind returns, every public
 * field is final and non-null.
 */
public final class ActivityFillBabyInfoBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It holds the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View rather than a subclass, so any view class under this id satisfies bind.
   * Callers get only View methods on it.
   */
  @NonNull
  public final View birthdayBg;

  /**
   * birthdayConstraintLayout, nickNameConstraintLayout and sexConstraintLayout are each a
   * ConstraintLayout beneath the root. A visibility change on one of them carries to the children
   * it holds in the layout.
   */
  @NonNull
  public final ConstraintLayout birthdayConstraintLayout;

  @NonNull
  public final ImageView birthdayNextBtn;

  @NonNull
  public final FontTextView birthdayTitle;

  @NonNull
  public final ImageView birthdayTitleIcon;

  @NonNull
  public final ImageView boyBg;

  @NonNull
  public final ImageView boyIcon;

  @NonNull
  public final FontTextView boyText;

  @NonNull
  public final ImageView girlBg;

  @NonNull
  public final ImageView girlIcon;

  @NonNull
  public final FontTextView girlText;

  @NonNull
  public final ConstraintLayout nickNameConstraintLayout;

  @NonNull
  public final ImageView nickNextBtn;

  @NonNull
  public final View nikeNameBg;

  @NonNull
  public final FontEditText nikeNameEditView;

  @NonNull
  public final FontTextView nikeNameTitle;

  @NonNull
  public final ImageView nikeNameTitleIcon;

  @NonNull
  public final FontTextView oneText;

  @NonNull
  public final ConstraintLayout sexConstraintLayout;

  @NonNull
  public final ImageView sexNextBtn;

  @NonNull
  public final FontTextView threeText;

  /**
   * Typed as ImageView, so text methods such as setText are not available on it.
   */
  @NonNull
  public final ImageView titleText;

  @NonNull
  public final FontTextView twoText;

  /**
   * A FrameLayout container. Whatever it holds is reached through this field, since none of its
   * children has a field of its own.
   */
  @NonNull
  public final FrameLayout wheelView;

  @NonNull
  public final ImageView whiteLine;

  @NonNull
  public final ImageView whiteLineBg;

  @NonNull
  public final ImageView whiteLineDot;

  /**
   * Takes the root followed by the twenty-seven views in field order. bind calls it only after
   * every lookup has passed its null check.
   */
  private ActivityFillBabyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View birthdayBg, @NonNull ConstraintLayout birthdayConstraintLayout,
      @NonNull ImageView birthdayNextBtn, @NonNull FontTextView birthdayTitle,
      @NonNull ImageView birthdayTitleIcon, @NonNull ImageView boyBg, @NonNull ImageView boyIcon,
      @NonNull FontTextView boyText, @NonNull ImageView girlBg, @NonNull ImageView girlIcon,
      @NonNull FontTextView girlText, @NonNull ConstraintLayout nickNameConstraintLayout,
      @NonNull ImageView nickNextBtn, @NonNull View nikeNameBg,
      @NonNull FontEditText nikeNameEditView, @NonNull FontTextView nikeNameTitle,
      @NonNull ImageView nikeNameTitleIcon, @NonNull FontTextView oneText,
      @NonNull ConstraintLayout sexConstraintLayout, @NonNull ImageView sexNextBtn,
      @NonNull FontTextView threeText, @NonNull ImageView titleText, @NonNull FontTextView twoText,
      @NonNull FrameLayout wheelView, @NonNull ImageView whiteLine,
      @NonNull ImageView whiteLineBg, @NonNull ImageView whiteLineDot) {
    this.rootView = rootView;
    this.birthdayBg = birthdayBg;
    this.birthdayConstraintLayout = birthdayConstraintLayout;
    this.birthdayNextBtn = birthdayNextBtn;
    this.birthdayTitle = birthdayTitle;
    this.birthdayTitleIcon = birthdayTitleIcon;
    this.boyBg = boyBg;
    this.boyIcon = boyIcon;
    this.boyText = boyText;
    this.girlBg = girlBg;
    this.girlIcon = girlIcon;
    this.girlText = girlText;
    this.nickNameConstraintLayout = nickNameConstraintLayout;
    this.nickNextBtn = nickNextBtn;
    this.nikeNameBg = nikeNameBg;
    this.nikeNameEditView = nikeNameEditView;
    this.nikeNameTitle = nikeNameTitle;
    this.nikeNameTitleIcon = nikeNameTitleIcon;
    this.oneText = oneText;
    this.sexConstraintLayout = sexConstraintLayout;
    this.sexNextBtn = sexNextBtn;
    this.threeText = threeText;
    this.titleText = titleText;
    this.twoText = twoText;
    this.wheelView = wheelView;
    this.whiteLine = whiteLine;
    this.whiteLineBg = whiteLineBg;
    this.whiteLineDot = whiteLineDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Standalone inflation. With no parent, the root receives no layout params from one and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityFillBabyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFillBabyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent while returning the layout root itself. Attaching happens in the next step, and
    // only on request.
    View root = inflater.inflate(R.layout.activity_fill_baby_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs. If an id is then missing, the throw leaves the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout. The tree must hold all twenty-seven ids beneath
   * the root, and the root itself must be a ConstraintLayout.
   */
  @NonNull
  public static ActivityFillBabyInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed null check breaks out of this labelled block, skipping the return and reaching
    // the throw. Because id is assigned just before each lookup, it then holds the first missing
    // id in the order below.
    missingId: {
      id = R.id.birthdayBg;
      // Typed as plain View, so only the null check can fail for this id. A typed lookup further
      // down can also fail on a class mismatch.
      View birthdayBg = ViewBindings.findChildViewById(rootView, id);
      if (birthdayBg == null) {
        break missingId;
      }

      id = R.id.birthdayConstraintLayout;
      // The search covers the root's descendants, not only its direct children, so these nested
      // layouts are found wherever they sit. A view under this id that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout birthdayConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayConstraintLayout == null) {
        break missingId;
      }

      id = R.id.birthdayNextBtn;
      ImageView birthdayNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (birthdayNextBtn == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      FontTextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.birthdayTitleIcon;
      ImageView birthdayTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitleIcon == null) {
        break missingId;
      }

      id = R.id.boyBg;
      ImageView boyBg = ViewBindings.findChildViewById(rootView, id);
      if (boyBg == null) {
        break missingId;
      }

      id = R.id.boyIcon;
      ImageView boyIcon = ViewBindings.findChildViewById(rootView, id);
      if (boyIcon == null) {
        break missingId;
      }

      id = R.id.boyText;
      FontTextView boyText = ViewBindings.findChildViewById(rootView, id);
      if (boyText == null) {
        break missingId;
      }

      id = R.id.girlBg;
      ImageView girlBg = ViewBindings.findChildViewById(rootView, id);
      if (girlBg == null) {
        break missingId;
      }

      id = R.id.girlIcon;
      ImageView girlIcon = ViewBindings.findChildViewById(rootView, id);
      if (girlIcon == null) {
        break missingId;
      }

      id = R.id.girlText;
      FontTextView girlText = ViewBindings.findChildViewById(rootView, id);
      if (girlText == null) {
        break missingId;
      }

      id = R.id.nickNameConstraintLayout;
      ConstraintLayout nickNameConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickNameConstraintLayout == null) {
        break missingId;
      }

      id = R.id.nickNextBtn;
      ImageView nickNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nickNextBtn == null) {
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

      id = R.id.oneText;
      FontTextView oneText = ViewBindings.findChildViewById(rootView, id);
      if (oneText == null) {
        break missingId;
      }

      id = R.id.sexConstraintLayout;
      ConstraintLayout sexConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (sexConstraintLayout == null) {
        break missingId;
      }

      id = R.id.sexNextBtn;
      ImageView sexNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (sexNextBtn == null) {
        break missingId;
      }

      id = R.id.threeText;
      FontTextView threeText = ViewBindings.findChildViewById(rootView, id);
      if (threeText == null) {
        break missingId;
      }

      id = R.id.titleText;
      ImageView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.twoText;
      FontTextView twoText = ViewBindings.findChildViewById(rootView, id);
      if (twoText == null) {
        break missingId;
      }

      id = R.id.wheelView;
      FrameLayout wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      id = R.id.whiteLine;
      ImageView whiteLine = ViewBindings.findChildViewById(rootView, id);
      if (whiteLine == null) {
        break missingId;
      }

      id = R.id.whiteLineBg;
      ImageView whiteLineBg = ViewBindings.findChildViewById(rootView, id);
      if (whiteLineBg == null) {
        break missingId;
      }

      id = R.id.whiteLineDot;
      ImageView whiteLineDot = ViewBindings.findChildViewById(rootView, id);
      if (whiteLineDot == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed. The root cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityFillBabyInfoBinding((ConstraintLayout) rootView, birthdayBg,
          birthdayConstraintLayout, birthdayNextBtn, birthdayTitle, birthdayTitleIcon, boyBg,
          boyIcon, boyText, girlBg, girlIcon, girlText, nickNameConstraintLayout, nickNextBtn,
          nikeNameBg, nikeNameEditView, nikeNameTitle, nikeNameTitleIcon, oneText,
          sexConstraintLayout, sexNextBtn, threeText, titleText, twoText, wheelView, whiteLine,
          whiteLineBg, whiteLineDot);
    }
    // getResourceName converts the numeric id into its package:type/entry form, so with
    // whiteLineDot absent the message ends in id/whiteLineDot. An id these resources do not know
    // makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so bind and both inflate overloads need no throws clause. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
