/*
 * Inflates the parent_scene_viewpager layout and keeps typed references to its two title texts,
 * the title bar, a background image, the tab strip and the pager. Both inflate overloads inflate
 * the layout without attaching it, optionally add it to the parent, then pass the root to bind.
 * bind looks up each child by id in a fixed order and throws on the first one it cannot find. The
 * root must be a RelativeLayout, and it is exposed both through getRoot and as the sceneRoot
 * field.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtavan.common_library.widget.FontTextView;
import com.ixtavan.maodou.enlightenmentcourse.R;
import com.ixtavan.maodou.enlightenmentcourse.view.ScrollControlViewPager;
import com.google.android.material.tabs.TabLayout;

public final class ParentSceneViewpagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontTextView homeTitle;

  @NonNull
  public final RelativeLayout homeTitleLayout;

  @NonNull
  public final FontTextView homeTitleLittle;

  @NonNull
  public final RelativeLayout sceneRoot;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final AppCompatImageView viewPagerTitleBg;

  @NonNull
  public final ScrollControlViewPager vp;

  private ParentSceneViewpagerBinding(@NonNull RelativeLayout rootView,
      @NonNull FontTextView homeTitle, @NonNull RelativeLayout homeTitleLayout,
      @NonNull FontTextView homeTitleLittle, @NonNull RelativeLayout sceneRoot,
      @NonNull TabLayout tablayout, @NonNull AppCompatImageView viewPagerTitleBg,
      @NonNull ScrollControlViewPager vp) {
    this.rootView = rootView;
    this.homeTitle = homeTitle;
    this.homeTitleLayout = homeTitleLayout;
    this.homeTitleLittle = homeTitleLittle;
    this.sceneRoot = sceneRoot;
    this.tablayout = tablayout;
    this.viewPagerTitleBg = viewPagerTitleBg;
    this.vp = vp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentSceneViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentSceneViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView means the method always works with the
    // inflated layout root, never the parent; passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.parent_scene_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentSceneViewpagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id into id before the null test, so a break leaves id holding the
    // first missing view; only the path where every view is found returns from inside the block.
    missingId: {
      id = R.id.homeTitle;
      FontTextView homeTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitle == null) {
        break missingId;
      }

      id = R.id.homeTitleLayout;
      RelativeLayout homeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleLayout == null) {
        break missingId;
      }

      id = R.id.homeTitleLittle;
      FontTextView homeTitleLittle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleLittle == null) {
        break missingId;
      }

      // sceneRoot is the root view itself rather than a child lookup, so this cast throws
      // ClassCastException if the layout's root is not a RelativeLayout, and it needs no
      // missing-id check.
      RelativeLayout sceneRoot = (RelativeLayout) rootView;

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewPagerTitleBg;
      AppCompatImageView viewPagerTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerTitleBg == null) {
        break missingId;
      }

      id = R.id.vp;
      ScrollControlViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root behind getRoot and once as the public
      // sceneRoot field.
      return new ParentSceneViewpagerBinding((RelativeLayout) rootView, homeTitle, homeTitleLayout,
          homeTitleLittle, sceneRoot, tablayout, viewPagerTitleBg, vp);
    }
    // getResourceName converts the numeric id of the missing view into its resource name, so the
    // message names the view instead of giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
