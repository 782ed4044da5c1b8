/*
 * Gives typed, non-null access to the views of the activity_login_phone layout: a checkbox, two
 * FontEditText inputs, a CountdownTextView, text views and image views. inflate creates the tree
 * and forwards it to bind. bind checks nine child ids one by one and builds the binding only if
 * all of them are found. The private constructor and final fields mean each instance reflects
 * exactly one tree and is never re-pointed.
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

public final class ActivityLoginPhoneBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts the incoming view to that class; any other root
   * class causes a ClassCastException.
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
  public final AppCompatImageView loginOneKey;

  @NonNull
  public final AppCompatImageView loginPhoneTitleBg;

  @NonNull
  public final FontTextView loginPrivateProtocol;

  @NonNull
  public final ImageView phoneClear;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so the constructor does
   * no checks of its own.
   */
  private ActivityLoginPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCheckBox, @NonNull FontTextView bindPhoneNumberFinish,
      @NonNull CountdownTextView getVerificationCodeCountdown,
      @NonNull FontEditText inputPhoneNumberEditText,
      @NonNull FontEditText inputVerificationCodeEditText,
      @NonNull AppCompatImageView loginOneKey, @NonNull AppCompatImageView loginPhoneTitleBg,
      @NonNull FontTextView loginPrivateProtocol, @NonNull ImageView phoneClear) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.bindPhoneNumberFinish = bindPhoneNumberFinish;
    this.getVerificationCodeCountdown = getVerificationCodeCountdown;
    this.inputPhoneNumberEditText = inputPhoneNumberEditText;
    this.inputVerificationCodeEditText = inputVerificationCodeEditText;
    this.loginOneKey = loginOneKey;
    this.loginPhoneTitleBg = loginPhoneTitleBg;
    this.loginPrivateProtocol = loginPrivateProtocol;
    this.phoneClear = phoneClear;
  }

  /**
   * Hands back the exact root that was bound, not a copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attachment.
   */
  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own. The parent, when given, only shapes the root's
    // layout parameters; attachment happens in the next step.
    View root = inflater.inflate(R.layout.activity_login_phone, parent, false);
    // A true attachToParent with a null parent fails on this addView call, so callers must pair
    // true with a real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPhoneBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the block can report which one was
    // missing.
    int id;
    // Breaking out of this block skips the constructor and jumps to the throw. Lookup order
    // therefore decides which id is named: with loginOneKey and phoneClear both absent,
    // loginOneKey is reported.
    missingId: {
      id = R.id.agreeCheckBox;
      // The generic lookup is cast to CheckBox at this assignment. A view with this id of an
      // unrelated class throws a ClassCastException rather than giving null.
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

      id = R.id.loginOneKey;
      AppCompatImageView loginOneKey = ViewBindings.findChildViewById(rootView, id);
      if (loginOneKey == null) {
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

      // Runs only when all nine lookups succeed; the root is cast to ConstraintLayout at this
      // point.
      return new ActivityLoginPhoneBinding((ConstraintLayout) rootView, agreeCheckBox,
          bindPhoneNumberFinish, getVerificationCodeCountdown, inputPhoneNumberEditText,
          inputVerificationCodeEditText, loginOneKey, loginPhoneTitleBg, loginPrivateProtocol,
          phoneClear);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which is more useful
    // in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception enforces that no field is ever null once a binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
