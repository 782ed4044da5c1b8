/*
 * Binds the activity_login_lan_phone layout to typed, non-null references to its checkbox, text
 * inputs, countdown view, image views and nested layout. Both inflate overloads build the view
 * tree and pass it to bind. bind looks up eleven child ids in a fixed order and hands them, with
 * the root, to the private constructor. All references are final and set once, so a binding stays
 * tied to the one view tree it was built from. If any child id is not found, bind throws instead
 * of returning a partial binding.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontEditText;
import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;
import com.ixtavan.login.view.CountdownTextView;

public final class ActivityLoginLanPhoneBinding implements ViewBinding {
  /**
   * The root view, reachable only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final FontTextView bindPhoneNumberFinish;

  @NonNull
  public final CountdownTextView getVerificationCodeCountdown;

  @NonNull
  public final FontEditText inputPhoneNumberEditText;

  @NonNull
  public final FontEditText inputVerificationCodeEditText;

  @NonNull
  public final ConstraintLayout loginLanEditLayout;

  @NonNull
  public final AppCompatImageView loginOneKey;

  @NonNull
  public final AppCompatImageView loginPhoneLanTitleIcon;

  @NonNull
  public final AppCompatImageView loginPhoneTitleBg;

  @NonNull
  public final FontTextView loginPrivateProtocol;

  @NonNull
  public final ImageView phoneClear;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private ActivityLoginLanPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull FontTextView bindPhoneNumberFinish,
      @NonNull CountdownTextView getVerificationCodeCountdown,
      @NonNull FontEditText inputPhoneNumberEditText,
      @NonNull FontEditText inputVerificationCodeEditText,
      @NonNull ConstraintLayout loginLanEditLayout, @NonNull AppCompatImageView loginOneKey,
      @NonNull AppCompatImageView loginPhoneLanTitleIcon,
      @NonNull AppCompatImageView loginPhoneTitleBg, @NonNull FontTextView loginPrivateProtocol,
      @NonNull ImageView phoneClear) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.bindPhoneNumberFinish = bindPhoneNumberFinish;
    this.getVerificationCodeCountdown = getVerificationCodeCountdown;
    this.inputPhoneNumberEditText = inputPhoneNumberEditText;
    this.inputVerificationCodeEditText = inputVerificationCodeEditText;
    this.loginLanEditLayout = loginLanEditLayout;
    this.loginOneKey = loginOneKey;
    this.loginPhoneLanTitleIcon = loginPhoneLanTitleIcon;
    this.loginPhoneTitleBg = loginPhoneTitleBg;
    this.loginPrivateProtocol = loginPrivateProtocol;
    this.phoneClear = phoneClear;
  }

  /**
   * Returns the same object that bind received, not a copy, so attaching or detaching it moves the
   * whole bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent, the inflater creates no layout
   * parameters for the root until something adds it to a container.
   */
  @NonNull
  public static ActivityLoginLanPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLanPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always disabled in the inflater call. The parent is passed only so that layout
    // parameters for its type are generated; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_login_lan_phone, parent, false);
    // With attachToParent true, the parent must be non-null because addView is called on it
    // directly. With false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLanPhoneBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id of the
    // lookup that returned null.
    int id;
    // Each step sets id before its lookup and breaks on null, so only the first missing view in
    // this order is reported. For example, if agreeCheckBox and phoneClear are both absent, the
    // message names agreeCheckBox and phoneClear is never looked up.
    missingId: {
      id = R.id.agreeCheckBox;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view with this id but of an unrelated class throws a ClassCastException instead of
      // yielding null.
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.bindPhoneNumberFinish;
      FontTextView bindPhoneNumberFinish = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneNumberFinish == null) {
        break missingId;
      }

      id = R.id.getVerificationCodeCountdown;
      CountdownTextView getVerificationCodeCountdown = ViewBindings.findChildViewById(rootView, id);
      if (getVerificationCodeCountdown == null) {
        break missingId;
      }

      id = R.id.inputPhoneNumberEditText;
      FontEditText inputPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.inputVerificationCodeEditText;
      FontEditText inputVerificationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputVerificationCodeEditText == null) {
        break missingId;
      }

      id = R.id.loginLanEditLayout;
      // This nested ConstraintLayout is found by id among the root's descendants. The root itself
      // is never looked up; it is cast in the return below.
      ConstraintLayout loginLanEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLanEditLayout == null) {
        break missingId;
      }

      id = R.id.loginOneKey;
      AppCompatImageView loginOneKey = ViewBindings.findChildViewById(rootView, id);
      if (loginOneKey == null) {
        break missingId;
      }

      id = R.id.loginPhoneLanTitleIcon;
      AppCompatImageView loginPhoneLanTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneLanTitleIcon == null) {
        break missingId;
      }

      id = R.id.loginPhoneTitleBg;
      AppCompatImageView loginPhoneTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneTitleBg == null) {
        break missingId;
      }

      id = R.id.loginPrivateProtocol;
      FontTextView loginPrivateProtocol = ViewBindings.findChildViewById(rootView, id);
      if (loginPrivateProtocol == null) {
        break missingId;
      }

      id = R.id.phoneClear;
      ImageView phoneClear = ViewBindings.findChildViewById(rootView, id);
      if (phoneClear == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root cast happens here, after the
      // children have been found.
      return new ActivityLoginLanPhoneBinding((ConstraintLayout) rootView, agreeCheckBox,
          bindPhoneNumberFinish, getVerificationCodeCountdown, inputPhoneNumberEditText,
          inputVerificationCodeEditText, loginLanEditLayout, loginOneKey, loginPhoneLanTitleIcon,
          loginPhoneTitleBg, loginPrivateProtocol, phoneClear);
    }
    // Converts the numeric id left by the break into its package:type/entry resource name, so the
    // message names the missing layout element.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull promise of every field: no binding is ever built with a null
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
