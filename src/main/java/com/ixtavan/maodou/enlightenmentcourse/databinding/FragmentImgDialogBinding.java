/*
 * Holds typed references to the views with ids in the fragment_img_dialog layout, so callers can
 * reach them without repeated lookups. A binding comes from inflate, which builds the layout and
 * passes its root to bind, or from bind called on a root that is already inflated. Both paths end
 * in the private constructor, so a returned instance has every view field filled. bind looks the
 * views up one at a time in a fixed order and throws on the first id it cannot find, so a
 * half-filled binding is never returned. Instances keep no state beyond these references.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.maodou.enlightenmentcourse.R;

public final class FragmentImgDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as routeRootView, because bind fills both from a
   * single cast of the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btn1 through btn9 are nine separate FontTextView children, each found by its own id. Nothing
   * here groups them, so code that handles them as a set has to name each field.
   */
  @NonNull
  public final FontTextView btn1;

  @NonNull
  public final FontTextView btn2;

  @NonNull
  public final FontTextView btn3;

  @NonNull
  public final FontTextView btn4;

  @NonNull
  public final FontTextView btn5;

  @NonNull
  public final FontTextView btn6;

  @NonNull
  public final FontTextView btn7;

  @NonNull
  public final FontTextView btn8;

  @NonNull
  public final FontTextView btn9;

  @NonNull
  public final ImageView closeImgBtn;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final ImageView dialogImg;

  @NonNull
  public final ImageView dialogLongOpenBtn;

  @NonNull
  public final LottieAnimationView dialogLottieView;

  @NonNull
  public final AliyunVodPlayerView dialogPlayer;

  @NonNull
  public final RecyclerView dialogRecyclerView;

  @NonNull
  public final FontTextView prefixTextView;

  @NonNull
  public final FontTextView questionTextView;

  @NonNull
  public final ImageView reStartBtn;

  /**
   * This field is not looked up by id. bind fills it with the root itself, so it and getRoot()
   * return the same ConstraintLayout instance.
   */
  @NonNull
  public final ConstraintLayout routeRootView;

  @NonNull
  public final FontTextView sureButton;

  @NonNull
  public final ImageView sureButtonBg;

  @NonNull
  public final ConstraintLayout sureConstraintLayout;

  /**
   * Declared as a plain View, so bind accepts any view type that carries this id. Callers must
   * cast it before using subclass methods.
   */
  @NonNull
  public final View testView;

  @NonNull
  public final FontTextView titleTextView;

  /**
   * The constructor is private, so instances only come from bind, which has already checked every
   * argument for null. The constructor itself stores the arguments without checking them.
   */
  private FragmentImgDialogBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView btn1,
      @NonNull FontTextView btn2, @NonNull FontTextView btn3, @NonNull FontTextView btn4,
      @NonNull FontTextView btn5, @NonNull FontTextView btn6, @NonNull FontTextView btn7,
      @NonNull FontTextView btn8, @NonNull FontTextView btn9, @NonNull ImageView closeImgBtn,
      @NonNull FrameLayout containerLayout, @NonNull ImageView dialogImg,
      @NonNull ImageView dialogLongOpenBtn, @NonNull LottieAnimationView dialogLottieView,
      @NonNull AliyunVodPlayerView dialogPlayer, @NonNull RecyclerView dialogRecyclerView,
      @NonNull FontTextView prefixTextView, @NonNull FontTextView questionTextView,
      @NonNull ImageView reStartBtn, @NonNull ConstraintLayout routeRootView,
      @NonNull FontTextView sureButton, @NonNull ImageView sureButtonBg,
      @NonNull ConstraintLayout sureConstraintLayout, @NonNull View testView,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.closeImgBtn = closeImgBtn;
    this.containerLayout = containerLayout;
    this.dialogImg = dialogImg;
    this.dialogLongOpenBtn = dialogLongOpenBtn;
    this.dialogLottieView = dialogLottieView;
    this.dialogPlayer = dialogPlayer;
    this.dialogRecyclerView = dialogRecyclerView;
    this.prefixTextView = prefixTextView;
    this.questionTextView = questionTextView;
    this.reStartBtn = reStartBtn;
    this.routeRootView = routeRootView;
    this.sureButton = sureButton;
    this.sureButtonBg = sureButtonBg;
    this.sureConstraintLayout = sureConstraintLayout;
    this.testView = testView;
    this.titleTextView = titleTextView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must attach it somewhere.
   */
  @NonNull
  public static FragmentImgDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. If attachToParent is true and parent is
   * null, the addView call throws a NullPointerException.
   */
  @NonNull
  public static FragmentImgDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. Attach is kept
    // false because inflating with attach set to true would return the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_img_dialog, parent, false);
    if (attachToParent) {
      // Attaching here has the same effect as letting the inflater attach, but root still points
      // at the layout's own top view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the casts below throw ClassCastException. Each id is
   * searched for among the root's descendants, and the first id that is not found ends the search.
   */
  @NonNull
  public static FragmentImgDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null, the break leaves id
    // naming that exact view. For example, if btn1 to btn8 are present and btn9 is absent, id is
    // R.id.btn9 when the exception is thrown.
    missingId: {
      id = R.id.btn1;
      FontTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      FontTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      FontTextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      FontTextView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      FontTextView btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      FontTextView btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      FontTextView btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      FontTextView btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      FontTextView btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.closeImgBtn;
      ImageView closeImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeImgBtn == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.dialogImg;
      ImageView dialogImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogImg == null) {
        break missingId;
      }

      id = R.id.dialogLongOpenBtn;
      ImageView dialogLongOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (dialogLongOpenBtn == null) {
        break missingId;
      }

      id = R.id.dialogLottieView;
      LottieAnimationView dialogLottieView = ViewBindings.findChildViewById(rootView, id);
      if (dialogLottieView == null) {
        break missingId;
      }

      id = R.id.dialogPlayer;
      AliyunVodPlayerView dialogPlayer = ViewBindings.findChildViewById(rootView, id);
      if (dialogPlayer == null) {
        break missingId;
      }

      id = R.id.dialogRecyclerView;
      RecyclerView dialogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecyclerView == null) {
        break missingId;
      }

      id = R.id.prefixTextView;
      FontTextView prefixTextView = ViewBindings.findChildViewById(rootView, id);
      if (prefixTextView == null) {
        break missingId;
      }

      id = R.id.questionTextView;
      FontTextView questionTextView = ViewBindings.findChildViewById(rootView, id);
      if (questionTextView == null) {
        break missingId;
      }

      id = R.id.reStartBtn;
      ImageView reStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (reStartBtn == null) {
        break missingId;
      }

      // The root itself carries this id, so it is reused by casting rootView instead of being
      // searched for. The only way this step can fail is the cast.
      ConstraintLayout routeRootView = (ConstraintLayout) rootView;

      id = R.id.sureButton;
      FontTextView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.sureButtonBg;
      ImageView sureButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (sureButtonBg == null) {
        break missingId;
      }

      id = R.id.sureConstraintLayout;
      ConstraintLayout sureConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (sureConstraintLayout == null) {
        break missingId;
      }

      id = R.id.testView;
      View testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again and passed alongside
      // routeRootView, so both fields hold the same object.
      return new FragmentImgDialogBinding((ConstraintLayout) rootView, btn1, btn2, btn3, btn4, btn5,
          btn6, btn7, btn8, btn9, closeImgBtn, containerLayout, dialogImg, dialogLongOpenBtn,
          dialogLottieView, dialogPlayer, dialogRecyclerView, prefixTextView, questionTextView,
          reStartBtn, routeRootView, sureButton, sureButtonBg, sureConstraintLayout, testView,
          titleTextView);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // ends with something like id/btn9.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers can rely on the
    // @NonNull return and never need to null-check the binding or its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
