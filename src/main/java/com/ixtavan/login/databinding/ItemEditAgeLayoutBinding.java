/*
 * Inflates the item_edit_age_layout layout and wraps its ConstraintLayout root and a single
 * FontTextView child, ageItem. inflate hands the root to bind, which requires ageItem to exist
 * before it calls the private constructor. Otherwise it throws a NullPointerException naming the
 * missing id.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

public final class ItemEditAgeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView ageItem;

  private ItemEditAgeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView ageItem) {
    this.rootView = rootView;
    this.ageItem = ageItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditAgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null; the layout is always inflated unattached
   * so bind gets the item root and not the parent.
   */
  @NonNull
  public static ItemEditAgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_age_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditAgeLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required view; if missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ageItem;
      FontTextView ageItem = ViewBindings.findChildViewById(rootView, id);
      if (ageItem == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ItemEditAgeLayoutBinding((ConstraintLayout) rootView, ageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
