/*
 * Inflates activity_cocos_question without attaching it. bind then looks up the CWCocosWebView by
 * id and keeps it, together with the root, in final fields for the caller.
 */
package com.ixtavan.maodou.enlightenmentcourse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixtavan.maodou.enlightenmentcourse.R;
import com.valravia.lantelor.study.ui.cocos.CWCocosWebView;

/** View binding of layout activity_cocos_question: the Cocos question's web view. */
public final class ActivityCocosQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CWCocosWebView questionWebView;

  private ActivityCocosQuestionBinding(@NonNull ConstraintLayout rootView, @NonNull CWCocosWebView questionWebView) {
    this.rootView = rootView;
    this.questionWebView = questionWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCocosQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root of the XML are not applied
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCocosQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps both entry points on the same bind path;
    // when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_cocos_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCocosQuestionBinding bind(@NonNull View rootView) {
    // A missing view fails here, with the id's resource name in the message, instead of later at
    // first use.
    CWCocosWebView questionWebView = rootView.findViewById(R.id.questionWebView);
    if (questionWebView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.questionWebView));
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new ActivityCocosQuestionBinding((ConstraintLayout) rootView, questionWebView);
  }
}
