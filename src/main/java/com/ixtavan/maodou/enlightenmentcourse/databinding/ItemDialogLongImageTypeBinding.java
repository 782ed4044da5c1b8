/*
 * Binds the item_dialog_long_image_type layout, whose root must be a ConstraintLayout holding an
 * ImageView with the id dialogLongItemImg. inflate builds the layout and passes the root to bind.
 * bind looks up that image and either returns a binding or throws an exception naming the missing
 * id.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.maodou.enlightenmentcourse.R;

public final class ItemDialogLongImageTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child field. bind will not build a binding without it.
   */
  @NonNull
  public final ImageView dialogLongItemImg;

  /**
   * Private, so the only way to get an instance is through bind's null check.
   */
  private ItemDialogLongImageTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogLongItemImg) {
    this.rootView = rootView;
    this.dialogLongItemImg = dialogLongItemImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogLongImageTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogLongImageTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the item's own top view, which bind needs.
    // Attaching follows below if it was requested.
    View root = inflater.inflate(R.layout.item_dialog_long_image_type, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogLongImageTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialogLongItemImg;
      ImageView dialogLongItemImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogLongItemImg == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds. A missing image is therefore reported by
      // id before any ClassCastException can happen.
      return new ItemDialogLongImageTypeBinding((ConstraintLayout) rootView, dialogLongItemImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
