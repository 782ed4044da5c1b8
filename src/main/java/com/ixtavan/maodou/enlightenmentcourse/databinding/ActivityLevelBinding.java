/*
 * Inflates activity_level and binds six views by id into final fields: three FontTextView texts,
 * the TabLayout, the ViewPager and the next button. bind looks them up in a fixed order and builds
 * the binding only when all six are found. Otherwise it throws with the resource name of the first
 * missing id.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.maodou.enlightenmentcourse.R;

/**
 * Binds activity_level: title, subtitle and sub-content texts, the level tabs, the level pager and
 * the next button under a ConstraintLayout root.
 */
public final class ActivityLevelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView levelSubContent;

  @NonNull
  public final FontTextView levelSubTitle;

  @NonNull
  public final TabLayout levelTabLayout;

  @NonNull
  public final FontTextView levelTitle;

  @NonNull
  public final ViewPager levelViewPager;

  @NonNull
  public final FontTextView nextBtn;

  private ActivityLevelBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView levelSubContent, @NonNull FontTextView levelSubTitle,
      @NonNull TabLayout levelTabLayout, @NonNull FontTextView levelTitle,
      @NonNull ViewPager levelViewPager, @NonNull FontTextView nextBtn) {
    this.rootView = rootView;
    this.levelSubContent = levelSubContent;
    this.levelSubTitle = levelSubTitle;
    this.levelTabLayout = levelTabLayout;
    this.levelTitle = levelTitle;
    this.levelViewPager = levelViewPager;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind runs on the new root first, then added to parent when
    // attachToParent is true; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every null check shares the one throw after the block. For example, if only levelTabLayout
    // is absent, the first two lookups succeed, the break leaves id as R.id.levelTabLayout and the
    // message names it, and the last three views are never looked up.
    missingId: {
      id = R.id.levelSubContent;
      // ViewBindings.findChildViewById searches the root's children, not the root itself. The type
      // comes from the local variable, so a view of another class under one of these ids throws
      // ClassCastException at its lookup.
      FontTextView levelSubContent = ViewBindings.findChildViewById(rootView, id);
      if (levelSubContent == null) {
        break missingId;
      }

      id = R.id.levelSubTitle;
      FontTextView levelSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (levelSubTitle == null) {
        break missingId;
      }

      id = R.id.levelTabLayout;
      TabLayout levelTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelTabLayout == null) {
        break missingId;
      }

      id = R.id.levelTitle;
      FontTextView levelTitle = ViewBindings.findChildViewById(rootView, id);
      if (levelTitle == null) {
        break missingId;
      }

      id = R.id.levelViewPager;
      ViewPager levelViewPager = ViewBindings.findChildViewById(rootView, id);
      if (levelViewPager == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      FontTextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the root must be a ConstraintLayout, or
      // the cast throws.
      return new ActivityLevelBinding((ConstraintLayout) rootView, levelSubContent, levelSubTitle,
          levelTabLayout, levelTitle, levelViewPager, nextBtn);
    }
    // getResourceName gives the full package:id/name form, so the message reads like "Missing
    // required view with ID: <package>:id/nextBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
