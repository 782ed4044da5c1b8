/*
 * Binds the fragment_pay_dialog layout, exposing its ConstraintLayout root and eighteen child
 * views as final fields. inflate builds the tree and routes it through bind, the only path to an
 * instance; bind resolves the children by id in field order and passes them together to the
 * private constructor. The children include FontTextView texts, a divider View, a RadioGroup, and
 * two sets prefixed wx and zfb, each an ImageView, a RadioButton and a RelativeLayout. A single
 * missing child aborts the whole binding.
 */
package com.ixtavan.pay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.pay.R;

public final class FragmentPayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView couponAccount;

  @NonNull
  public final FontTextView couponTv;

  /**
   * Declared as plain View, so any view class at this id passes bind.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final FontTextView payAtNow;

  @NonNull
  public final FontTextView productFavorable;

  @NonNull
  public final FontTextView productFavorableTv;

  @NonNull
  public final FontTextView productName;

  @NonNull
  public final FontTextView productOriginalPrice;

  @NonNull
  public final FontTextView productTotalPrice;

  @NonNull
  public final FontTextView productTotalPriceTv;

  @NonNull
  public final FontTextView selectPayWay;

  /**
   * Must be a RadioGroup at R.id.selectPayWayRg; bind adds no listener or checked state, so
   * selection handling lies with the caller.
   */
  @NonNull
  public final RadioGroup selectPayWayRg;

  @NonNull
  public final ImageView wxPayWayIv;

  /**
   * Held apart from selectPayWayRg as its own field; nothing here ties its checked state to
   * zfbPayWayRb.
   */
  @NonNull
  public final RadioButton wxPayWayRb;

  @NonNull
  public final RelativeLayout wxPayWayRl;

  @NonNull
  public final ImageView zfbPayWayIv;

  @NonNull
  public final RadioButton zfbPayWayRb;

  @NonNull
  public final RelativeLayout zfbPayWayRl;

  private FragmentPayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView couponAccount, @NonNull FontTextView couponTv,
      @NonNull View dividerLine, @NonNull FontTextView payAtNow,
      @NonNull FontTextView productFavorable, @NonNull FontTextView productFavorableTv,
      @NonNull FontTextView productName, @NonNull FontTextView productOriginalPrice,
      @NonNull FontTextView productTotalPrice, @NonNull FontTextView productTotalPriceTv,
      @NonNull FontTextView selectPayWay, @NonNull RadioGroup selectPayWayRg,
      @NonNull ImageView wxPayWayIv, @NonNull RadioButton wxPayWayRb,
      @NonNull RelativeLayout wxPayWayRl, @NonNull ImageView zfbPayWayIv,
      @NonNull RadioButton zfbPayWayRb, @NonNull RelativeLayout zfbPayWayRl) {
    this.rootView = rootView;
    this.couponAccount = couponAccount;
    this.couponTv = couponTv;
    this.dividerLine = dividerLine;
    this.payAtNow = payAtNow;
    this.productFavorable = productFavorable;
    this.productFavorableTv = productFavorableTv;
    this.productName = productName;
    this.productOriginalPrice = productOriginalPrice;
    this.productTotalPrice = productTotalPrice;
    this.productTotalPriceTv = productTotalPriceTv;
    this.selectPayWay = selectPayWay;
    this.selectPayWayRg = selectPayWayRg;
    this.wxPayWayIv = wxPayWayIv;
    this.wxPayWayRb = wxPayWayRb;
    this.wxPayWayRl = wxPayWayRl;
    this.zfbPayWayIv = zfbPayWayIv;
    this.zfbPayWayRb = zfbPayWayRb;
    this.zfbPayWayRl = zfbPayWayRl;
  }

  /**
   * Returns the same root that bind received, cast once to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is this layout's root, not the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_pay_dialog, parent, false);
    // Callers passing true must also pass a parent, since addView is called on it without a null
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any break jumps past the return to the code after the block, with id still holding the id of
    // the view not found.
    missingId: {
      id = R.id.couponAccount;
      // The generic result takes its type from the variable, so a view of another class at this id
      // throws ClassCastException rather than breaking out.
      FontTextView couponAccount = ViewBindings.findChildViewById(rootView, id);
      if (couponAccount == null) {
        break missingId;
      }

      id = R.id.couponTv;
      FontTextView couponTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTv == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.payAtNow;
      FontTextView payAtNow = ViewBindings.findChildViewById(rootView, id);
      if (payAtNow == null) {
        break missingId;
      }

      id = R.id.productFavorable;
      FontTextView productFavorable = ViewBindings.findChildViewById(rootView, id);
      if (productFavorable == null) {
        break missingId;
      }

      id = R.id.productFavorableTv;
      FontTextView productFavorableTv = ViewBindings.findChildViewById(rootView, id);
      if (productFavorableTv == null) {
        break missingId;
      }

      id = R.id.productName;
      FontTextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.productOriginalPrice;
      FontTextView productOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productOriginalPrice == null) {
        break missingId;
      }

      id = R.id.productTotalPrice;
      FontTextView productTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (productTotalPrice == null) {
        break missingId;
      }

      id = R.id.productTotalPriceTv;
      FontTextView productTotalPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (productTotalPriceTv == null) {
        break missingId;
      }

      id = R.id.selectPayWay;
      FontTextView selectPayWay = ViewBindings.findChildViewById(rootView, id);
      if (selectPayWay == null) {
        break missingId;
      }

      // Each lookup searches under rootView only, so a view with this id elsewhere in the window
      // is not found here.
      id = R.id.selectPayWayRg;
      RadioGroup selectPayWayRg = ViewBindings.findChildViewById(rootView, id);
      if (selectPayWayRg == null) {
        break missingId;
      }

      id = R.id.wxPayWayIv;
      ImageView wxPayWayIv = ViewBindings.findChildViewById(rootView, id);
      if (wxPayWayIv == null) {
        break missingId;
      }

      id = R.id.wxPayWayRb;
      RadioButton wxPayWayRb = ViewBindings.findChildViewById(rootView, id);
      if (wxPayWayRb == null) {
        break missingId;
      }

      id = R.id.wxPayWayRl;
      RelativeLayout wxPayWayRl = ViewBindings.findChildViewById(rootView, id);
      if (wxPayWayRl == null) {
        break missingId;
      }

      id = R.id.zfbPayWayIv;
      ImageView zfbPayWayIv = ViewBindings.findChildViewById(rootView, id);
      if (zfbPayWayIv == null) {
        break missingId;
      }

      id = R.id.zfbPayWayRb;
      RadioButton zfbPayWayRb = ViewBindings.findChildViewById(rootView, id);
      if (zfbPayWayRb == null) {
        break missingId;
      }

      id = R.id.zfbPayWayRl;
      RelativeLayout zfbPayWayRl = ViewBindings.findChildViewById(rootView, id);
      if (zfbPayWayRl == null) {
        break missingId;
      }

      // All eighteen children were found by here; a root that is not a ConstraintLayout still
      // fails this cast with ClassCastException.
      return new FragmentPayDialogBinding((ConstraintLayout) rootView, couponAccount, couponTv,
          dividerLine, payAtNow, productFavorable, productFavorableTv, productName,
          productOriginalPrice, productTotalPrice, productTotalPriceTv, selectPayWay,
          selectPayWayRg, wxPayWayIv, wxPayWayRb, wxPayWayRl, zfbPayWayIv, zfbPayWayRb,
          zfbPayWayRl);
    }
    // Example: if zfbPayWayRb is absent, the first sixteen lookups pass, zfbPayWayRl is never
    // checked, and the message ends with id/zfbPayWayRb.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
