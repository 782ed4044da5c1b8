/*
 * Binds the views of the activity_edit_boby_info_nikename layout to typed final fields, so an
 * activity can reach each one without doing its own lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up sixteen ids in alphabetical order and
 * constructs the binding only when all of them are found. The first id that comes back null ends
 * the lookup with a NullPointerException naming it, so a partly filled binding is never returned.
 * getRoot hands back the root those fields were found under.
 */
package com.ixtavan.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontEditText;
import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.login.R;

/**
 * The constructor is private, so instances come only from bind. Each field is final and set once,
 * which ties the binding to the one view tree it was built from.
 */
public final class ActivityEditBobyInfoNikenameBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the inflated root to ConstraintLayout before storing
   * it here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView boyIcon;

  @NonNull
  public final FontTextView boyTv;

  @NonNull
  public final RecyclerView editAgeRecyclerView;

  /**
   * A ConstraintLayout Group applies one visibility change to every view it references. The
   * referenced ids are set in the layout.
   */
  @NonNull
  public final Group editNicknameAndSexGroup;

  @NonNull
  public final AppCompatImageView girlIcon;

  @NonNull
  public final FontTextView girlTv;

  @NonNull
  public final FontTextView nextBtn;

  @NonNull
  public final FontEditText nickNameEdit;

  @NonNull
  public final FontTextView nickNameTitle;

  @NonNull
  public final FontTextView nikeTitle;

  /**
   * The four page markers are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View pageNumber1;

  @NonNull
  public final View pageNumber2;

  @NonNull
  public final View pageNumber3;

  @NonNull
  public final View pageNumber4;

  @NonNull
  public final AppCompatImageView selectBoyIcon;

  @NonNull
  public final AppCompatImageView selectGirlIcon;

  private ActivityEditBobyInfoNikenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView boyIcon, @NonNull FontTextView boyTv,
      @NonNull RecyclerView editAgeRecyclerView, @NonNull Group editNicknameAndSexGroup,
      @NonNull AppCompatImageView girlIcon, @NonNull FontTextView girlTv,
      @NonNull FontTextView nextBtn, @NonNull FontEditText nickNameEdit,
      @NonNull FontTextView nickNameTitle, @NonNull FontTextView nikeTitle, @NonNull View pageNumber1,
      @NonNull View pageNumber2, @NonNull View pageNumber3, @NonNull View pageNumber4,
      @NonNull AppCompatImageView selectBoyIcon, @NonNull AppCompatImageView selectGirlIcon) {
    this.rootView = rootView;
    this.boyIcon = boyIcon;
    this.boyTv = boyTv;
    this.editAgeRecyclerView = editAgeRecyclerView;
    this.editNicknameAndSexGroup = editNicknameAndSexGroup;
    this.girlIcon = girlIcon;
    this.girlTv = girlTv;
    this.nextBtn = nextBtn;
    this.nickNameEdit = nickNameEdit;
    this.nickNameTitle = nickNameTitle;
    this.nikeTitle = nikeTitle;
    this.pageNumber1 = pageNumber1;
    this.pageNumber2 = pageNumber2;
    this.pageNumber3 = pageNumber3;
    this.pageNumber4 = pageNumber4;
    this.selectBoyIcon = selectBoyIcon;
    this.selectGirlIcon = selectGirlIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityEditBobyInfoNikenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBobyInfoNikenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params for the root
    // from the parent while still returning the layout's own root. Adding it to the parent is left
    // to the step below.
    View root = inflater.inflate(R.layout.activity_edit_boby_info_nikename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBobyInfoNikenameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed check breaks out of this labelled block, skipping the return and landing on the
    // throw. id still holds the last id tried, which is the missing one.
    missingId: {
      id = R.id.boyIcon;
      // findChildViewById returns null when no view beneath the root has this id. Its result is
      // cast to the local's type, so a view of another class under this id fails here with
      // ClassCastException.
      AppCompatImageView boyIcon = ViewBindings.findChildViewById(rootView, id);
      if (boyIcon == null) {
        break missingId;
      }

      id = R.id.boyTv;
      FontTextView boyTv = ViewBindings.findChildViewById(rootView, id);
      if (boyTv == null) {
        break missingId;
      }

      id = R.id.editAgeRecyclerView;
      RecyclerView editAgeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (editAgeRecyclerView == null) {
        break missingId;
      }

      id = R.id.editNicknameAndSexGroup;
      Group editNicknameAndSexGroup = ViewBindings.findChildViewById(rootView, id);
      if (editNicknameAndSexGroup == null) {
        break missingId;
      }

      id = R.id.girlIcon;
      AppCompatImageView girlIcon = ViewBindings.findChildViewById(rootView, id);
      if (girlIcon == null) {
        break missingId;
      }

      id = R.id.girlTv;
      FontTextView girlTv = ViewBindings.findChildViewById(rootView, id);
      if (girlTv == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      FontTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.nickNameEdit;
      FontEditText nickNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nickNameEdit == null) {
        break missingId;
      }

      id = R.id.nickNameTitle;
      FontTextView nickNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTitle == null) {
        break missingId;
      }

      id = R.id.nikeTitle;
      FontTextView nikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (nikeTitle == null) {
        break missingId;
      }

      id = R.id.pageNumber1;
      View pageNumber1 = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber1 == null) {
        break missingId;
      }

      id = R.id.pageNumber2;
      View pageNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber2 == null) {
        break missingId;
      }

      id = R.id.pageNumber3;
      View pageNumber3 = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber3 == null) {
        break missingId;
      }

      id = R.id.pageNumber4;
      View pageNumber4 = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber4 == null) {
        break missingId;
      }

      id = R.id.selectBoyIcon;
      AppCompatImageView selectBoyIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectBoyIcon == null) {
        break missingId;
      }

      id = R.id.selectGirlIcon;
      AppCompatImageView selectGirlIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectGirlIcon == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityEditBobyInfoNikenameBinding((ConstraintLayout) rootView, boyIcon, boyTv,
          editAgeRecyclerView, editNicknameAndSexGroup, girlIcon, girlTv, nextBtn, nickNameEdit,
          nickNameTitle, nikeTitle, pageNumber1, pageNumber2, pageNumber3, pageNumber4,
          selectBoyIcon, selectGirlIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so with nickNameEdit
    // absent the message ends in id/nickNameEdit. An id unknown to these resources makes this call
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
